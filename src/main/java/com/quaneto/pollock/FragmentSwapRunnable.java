/*
 * Replaces the fragment in the main container according to the activity's active section, then
 * slides the given view back to translationX 0 over 150 ms.
 */
package com.quaneto.pollock;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

class FragmentSwapRunnable implements Runnable {
    private final MainActivity activity;
    private final View view;

    FragmentSwapRunnable(MainActivity activity, View view) {
        super();
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        // Section 0 gets LwpPreferenceFragment page 0; any other section gets DreamPreferenceHost
        // page 0 with the dream tag, so lookups by tag must use these exact strings.
        activity.getFragmentManager().beginTransaction()
                .replace(R.id.container,
                        activity.activeSection == 0 ?
                                LwpPreferenceFragment.newInstance(0) :
                                DreamPreferenceHost.newInstance(0),
                        activity.activeSection == 0 ?
                                "LwpPreferenceFragment" :
                                "DreamPreferenceFragment")
                .commit();
        view.animate().translationX(0)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(150L);
    }
}
