/*
 * Opens the appearance settings: a tap swaps the container's contents for a new
 * LwpPreferenceFragment on section 1, tagged "LwpPreferenceFragment" so BackArrowClickListener can
 * find it.
 */
package com.quaneto.pollock;

import android.app.FragmentTransaction;
import android.preference.Preference;

class AppearanceClickListener implements Preference.OnPreferenceClickListener {
	final LwpPreferenceFragment fragment;
	final int container;

	AppearanceClickListener(LwpPreferenceFragment fragment, int container) {
		this.fragment = fragment;
		this.container = container;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		fragment.getFragmentManager().beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
				.replace(container, LwpPreferenceFragment.newInstance(1), "LwpPreferenceFragment")
				.commit();
		// True tells the preference framework the click was handled.
		return true;
	}
}
