/*
 * Mirror of OffsetUpdater: as the animation runs, the DreamView offset returns from -amount to 0
 * along the axis chosen by direction.
 */
package com.quaneto.pollock.animation;

import android.animation.ValueAnimator;

class ReverseOffsetUpdater implements ValueAnimator.AnimatorUpdateListener {
    final DreamView view;
    final int amount;

    ReverseOffsetUpdater(DreamView view, int amount) {
        this.view = view;
        this.amount = amount;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Directions 0 and 1 move X, 2 and 3 move Y; any other value changes nothing.
        if (view.direction == 0 || view.direction == 1) {
            // With amount 200 and fraction 0.25, offsetX is 0.75 * -200 = -150; at fraction 1 it
            // reaches 0.
            view.offsetX = (1 - animator.getAnimatedFraction()) * -amount;
        } else if (view.direction == 2 || view.direction == 3) {
            view.offsetY = (1 - animator.getAnimatedFraction()) * -amount;
        }
    }
}
