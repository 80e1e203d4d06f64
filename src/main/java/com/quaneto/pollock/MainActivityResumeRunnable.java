/*
 * Runnable wrapper that lets the activity's initialize be posted and run later.
 */
package com.quaneto.pollock;

class MainActivityResumeRunnable implements Runnable {

    private final MainActivity activity;

    MainActivityResumeRunnable(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initialize();
    }
}
