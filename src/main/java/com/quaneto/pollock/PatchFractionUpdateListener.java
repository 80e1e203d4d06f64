/*
 * On each animator frame, copies the animation's fraction into the patch view's progress and asks
 * the view to redraw.
 */
package com.quaneto.pollock;

import android.animation.ValueAnimator;

class PatchFractionUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ColorPickerPatchView patchView;

    PatchFractionUpdateListener(ColorPickerPatchView patchView) {
        this.patchView = patchView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // This is the fraction, not the animated value, so it is normally between 0 and 1 whatever
        // range the animator covers.
        patchView.progress = animation.getAnimatedFraction();
        patchView.invalidate();
    }
}
