package com.quaneto.pollock;

import android.animation.ValueAnimator;

/**
 * Drives the toggle indicator from an animated Float value.
 */
final class DrawerToggleAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final android.support.v7.app.r toggle;

    DrawerToggleAnimationListener(android.support.v7.app.r toggle) {
        super();
        this.toggle = toggle;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float val = (Float) animation.getAnimatedValue();
        // A null view keeps the offset in NavigationDrawerToggle.
        toggle.a(null, val);

    }
}
