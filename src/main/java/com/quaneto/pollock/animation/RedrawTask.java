/*
 * Runnable that invalidates its DreamView, so onDraw draws the next frame.
 */
package com.quaneto.pollock.animation;

class RedrawTask implements Runnable{

    final DreamView view;

    RedrawTask(DreamView view){
        this.view = view;
    }

    @Override
    public void run(){
        view.invalidate();
    }
}
