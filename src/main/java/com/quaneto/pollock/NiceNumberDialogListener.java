/*
 * On the dialog's positive button, reads the number picker's current value from the dialog layout
 * and persists it through the preference.
 */
package com.quaneto.pollock;

import com.afollestad.materialdialogs.MaterialDialog;
import net.simonvt.numberpicker.NumberPicker;

class NiceNumberDialogListener extends MaterialDialog.ButtonCallback {

    private final NiceNumberDialogPreference preference;

    NiceNumberDialogListener(NiceNumberDialogPreference preference) {
        super();
        this.preference = preference;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // Only the positive button saves the value.
        NumberPicker picker = dialog.findViewById(R.id.numberPicker);
        int val = picker.getValue();
        preference.persistValue(val);
    }
}
