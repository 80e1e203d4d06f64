/*
 * Defers the activity's moveFabBack for one view so the call can be posted and run later.
 */
package com.quaneto.pollock;

import android.view.View;

class FabMoveBackRunnable implements Runnable {
    private final MainActivity activity;
    private final View view;

    FabMoveBackRunnable(MainActivity activity, View view) {
        super();
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        activity.moveFabBack(view);
    }
}
