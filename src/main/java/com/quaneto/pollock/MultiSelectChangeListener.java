/*
 * Turns the indices checked in a multi-choice dialog into a set of decimal strings and saves that
 * set on the preference.
 */
package com.quaneto.pollock;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashSet;
import java.util.Set;

class MultiSelectChangeListener implements MaterialDialog.ListCallbackMultiChoice {

    private final MultiSelectListPreference preference;

    MultiSelectChangeListener(MultiSelectListPreference preference) {
        super();
        this.preference = preference;
    }

    @Override
    public void onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
        // Indices are stored, not labels, so checking items 0 and 2 saves the strings 0 and 2 in
        // no guaranteed order.
        Set<String> values = new HashSet<>();
        for (Integer item : which) {
            values.add(String.valueOf(item));
        }
        preference.saveValues(values);
    }
}
