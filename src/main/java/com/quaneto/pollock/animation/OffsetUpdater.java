/*
 * Animator listener that slides the DreamView offset from 0 to -amount as the animation runs, on X
 * for directions 0 and 1 and on Y for 2 and 3.
 */
package com.quaneto.pollock.animation;

import android.animation.ValueAnimator;

class OffsetUpdater implements ValueAnimator.AnimatorUpdateListener {
    final DreamView view;
    final int amount;

    OffsetUpdater(DreamView view, int amount) {
        this.view = view;
        this.amount = amount;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        if (view.direction == 0 || view.direction == 1) {
            // With amount 200 and fraction 0.5, offsetX becomes -100.
            view.offsetX = animator.getAnimatedFraction() * -amount;
        } else if (view.direction == 2 || view.direction == 3) {
            view.offsetY = animator.getAnimatedFraction() * -amount;
        }
    }
}
