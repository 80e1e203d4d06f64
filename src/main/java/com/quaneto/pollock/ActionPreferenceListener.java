/*
 * Clears the host fragment's active notifications whenever the preference it listens to is
 * clicked.
 */
package com.quaneto.pollock;

import android.preference.Preference;

class ActionPreferenceListener
        implements Preference.OnPreferenceClickListener {
    final LwpPreferenceFragment host;

    ActionPreferenceListener(LwpPreferenceFragment host) {
        super();
        this.host = host;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        host.clearActiveNotifications();
        // False tells the framework the click was not consumed.
        return false;
    }
}
