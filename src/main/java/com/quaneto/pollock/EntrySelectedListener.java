package com.quaneto.pollock;

/**
 * Saves the entry value of the chosen item.
 */
class EntrySelectedListener implements com.a.a.k {

    private final ListPreference preference;

    EntrySelectedListener(ListPreference preference) {
        super();
        this.preference = preference;
    }

    @Override
    public void a(com.a.a.c dialog, int which, CharSequence text) {
        preference.saveValue(preference.entryValues[which]);
    }
}
