/*
 * Dialog button callback that saves the color preference's multi-select choices when the positive
 * button is pressed.
 */
package com.quaneto.pollock;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashSet;
import java.util.Set;

class SelectedColorsSaver extends MaterialDialog.ButtonCallback {

    final ColorPickerPreference preference;

    SelectedColorsSaver(ColorPickerPreference preference) {
        super();
        this.preference = preference;
    }

    @Override
    public void onPositive(MaterialDialog source) {
        // A new HashSet copy is passed, so duplicate index strings merge and later changes to
        // selectedColors do not change the saved set.
        Set<String> colors = new HashSet<String>();
        colors.addAll(preference.selectedColors);
        preference.saveColors(colors);
    }

}
