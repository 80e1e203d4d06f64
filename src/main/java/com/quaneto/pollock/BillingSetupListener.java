/*
 * Receives the result of in-app billing setup and only logs whether it succeeded, without changing
 * the activity's state.
 */
package com.quaneto.pollock;

import android.util.Log;

import com.quaneto.pollock.billing.BillingResult;
import com.quaneto.pollock.billing.SetupFinishedListener;

class BillingSetupListener implements SetupFinishedListener {

    private final MainActivity activity;

    BillingSetupListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        // The failure message includes the result's string form for diagnosis.
        if (!result.isSuccess()) {
            Log.d("LauncherNav", "Problem setting up in-app billing: " + result);
        } else {
            Log.d("LauncherNav", "In-app billing is set up!");
        }
    }
}
