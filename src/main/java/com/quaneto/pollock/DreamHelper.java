/*
 * Builds an explicit launch intent for the system UI's daydream starter, and reports the device
 * has it when the package manager resolves that intent to an activity.
 */
package com.quaneto.pollock;

import android.content.Context;
import android.content.Intent;

/**
 * The system's daydream launcher, and whether this device has it.
 */
class DreamHelper {

    private final Context context;

    DreamHelper(Context context) {
        this.context = context;
    }

    Intent getIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.android.systemui", "com.android.systemui.Somnambulator");
        return intent;
    }

    boolean isAvailable() {
        return context.getPackageManager().resolveActivity(getIntent(), 0) != null;
    }
}
