package com.quaneto.pollock;

import android.app.FragmentTransaction;
import android.preference.Preference;

/**
 * Opens dream section 3 under the shared tag so the back arrow can find it.
 */
class DreamSectionThreeClickListener implements Preference.OnPreferenceClickListener {

    final DreamPreferenceHost fragment;
    final int index;

    DreamSectionThreeClickListener(DreamPreferenceHost f, int i) {
        this.fragment = f;
        this.index = i;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The index is the id of the container to replace, not a list position.
        fragment.getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(index,
                        DreamPreferenceHost.newInstance(3),
                        "DreamPreferenceFragment")
                .commit();
        // Returning true marks the click as handled.
        return true;
    }
}
