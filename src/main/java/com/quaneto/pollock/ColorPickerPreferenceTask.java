package com.quaneto.pollock;

import android.os.AsyncTask;
import android.view.View;

import com.quaneto.pollock.animation.ColorPalette;

import java.util.List;

/**
 * Loads a tab of the colour preference off the main thread: tab 0 the swatches, tab 1 the colours
 * of the given swatch. Then it shows them with the back button on tab 1 only, and marks the saved
 * choice once they are laid out.
 */
class ColorPickerPreferenceTask extends AsyncTask<Integer, Void, List> implements Runnable {

    final ColorPickerPreference picker;

    ColorPickerPreferenceTask(ColorPickerPreference picker) {
        this.picker = picker;
    }

    @Override
    protected List doInBackground(Integer... tab) {
        return ColorPalette.patchColors(tab[0], tab.length > 1 ? tab[1] : 0);
    }

    @Override
    protected void onPostExecute(List colors) {
        picker.adapter.show(colors);
        picker.backButton.setVisibility(picker.selectedTab == 1 ? View.VISIBLE : View.GONE);
        // Posted behind the layout of the new patches.
        picker.backButton.post(this);
    }

    @Override
    public void run() {
        picker.updateSelection();
    }
}
