/*
 * Handles taps on the daydream button. When no click lock is held and navigation is enabled, it
 * starts the app's own daydream if the helper reports one is available. Otherwise it moves the
 * button to the center and launches the system daydream activity directly.
 */
package com.quaneto.pollock;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class DaydreamStartListener implements View.OnClickListener {

    private final MainActivity activity;

    DaydreamStartListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any nonzero clickLock makes the tap do nothing.
        if (activity.clickLock == 0) {
            try {
                if (activity.navigationState.enabled) {
                    if (activity.dreamHelper.isAvailable()) {
                        activity.startDaydream();
                    }
                } else {
                    activity.moveFabToCenter(view);
                    // Launch the system daydream directly
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setClassName("com.android.systemui", "com.android.systemui.Somnambulator");
                    activity.startActivity(intent);
                }
            } catch (Exception ex) {
                Log.e("LauncherNav", "Couldn't start daydream: " + ex.toString());
                Toast.makeText(activity.context,
                        "Couldn't start daydream - please try starting it from your system display menu.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
