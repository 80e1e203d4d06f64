/*
 * Reports the outcome of the tip-jar purchase flow started by TipJarDonateListener, showing toasts
 * in the dialog's host activity.
 */
package com.quaneto.pollock;

import android.util.Log;
import android.widget.Toast;

import com.quaneto.pollock.billing.Purchase;
import com.quaneto.pollock.billing.PurchaseFinishedListener;
import com.quaneto.pollock.billing.PurchaseResult;

class PurchaseResultListener implements PurchaseFinishedListener {
    final TipJarDonateListener parent;

    PurchaseResultListener(TipJarDonateListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPurchaseFinished(PurchaseResult result, Purchase info) {
        // Failures return before info is read. Only response code 7 gets a toast; other failures
        // are only logged.
        if (result.isFailure()) {
            Log.d("TipJarDialog", "Donation error: " + result);

            if (result.getResponse() == 7) {
                Toast.makeText(parent.dialog.activity,
                            "You have already donated :)\n(Thank you, again!)",
                        Toast.LENGTH_LONG).show();
            }
            return;
        }

        // Only the SKU that TipJarDonateListener requests gets a thank-you toast; any other SKU is
        // logged.
        if (info.getSku().equals("tip_jar_one_dollar")) {
            Toast.makeText(parent.dialog.activity,
                        "Thank you!",
                    Toast.LENGTH_LONG).show();
        } else {
            Log.d("TipJarDialog", "Unknown payment code?! : " + info.getSku());
        }
    }
}
