/*
 * Applies each frame of performDismiss's height animator to a row. It writes the animated int into
 * the row's layout params and reassigns them so the new height takes effect, shrinking the row
 * from its measured height down to 1.
 */
package com.quaneto.pollock;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SwipeDismissTouchListener touchListener;
    final ViewGroup.LayoutParams params;
    final View view;
    HeightUpdateListener(SwipeDismissTouchListener touchListener, ViewGroup.LayoutParams params, View view) {
        this.touchListener = touchListener;
        this.params = params;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        params.height = (Integer) valueAnimator.getAnimatedValue();
        view.setLayoutParams(params);
    }
}
