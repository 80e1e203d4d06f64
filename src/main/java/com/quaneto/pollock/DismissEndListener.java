/*
 * Finishes the height-collapse animations started by performDismiss. Each end decrements the
 * shared pendingCount, and only the last one to finish does the rest: it reports every queued
 * position to the callbacks, restores the collapsed views and empties the queue. Dismissals that
 * overlap are therefore delivered together in one call.
 */
package com.quaneto.pollock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

class DismissEndListener extends AnimatorListenerAdapter {
    final SwipeDismissTouchListener touchListener;
    final int height;
    DismissEndListener(SwipeDismissTouchListener touchListener, int height) {
        super();
        this.touchListener = touchListener;
        this.height = height;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        touchListener.pendingCount--;
        if (touchListener.pendingCount == 0) {
            // No active animations, process all pendingDismisses.
            Collections.sort(touchListener.pendingDismisses);

            // PendingDismiss ordering sorts the list by descending position, and the array copies
            // that order. Positions 2 and 5 arrive as [5, 2], so a caller can remove them without
            // shifting the later indexes.
            int[] dismissPositions = new int[touchListener.pendingDismisses.size()];
            for (int i = touchListener.pendingDismisses.size() - 1; i >= 0; i--) {
                dismissPositions[i] = ((PendingDismiss) touchListener.pendingDismisses.get(i)).position;
            }

            // Pass the dismissed positions to the callbacks.
            touchListener.callbacks.onDismissed(touchListener.recyclerView, dismissPositions);
            touchListener.downPosition = RecyclerView.NO_POSITION;

            // Reset view presentation
            for (PendingDismiss pendingDismiss : (List<PendingDismiss>) touchListener.pendingDismisses) {
                // Recycled views must look normal again, so alpha, offset and height are reset.
                // Every queued view gets the height this listener captured.
                pendingDismiss.view.setAlpha(1f);
                pendingDismiss.view.setTranslationX(0);
                ViewGroup.LayoutParams lp = pendingDismiss.view.getLayoutParams();
                lp.height = height;
                pendingDismiss.view.setLayoutParams(lp);
            }

            // Send a cancel event
            long time = SystemClock.uptimeMillis();
            MotionEvent cancelEvent = MotionEvent.obtain(time, time,
                    MotionEvent.ACTION_CANCEL, 0, 0, 0);
            touchListener.recyclerView.dispatchTouchEvent(cancelEvent);

            touchListener.pendingDismisses.clear();
        }
    }
}
