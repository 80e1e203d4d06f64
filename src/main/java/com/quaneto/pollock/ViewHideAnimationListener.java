/*
 * After a hide animation ends, removes the view from the layout and moves the activity's R.id.fab
 * view back through moveFabBack.
 */
package com.quaneto.pollock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ViewHideAnimationListener extends AnimatorListenerAdapter {

    private final MainActivity activity;
    private final View view;

    ViewHideAnimationListener(MainActivity activity, View view) {
        super();
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // GONE is used rather than INVISIBLE so the view no longer takes layout space.
        view.setVisibility(View.GONE);
        activity.moveFabBack(activity.findViewById(R.id.fab));
    }
}
