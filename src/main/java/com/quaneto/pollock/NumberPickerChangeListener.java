/*
 * Copies each number picker change into the preference's pickerValue field, keeping only the
 * newest value and persisting nothing here.
 */
package com.quaneto.pollock;

import net.simonvt.numberpicker.NumberPicker;

class NumberPickerChangeListener implements NumberPicker.OnValueChangeListener {

    private final NiceNumberDialogPreference preference;

    NumberPickerChangeListener(NiceNumberDialogPreference preference) {
        super();
        this.preference = preference;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        preference.pickerValue = newVal;
    }
}
