/*
 * Runs after the slide-out animation. It puts the preference fragment for the chosen area and
 * section into the wide container, then slides the container back to its resting position.
 */
package com.quaneto.pollock;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

class SectionSwapRunnable implements Runnable {

    final SectionListFragment fragment;
    final int section;
    final int navigation;
    final View view;

    SectionSwapRunnable(SectionListFragment fragment, int navigation, int section, View view) {
        this.fragment = fragment;
        this.navigation = navigation;
        this.section = section;
        this.view = view;
    }

    @Override
    public void run() {
        fragment.getFragmentManager().beginTransaction().replace(R.id.wide_container,
                navigation == 0
                        ? LwpPreferenceFragment.newInstance(section + 1)
                        : DreamPreferenceHost.newInstance(section + 1),
                navigation == 0 ? "LwpPreferenceFragment" : "DreamPreferenceFragment")
                .commit();

        // The container slides back over 100 ms, undoing the translation that slideOutThenSwitch
        // applied.
        view.animate().translationX(0)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(100L);

    }
}
