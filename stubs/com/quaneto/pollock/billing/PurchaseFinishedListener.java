/*
 * Stand-in for Google Play in-app billing: the callback of a purchase flow.
 */
package com.quaneto.pollock.billing;

public interface PurchaseFinishedListener {
    void onPurchaseFinished(PurchaseResult result, Purchase info);
}
