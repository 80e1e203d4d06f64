package com.quaneto.pollock;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Drawer toggle that records, once, that the user has opened the drawer.
 */
class NavigationDrawerToggle extends android.support.v7.app.r {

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
    public void a(View drawerView) {
        super.a(drawerView);
        // When fragment.e() is false, only the superclass call takes effect.
        if (!fragment.e())
            return;

        // Persisted only on the first pass, so later calls skip the preference write.
        if (!fragment.learnedDrawer) {
            fragment.learnedDrawer = true;
            PreferenceManager
                    .getDefaultSharedPreferences(fragment.b())
                    .edit()
                    .putBoolean("navigation_drawer_learned", true)
                    .apply();
        }
        fragment.b().invalidateOptionsMenu();
    }

    @Override
    public void a(View drawerView, float slideOffset) {
        // Only calls with a null view keep their offset. Real drawer slides pass 0, so the
        // indicator is left alone.
        if (drawerView == null)
            super.a(null, slideOffset);
        else
            super.a(drawerView, 0);
    }


    @Override
    public void b(View drawerView) {
        super.b(drawerView);
        if (!fragment.e())
            return;

        fragment.b().invalidateOptionsMenu();
    }
}
