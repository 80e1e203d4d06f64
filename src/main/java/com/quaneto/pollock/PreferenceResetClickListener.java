/*
 * Click handler that returns the color preference to its swatch tab, clears the swatch choice and
 * starts a new preference task.
 */
package com.quaneto.pollock;

import android.view.View;

class PreferenceResetClickListener implements View.OnClickListener {

    final ColorPickerPreference preference;

    PreferenceResetClickListener(ColorPickerPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        preference.selectedTab = 0;
        // Swatch choice -1 means no swatch is open, so PreferenceTouchListener treats the next tap
        // as choosing a swatch.
        preference.swatchChoice = -1;
        new ColorPickerPreferenceTask(preference).execute(0);
    }
}
