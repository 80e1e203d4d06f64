/*
 * Runnable wrapper that calls the activity's moveFab when run, so the move can be posted for
 * later.
 */
package com.quaneto.pollock;

class NotificationActivityRunnable implements Runnable {

    private final NotificationActivity activity;

    NotificationActivityRunnable(NotificationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.moveFab();
    }
}
