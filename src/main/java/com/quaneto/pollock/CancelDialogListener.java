/*
 * Cancel-button handler for the app picker dialog: a click only dismisses the dialog and adds no
 * app.
 */
package com.quaneto.pollock;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    private final AppPickerClickListener parent;

    CancelDialogListener(AppPickerClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
