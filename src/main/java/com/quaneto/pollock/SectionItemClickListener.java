/*
 * Handles taps in the wide-layout section list. Tapping the row already shown does nothing. Any
 * other row starts the slide-out and fragment swap and then becomes the current section.
 */
package com.quaneto.pollock;

import android.view.View;
import android.widget.AdapterView;

class SectionItemClickListener implements AdapterView.OnItemClickListener {

    final SectionListFragment fragment;

    SectionItemClickListener(SectionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (position != fragment.section) {
            MainActivity activity = (MainActivity) fragment.getActivity();
            View v = activity.findViewById(R.id.wide_container);

            // The activity is prepared before the animation starts on the wide container.
            activity.prepareSectionSwitch();

            fragment.slideOutThenSwitch(v, fragment.navigation, position);
            // The new position is stored right away, so repeat taps on it are ignored even before
            // the swap runs.
            fragment.section = position;
        }
    }
}
