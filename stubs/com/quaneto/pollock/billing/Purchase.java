/*
 * Stand-in for Google Play in-app billing: a purchased item.
 */
package com.quaneto.pollock.billing;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
