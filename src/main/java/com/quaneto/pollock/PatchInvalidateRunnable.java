package com.quaneto.pollock;

/**
 * Wraps invalidate() so a patch redraw can be posted and run later.
 */
class PatchInvalidateRunnable implements Runnable {

    final ColorPickerPatchView patchView;

    PatchInvalidateRunnable(ColorPickerPatchView p) {
        this.patchView = p;
    }

    @Override
    public void run() {
        patchView.invalidate();
    }
}
