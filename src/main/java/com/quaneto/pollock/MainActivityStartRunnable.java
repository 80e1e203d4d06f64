/*
 * Runnable wrapper that calls the activity's initialize when run, so the call can be deferred.
 */
package com.quaneto.pollock;

class MainActivityStartRunnable implements Runnable {

    private final MainActivity activity;

    MainActivityStartRunnable(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initialize();
    }
}
