package com.quaneto.pollock;

import java.util.HashSet;
import java.util.Set;

/**
 * Saves the chosen indices as a set of strings.
 */
class MultiSelectChangeListener implements com.a.a.j {

    private final MultiSelectListPreference preference;

    MultiSelectChangeListener(MultiSelectListPreference preference) {
        super();
        this.preference = preference;
    }

    @Override
    public void a(com.a.a.c dialog, Integer[] which, CharSequence[] text) {
        // Duplicate indices collapse into one entry, and an empty selection saves an empty set.
        Set<String> values = new HashSet<>();
        for (Integer item : which) {
            values.add(String.valueOf(item));
        }
        preference.saveValues(values);
    }
}
