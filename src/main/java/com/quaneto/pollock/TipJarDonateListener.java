/*
 * Starts the tip_jar_one_dollar purchase when the tip-jar dialog's confirm button is pressed.
 * PurchaseResultListener receives the outcome.
 */
package com.quaneto.pollock;

import com.afollestad.materialdialogs.MaterialDialog;

class TipJarDonateListener extends MaterialDialog.ButtonCallback {
    final TipJarDialogFragment dialog;

    TipJarDonateListener(TipJarDialogFragment dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        PurchaseResultListener listener = new PurchaseResultListener(this);

        // Passes the host activity and the request code from Constants.
        dialog.activity.billingHelper.launchPurchaseFlow(dialog.activity, "tip_jar_one_dollar", Constants.PURCHASE_REQUEST_CODE_TIP_JAR, listener, "");
    }
}
