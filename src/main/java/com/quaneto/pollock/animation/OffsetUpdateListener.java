/*
 * Animator listener that moves the view toward center by scaling the start offset by the remaining
 * interpolated fraction, on the axis the view's direction selects.
 */
package com.quaneto.pollock.animation;

import android.animation.ValueAnimator;

class OffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener{

    final DreamView view;
    final int value;

    OffsetUpdateListener(DreamView view, int startVal){
        this.view = view;
        this.value = startVal;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation){
        if (view.direction == 0 || view.direction == 1){
            view.offsetX = (1f - animation.getAnimatedFraction()) * value;
        } else if (view.direction == 2 || view.direction == 3){
            view.offsetY = (1f - animation.getAnimatedFraction()) * value;
        }
    }
}
