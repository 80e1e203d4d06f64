/*
 * Stand-in for the Google Play in-app billing helper. The billing service is not here, so it
 * answers unpaid: set-up and every purchase flow report that billing is unavailable (response 3).
 */
package com.quaneto.pollock.billing;

import android.app.Activity;
import android.content.Context;

public class BillingHelper {
    static final int BILLING_UNAVAILABLE = 3;

    public BillingHelper(Context context) {
    }

    public void startSetup(SetupFinishedListener listener) {
        listener.onSetupFinished(new BillingResult(BILLING_UNAVAILABLE, "Billing service unavailable"));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseFinishedListener listener, String payload) {
        listener.onPurchaseFinished(new PurchaseResult(BILLING_UNAVAILABLE, "Billing service unavailable"), null);
    }
}
