/*
 * Drives a drawer toggle's icon from a value animator, passing each animated float as the slide
 * offset.
 */
package com.quaneto.pollock;

import android.animation.ValueAnimator;
import android.support.v7.app.ActionBarDrawerToggle;

final class DrawerToggleAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final ActionBarDrawerToggle toggle;

    DrawerToggleAnimationListener(ActionBarDrawerToggle toggle) {
        super();
        this.toggle = toggle;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float val = (Float) animation.getAnimatedValue();
        // The view is null because NavigationDrawerToggle forwards the offset only when the view
        // is null.
        toggle.onDrawerSlide(null, val);

    }
}
