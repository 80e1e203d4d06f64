package com.quaneto.pollock;

class TipJarDonateListener extends com.a.a.h {
    final TipJarDialogFragment dialog;

    TipJarDonateListener(TipJarDialogFragment dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void a(com.a.a.c materialDialog) {
        PurchaseResultListener listener = new PurchaseResultListener(this);

        // The SKU must match the one PurchaseResultListener checks. The request code comes from
        // Constants.
        dialog.activity.billingHelper.launchPurchaseFlow(dialog.activity, "tip_jar_one_dollar", Constants.PURCHASE_REQUEST_CODE_TIP_JAR, listener, "");
    }
}
