/*
 * On each animator frame, copies the animator's current integer value into the patch view's sweep
 * and asks the view to redraw.
 */
package com.quaneto.pollock;

import android.animation.ValueAnimator;

class PatchColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ColorPickerPatchView patchView;

    PatchColorUpdateListener(ColorPickerPatchView patchView) {
        this.patchView = patchView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs an integer-valued animator; any other value type throws
        // ClassCastException.
        patchView.sweep = (Integer) valueAnimator.getAnimatedValue();
        patchView.invalidate();
    }
}
