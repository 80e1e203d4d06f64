/*
 * On each frame, slides the view left and enlarges it in step with the animation's progress.
 */
package com.quaneto.pollock;

import android.animation.ValueAnimator;
import android.view.View;

class SlideScaleAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    private final MainActivity activity;
    private final View view;
    private final int offset;

    SlideScaleAnimationListener(MainActivity activity, View view, int offset) {
        super();
        this.activity = activity;
        this.view = view;
        this.offset = offset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.setTranslationX(-(animation.getAnimatedFraction() * offset));
        // Scale is 1 + 2f, so fraction 0.5 gives 2 and fraction 1 gives 3; with offset 100 the
        // view is then 50 and 100 px left.
        view.setScaleX((animation.getAnimatedFraction() * 2) + 1);
        view.setScaleY((animation.getAnimatedFraction() * 2) + 1);
    }
}
