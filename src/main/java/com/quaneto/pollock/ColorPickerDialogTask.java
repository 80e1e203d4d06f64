package com.quaneto.pollock;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.quaneto.pollock.animation.ColorPalette;

import java.util.List;

/**
 * Loads a step of the colour picker dialog off the main thread: step 0 the swatches, step 1 the
 * colours of the given swatch. Then it shows them with the back button on step 1 only, and marks
 * the row's current choice once they are laid out. It becomes the picker's task when created.
 */
class ColorPickerDialogTask extends AsyncTask<Integer, Void, List> implements Runnable {

    final ColorPickerDialog picker;

    ColorPickerDialogTask(ColorPickerDialog picker) {
        this.picker = picker;
        picker.task = this;
    }

    @Override
    protected List doInBackground(Integer... step) {
        return ColorPalette.patchColors(step[0], step.length > 1 ? step[1] : 0);
    }

    @Override
    protected void onPostExecute(List colors) {
        picker.adapter.show(colors);
        picker.backButton.setVisibility(picker.state == 1 ? View.VISIBLE : View.GONE);
        picker.backButton.post(this);
    }

    @Override
    public void run() {
        picker.updateSelection();
    }

    /**
     * Marks the chosen colour, then closes the picker once the mark has shown.
     */
    void cancel() {
        picker.select(picker.chosenColor);
        new Handler().postDelayed(new CancelTaskRunnable(this), 400);
    }
}
