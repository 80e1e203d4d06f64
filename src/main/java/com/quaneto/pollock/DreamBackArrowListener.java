/*
 * Handles the back arrow on the dream preference screens. On a wide layout it only logs the
 * current section and opens the navigation drawer. On a narrow layout it finds the fragment tagged
 * "DreamPreferenceFragment" and reads its section. From a subsection it goes back to section 0,
 * and from section 0 it opens the drawer.
 */
package com.quaneto.pollock;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

class DreamBackArrowListener implements View.OnClickListener {

    final DreamPreferenceHost fragment;

    DreamBackArrowListener(DreamPreferenceHost fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.layoutHelper.isWideLayout()) {
            try{
                // The tag lookup and cast run only for this log line; a missing fragment gives
                // null and throws, so the drawer is not opened.
                Log.d("DreamPreferenceFragment", "Current section: " + ((DreamPreferenceHost) fragment.getFragmentManager()
                        .findFragmentByTag("DreamPreferenceFragment")).getSection());
                MainActivity activity = (MainActivity) fragment.getActivity();
                activity.getNavigationDrawerFragment().openDrawer();
            } catch (Exception e) {
                Log.e("DreamPreferenceFragment", "Error getting preference fragment: "+e.toString());
            }
        } else {
            Log.d("DreamPreferenceFragment", "Back arrow clicked.");
            try {
                FragmentManager fm = fragment.getFragmentManager();

                // If no fragment has this tag, the null result throws here, and the catch below
                // logs it without navigating.
                int section = ((DreamPreferenceHost) fm.findFragmentByTag("DreamPreferenceFragment")).getSection();
                Log.d("DreamPreferenceFragment", "Current section: "+section);
                // Any section other than 0 is a subsection, so one tap returns to the top list,
                // for example from section 3 to section 0.
                if (section != 0) {
                    fm.beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .replace(R.id.container, DreamPreferenceHost.newInstance(0), "DreamPreferenceFragment")
                            .commit();
                } else {
                    MainActivity activity = (MainActivity) fragment.getActivity();
                    activity.getNavigationDrawerFragment().openDrawer();
                }
            } catch (Exception e) {
                Log.e("DreamPreferenceFragment", "Error getting preference fragment: " + e.toString());
            }
        }
    }
}
