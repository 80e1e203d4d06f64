/*
 * Supplies the tap signal for RecyclerTouchListener's GestureDetector.
 */
package com.quaneto.pollock;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final RecyclerTouchListener touchListener;
    final NotificationActivity activity;

    TapGestureListener(RecyclerTouchListener touchListener, NotificationActivity activity) {
        super();
        this.touchListener = touchListener;
        this.activity = activity;
    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true makes the detector's onTouchEvent return true on a tap's up event, which
        // RecyclerTouchListener treats as a click.
        return true;
    }
}
