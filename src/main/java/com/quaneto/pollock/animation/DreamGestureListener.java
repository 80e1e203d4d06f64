/*
 * Turns gestures on a DreamView into actions: a single tap adds a brush at the touch point, double
 * taps are consumed with no effect, and a long press, or any touch-down when the view is not
 * interactive, finishes the daydream service if one is set.
 */
package com.quaneto.pollock.animation;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DreamGestureListener extends GestureDetector.SimpleOnGestureListener {
    final DreamView view;

    DreamGestureListener(DreamView view) {
        super();
        this.view = view;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        view.addBrushAt(x, y);

        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        // Preview views ignore the long press entirely.
        if (!view.isPreview) {
            view.stopDrawing();
            if (view.daydreamService != null) {
                view.daydreamService.finish();
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (!view.interactive) {
            if (view.daydreamService != null) {
                view.daydreamService.finish();
            }
        }
        return true;
    }
}
