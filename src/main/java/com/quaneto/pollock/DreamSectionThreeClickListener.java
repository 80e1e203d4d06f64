/*
 * Preference click handler that swaps the given container to dream preference section 3. It uses
 * the shared tag so the back arrow can find the fragment.
 */
package com.quaneto.pollock;

import android.app.FragmentTransaction;
import android.preference.Preference;

class DreamSectionThreeClickListener implements Preference.OnPreferenceClickListener {

    final DreamPreferenceHost fragment;
    final int container;

    DreamSectionThreeClickListener(DreamPreferenceHost fragment, int container) {
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(container,
                        DreamPreferenceHost.newInstance(3),
                        "DreamPreferenceFragment")
                .commit();
        // Returning true tells the preference framework that the click was handled.
        return true;
    }
}
