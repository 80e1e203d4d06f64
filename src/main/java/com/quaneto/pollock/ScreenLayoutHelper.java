/*
 * Picks the activity layout from the current screen width, and reports whether the wide layout and
 * Lollipop features apply.
 */
package com.quaneto.pollock;

import android.content.Context;
import android.os.Build;

/**
 * Handles switching between two layouts
 * - launcher_drawer_activity.xml
 * - launcher_drawer_activity_wide.xml
 * depending on Screen width
 */
public class ScreenLayoutHelper {
    Context context;

    public ScreenLayoutHelper(Context context) {
        this.context = context;
    }

    public int getLayoutId() {
        int width = context.getResources().getConfiguration().screenWidthDp;

        // The threshold is in dp. A 600 dp width gets the wide layout and 411 dp the regular one;
        // exactly 500 counts as wide.
        if (width >= 500) /* switch to wide layout */
            return R.layout.launcher_drawer_activity_wide;
        else
            return R.layout.launcher_drawer_activity;
    }

    public boolean isWideLayout() {
        return getLayoutId() == R.layout.launcher_drawer_activity_wide;
    }

    public boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
