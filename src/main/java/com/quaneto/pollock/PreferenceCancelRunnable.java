/*
 * Runnable that, when run, stops the picker held by the given preference task.
 */
package com.quaneto.pollock;

class PreferenceCancelRunnable implements Runnable {

    final ColorPickerPreferenceTask task;

    PreferenceCancelRunnable(ColorPickerPreferenceTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.picker.stop();
    }

}
