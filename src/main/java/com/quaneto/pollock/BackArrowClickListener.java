/*
 * Handles taps on the toolbar's navigation icon in the settings screens. On a wide layout it only
 * opens the navigation drawer. Otherwise it steps back from a sub-section to the main section 0,
 * and opens the drawer only when section 0 is already showing.
 */
package com.quaneto.pollock;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

class BackArrowClickListener implements View.OnClickListener {
	final LwpPreferenceFragment fragment;

	BackArrowClickListener(LwpPreferenceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.layoutHelper.isWideLayout()) {
			try {
				((MainActivity) fragment.getActivity()).getNavigationDrawerFragment().openDrawer();
			} catch (Exception e) {
				Log.e("LwpPreferenceFragment", "Error getting preference fragment: " + e.toString());
			}
		} else {
			Log.d("LwpPreferenceFragment", "Back arrow clicked.");
			try {
				FragmentManager fragmentManager = fragment.getFragmentManager();
				// The lookup relies on every settings fragment being added under this tag. A
				// missing fragment gives null, and the resulting exception lands in the catch
				// below.
				LwpPreferenceFragment currentFragment = (LwpPreferenceFragment) fragmentManager.findFragmentByTag("LwpPreferenceFragment");
				if (currentFragment.getSection() != 0) {
					fragmentManager.beginTransaction()
							.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
							.replace(R.id.container, LwpPreferenceFragment.newInstance(0), "LwpPreferenceFragment")
							.commit();
				} else {
					((MainActivity) fragment.getActivity()).getNavigationDrawerFragment().openDrawer();
				}
			} catch (Exception e) {
				Log.e("LwpPreferenceFragment", "Error getting preference fragment: " + e.toString());
			}
		}
	}
}
