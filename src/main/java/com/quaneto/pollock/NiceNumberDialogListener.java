package com.quaneto.pollock;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Saves the picker's value when the dialog callback fires.
 */
class NiceNumberDialogListener extends com.a.a.h {

    private final NiceNumberDialogPreference preference;

    NiceNumberDialogListener(NiceNumberDialogPreference preference) {
        super();
        this.preference = preference;
    }

    @Override
    public void a(com.a.a.c dialog) {
        // The value is read at callback time, so the latest picker state is saved.
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.numberPicker);
        int val = picker.getValue();
        preference.persistValue(val);
    }
}
