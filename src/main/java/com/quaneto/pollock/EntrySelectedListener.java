/*
 * Single-choice list callback that stores the chosen row's entry value through its ListPreference.
 */
package com.quaneto.pollock;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Saves the entry value of the chosen item.
 */
class EntrySelectedListener implements MaterialDialog.ListCallbackSingleChoice {

    private final ListPreference preference;

    EntrySelectedListener(ListPreference preference) {
        super();
        this.preference = preference;
    }

    @Override
    public void onSelection(MaterialDialog dialog, int which, CharSequence text) {
        // which is the zero-based row, so the dialog's rows must follow the order of entryValues.
        preference.saveValue(preference.entryValues[which]);
    }
}
