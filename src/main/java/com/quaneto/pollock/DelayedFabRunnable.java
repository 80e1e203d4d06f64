/*
 * Posted after the button animation ends, it starts the daydream through the listener's activity.
 */
package com.quaneto.pollock;

class DelayedFabRunnable implements Runnable {
    private final FabAnimationEndListener listener;

    DelayedFabRunnable(FabAnimationEndListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.startDaydream();
    }
}
