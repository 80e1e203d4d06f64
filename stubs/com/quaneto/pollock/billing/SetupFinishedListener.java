/*
 * Stand-in for Google Play in-app billing: the callback of the billing set-up.
 */
package com.quaneto.pollock.billing;

public interface SetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
