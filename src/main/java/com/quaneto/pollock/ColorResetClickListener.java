/*
 * Click handler that returns the color dialog to its first stage and starts a new dialog task.
 */
package com.quaneto.pollock;

import android.view.View;

class ColorResetClickListener implements View.OnClickListener {

    final ColorPickerDialog picker;

    ColorResetClickListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        // Stage 0 and swatch index -1 mean no swatch is open, so the next patch tap starts the
        // first step again in PatchTouchListener.
        picker.state = 0;
        picker.swatchIndex = -1;
        // Argument 0 matches the stage just set; a new task object is created for each reset.
        new ColorPickerDialogTask(picker).execute(0);
    }
}
