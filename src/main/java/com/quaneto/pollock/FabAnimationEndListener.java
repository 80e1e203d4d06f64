/*
 * When the button's animation finishes, waits 400 ms and then starts the daydream through
 * DelayedFabRunnable.
 */
package com.quaneto.pollock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;

class FabAnimationEndListener extends AnimatorListenerAdapter {

    final MainActivity activity;

    FabAnimationEndListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // A no-argument Handler uses the calling thread's looper, so this must run on a looper
        // thread.
        new Handler().postDelayed(new DelayedFabRunnable(this), 400L);
    }


}
