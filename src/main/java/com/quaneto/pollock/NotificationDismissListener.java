/*
 * Dialog button handler for NotificationActivity that only dismisses its dialog and leaves the
 * activity unchanged.
 */
package com.quaneto.pollock;

import android.content.DialogInterface;

class NotificationDismissListener implements DialogInterface.OnClickListener {

    private final NotificationActivity activity;

    NotificationDismissListener(NotificationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
