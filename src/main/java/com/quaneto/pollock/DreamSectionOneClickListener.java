/*
 * Preference click handler that swaps the given container to dream preference section 1. It uses
 * the shared tag so the back arrow can find the fragment.
 */
package com.quaneto.pollock;

import android.app.FragmentTransaction;
import android.preference.Preference;

class DreamSectionOneClickListener implements Preference.OnPreferenceClickListener {

    final DreamPreferenceHost fragment;
    final int container;

    DreamSectionOneClickListener(DreamPreferenceHost fragment, int container) {
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(container,
                        DreamPreferenceHost.newInstance(1),
                        "DreamPreferenceFragment")
                .commit();
        // Returning true tells the preference framework that the click was handled.
        return true;
    }
}
