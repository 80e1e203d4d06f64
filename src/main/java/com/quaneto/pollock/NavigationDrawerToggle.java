/*
 * Extends the support drawer toggle to record the first time the user opens the drawer and to
 * refresh the options menu on each open and close. Offsets from real drawer drags are replaced
 * with 0, so the indicator moves only when a caller passes a null view, as
 * DrawerToggleAnimationListener does.
 */
package com.quaneto.pollock;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

class NavigationDrawerToggle extends ActionBarDrawerToggle {

    final NavigationDrawerFragment fragment;

    NavigationDrawerToggle(NavigationDrawerFragment fragment,
                           Activity activity,
                           DrawerLayout drawerLayout,
                           int openRes,
                           int closeRes) {
        super(activity, drawerLayout, openRes, closeRes);
        this.fragment = fragment;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // When fragment.isAdded() is false, only the superclass call takes effect.
        if (!fragment.isAdded())
            return;

        // The flag is set in memory and saved under navigation_drawer_learned only the first time.
        if (!fragment.learnedDrawer) {
            fragment.learnedDrawer = true;
            PreferenceManager
                    .getDefaultSharedPreferences(fragment.getActivity())
                    .edit()
                    .putBoolean("navigation_drawer_learned", true)
                    .apply();
        }
        fragment.getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Real drag events report offset 0, so the icon stays fixed while the drawer is dragged.
        if (drawerView == null)
            super.onDrawerSlide(null, slideOffset);
        else
            super.onDrawerSlide(drawerView, 0);
    }


    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // Returning early when the fragment is not added avoids using getActivity() on a detached
        // fragment.
        if (!fragment.isAdded())
            return;

        fragment.getActivity().invalidateOptionsMenu();
    }
}
