/*
 * Runnable wrapper that calls the activity's refresh when run, so a refresh can be scheduled
 * later.
 */
package com.quaneto.pollock;

class MainActivityUpdateRunnable implements Runnable {

    private final MainActivity activity;

    MainActivityUpdateRunnable(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refresh();
    }
}
