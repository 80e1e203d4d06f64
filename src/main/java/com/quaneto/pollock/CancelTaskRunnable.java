/*
 * Runnable that, when run, stops the picker held by the given color dialog task.
 */
package com.quaneto.pollock;

class CancelTaskRunnable implements Runnable {

    final ColorPickerDialogTask task;

    CancelTaskRunnable(ColorPickerDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.picker.stop();
    }

}
