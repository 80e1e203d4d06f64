/*
 * On each frame, moves the view up by the animated fraction of offset, so at the end it sits
 * offset pixels above its layout position.
 */
package com.quaneto.pollock;

import android.animation.ValueAnimator;
import android.view.View;

class SlideVerticalAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    private final MainActivity activity;
    private final View view;
    private final int offset;

    SlideVerticalAnimationListener(MainActivity activity, View view, int offset) {
        super();
        this.activity = activity;
        this.view = view;
        this.offset = offset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Fraction 0.25 with offset 200 gives translationY -50.
        view.setTranslationY(-(animation.getAnimatedFraction() * offset));
    }
}
