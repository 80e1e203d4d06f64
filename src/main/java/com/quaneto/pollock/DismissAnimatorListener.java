/*
 * Runs once a swiped row has finished sliding off and fading out. It hands that row's view and
 * captured position to performDismiss, which collapses the row's height and queues it as a
 * PendingDismiss.
 */
package com.quaneto.pollock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class DismissAnimatorListener extends AnimatorListenerAdapter {
    final SwipeDismissTouchListener touchListener;
    final View view;
    final int position;
    DismissAnimatorListener(SwipeDismissTouchListener touchListener, View view, int position) {
        super();
        this.touchListener = touchListener;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        touchListener.performDismiss(view, position);
    }
}
