/*
 * Runnable whose only job is to ask one color patch view to redraw when it is run later.
 */
package com.quaneto.pollock;

class PatchInvalidateRunnable implements Runnable {

    final ColorPickerPatchView patchView;

    PatchInvalidateRunnable(ColorPickerPatchView patchView) {
        this.patchView = patchView;
    }

    @Override
    public void run() {
        patchView.invalidate();
    }
}
