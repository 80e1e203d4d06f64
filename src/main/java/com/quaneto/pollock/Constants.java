/*
 * Holds the request code that TipJarDonateListener passes when launching the tip-jar purchase.
 */
package com.quaneto.pollock;

public final class Constants {
    static final int PURCHASE_REQUEST_CODE_TIP_JAR = 65;
}
