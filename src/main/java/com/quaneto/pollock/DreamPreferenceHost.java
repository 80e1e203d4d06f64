/*
 * Each instance inflates one settings page into preferences stored under "pollock_dream", then
 * sets the drawer and toolbar to suit it. onCreate reads the section, reports it to MainActivity
 * for the toolbar title, and then calls showSection. On the main page, four rows open the other
 * pages through click listeners that are given the container to fill.
 */
package com.quaneto.pollock;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v7.widget.Toolbar;

/**
 * One page of the daydream settings, stored in "pollock_dream". The "SECTION" argument selects the
 * page: 0 main, 1 appearance, 2 mechanics, 3 clock, 4 performance.
 */
public class DreamPreferenceHost extends PreferenceFragment {
    Context context;
    ScreenLayoutHelper layoutHelper;
    /**
     * Stays 0, the main page, when no arguments were given.
     */
    int section = 0;

    public static DreamPreferenceHost newInstance(int section) {
        DreamPreferenceHost fragment = new DreamPreferenceHost();
        Bundle args = new Bundle();
        args.putInt("SECTION", section);
        fragment.setArguments(args);
        return fragment;
    }

    public int getSection() {
        return section;
    }

    private void showSection() {
        // Wide layouts open the pages beside the list, narrow ones in place of the main page.
        int container = layoutHelper.isWideLayout() ? R.id.wide_container : R.id.container;
        // Any section other than 1 to 4 falls to the main page and its four links.
        switch (section) {
            case 1:
                addPreferencesFromResource(R.xml.dream_pref_appearance);
                break;
            case 2:
                addPreferencesFromResource(R.xml.dream_pref_mechanics);
                break;
            case 3:
                addPreferencesFromResource(R.xml.dream_pref_time);
                break;
            case 4:
                addPreferencesFromResource(R.xml.dream_pref_performance);
                break;
            default:
                addPreferencesFromResource(R.xml.dream_pref_main);
                findPreference("dream_appearance").setOnPreferenceClickListener(
                        new DreamSectionOneClickListener(this, container));
                findPreference("dream_mechanics").setOnPreferenceClickListener(
                        new DreamSectionTwoClickListener(this, container));
                findPreference("dream_time").setOnPreferenceClickListener(
                        new DreamSectionThreeClickListener(this, container));
                findPreference("dream_performance").setOnPreferenceClickListener(
                        new DreamSectionFourClickListener(this, container));
                break;
        }

        // As on the wallpaper pages: narrow sub-pages lock the drawer and show the back arrow.
        NavigationDrawerFragment drawer = ((MainActivity) getActivity()).getNavigationDrawerFragment();
        // On wide layouts the drawer stays unlocked on every page, and the indicator is left as it
        // is.
        if (layoutHelper.isWideLayout() || section == 0) {
            drawer.unlockDrawer();
        } else {
            drawer.lockDrawer();
        }
        if (!layoutHelper.isWideLayout()) {
            drawer.setDrawerIndicatorEnabled(section == 0);
        }
        ((Toolbar) getActivity().findViewById(R.id.toolbar))
                .setNavigationOnClickListener(new DreamBackArrowListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The theme is set before any preference views are built.
        getActivity().setTheme(R.style.SettingsTheme);
        // Must come before showSection adds the resources, or the page would bind to the default
        // preferences file instead.
        getPreferenceManager().setSharedPreferencesName("pollock_dream");
        layoutHelper = new ScreenLayoutHelper(getActivity());

        if (getArguments() != null) {
            // getInt falls back to 0 when the key is missing.
            section = getArguments().getInt("SECTION", 0);
        }
        MainActivity activity = (MainActivity) getActivity();
        // Set before updateToolbarTitle, which reads the current section to pick the page name.
        activity.setCurrentSection(section);
        activity.updateToolbarTitle();

        showSection();
    }
}
