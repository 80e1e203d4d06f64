/*
 * Preference click handler that opens NotificationActivity with an explicit intent built from the
 * host fragment's context.
 */
package com.quaneto.pollock;

import android.content.Intent;
import android.preference.Preference;

class NotificationSettingsListener
        implements Preference.OnPreferenceClickListener {
    private final LwpPreferenceFragment host;

    NotificationSettingsListener(LwpPreferenceFragment host) {
        super();
        this.host = host;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent i = new Intent(host.context, NotificationActivity.class);
        host.startActivity(i);
        // False leaves the click unconsumed, so default handling still runs.
        return false;
    }
}
