/*
 * Opens settings page 3 by replacing the given container's fragment with a new
 * LwpPreferenceFragment, using the open transition.
 */
package com.quaneto.pollock;

import android.app.FragmentTransaction;
import android.preference.Preference;

class MechanicsClickListener implements Preference.OnPreferenceClickListener {
    private final LwpPreferenceFragment host;
    private final int containerId;

    MechanicsClickListener(LwpPreferenceFragment host, int containerId) {
        super();
        this.host = host;
        this.containerId = containerId;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        host.getFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(containerId, LwpPreferenceFragment.newInstance(3), "LwpPreferenceFragment").commit();
        // True marks the click as handled, and since the page swap is not on the back stack, the
        // back key does not return to the earlier page.
        return true;
    }
}
