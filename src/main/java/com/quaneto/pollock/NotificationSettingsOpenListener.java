/*
 * Dialog button handler that opens the system notification-listener settings, naming the
 * platform's settings action as a plain string.
 */
package com.quaneto.pollock;

import android.content.DialogInterface;
import android.content.Intent;

class NotificationSettingsOpenListener implements DialogInterface.OnClickListener {

    private final NotificationActivity activity;

    NotificationSettingsOpenListener(NotificationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        activity.startActivity(intent);
    }
}
