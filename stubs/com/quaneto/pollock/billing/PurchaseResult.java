/*
 * Stand-in for Google Play in-app billing: the outcome of a purchase flow.
 */
package com.quaneto.pollock.billing;

public class PurchaseResult extends BillingResult {

    public PurchaseResult(int response, String message) {
        super(response, message);
    }
}
