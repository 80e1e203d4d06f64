/*
 * Draws one engine frame each time the handler runs it.
 */
package com.quaneto.pollock.animation;

class FrameRunnable implements Runnable {
    final LwpEngine engine;

    FrameRunnable(LwpEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.drawFrame();
    }
}
