/*
 * The host activity attaches it, then must call setUp with the drawer layout before the drawer can
 * open, close or lock. Row clicks go through selectItem, which checks the row, closes the drawer
 * and passes the position to the activity's onItemSelected. learnedDrawer, read at creation from
 * the default preferences, decides whether setUp opens the drawer. The indicator's current style
 * is kept here, so setDrawerIndicatorEnabled animates only on a change.
 */
package com.quaneto.pollock;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The navigation drawer: a row for the live wallpaper's settings and one for the daydream's, and a
 * footer with the tip jar, the change log and the community page. Until the user has opened it
 * once, it opens by itself.
 */
public class NavigationDrawerFragment extends android.support.v4.app.Fragment {

    Activity activity;
    View tipJarButton;
    View changelogButton;
    View communityButton;
    boolean learnedDrawer;
    NavigationDrawerToggle drawerToggle;

    private DrawerLayout drawerLayout;
    private View drawerView;
    private ListView listView;
    private DrawerItemSelectedListener callbacks;
    private DrawerIndicatorStyle indicatorStyle = DrawerIndicatorStyle.BURGER;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The host must implement DrawerItemSelectedListener, or this cast throws when the
        // fragment attaches.
        callbacks = (DrawerItemSelectedListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // False until "navigation_drawer_learned" is stored as true, so until then the drawer
        // opens at each setUp.
        learnedDrawer = PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("navigation_drawer_learned", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.navigation_drawer, container, false);
        listView = view.findViewById(R.id.drawer_list);
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.navigation_drawer_list_item,
                android.R.id.text1, getResources().getStringArray(R.array.drawer_rows)));
        listView.setOnItemClickListener(new DrawerItemClickListener(this));
        // Row 0 starts checked, matching MainActivity's starting section 0.
        listView.setItemChecked(0, true);

        // One listener instance serves all three footer buttons.
        NavigationDrawerClickListener footerListener = new NavigationDrawerClickListener(this);
        tipJarButton = view.findViewById(R.id.tip_jar);
        tipJarButton.setOnClickListener(footerListener);
        changelogButton = view.findViewById(R.id.changelog);
        changelogButton.setOnClickListener(footerListener);
        communityButton = view.findViewById(R.id.community);
        communityButton.setOnClickListener(footerListener);
        return view;
    }

    /**
     * Ties the drawer, the view with the given id, to its layout and the toolbar's indicator.
     */
    void setUp(int drawerId, DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        drawerView = activity.findViewById(drawerId);
        drawerToggle = new NavigationDrawerToggle(this, activity, drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Replaces any listener set before, so the toggle alone follows the drawer's slides.
        drawerLayout.setDrawerListener(drawerToggle);
        if (!learnedDrawer) {
            openDrawer();
        }
        drawerLayout.post(new DrawerSyncRunnable(this));
    }

    void selectItem(int position) {
        listView.setItemChecked(position, true);
        drawerLayout.closeDrawer(drawerView);
        // The check and close come first; the activity then ignores a position equal to its
        // current section.
        callbacks.onItemSelected(position);
    }

    void openDrawer() {
        drawerLayout.openDrawer(drawerView);
    }

    void lockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    void unlockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Animates the toolbar's indicator to the burger when enabled, else to the back arrow.
     */
    void setDrawerIndicatorEnabled(boolean enabled) {
        DrawerIndicatorStyle style = enabled ? DrawerIndicatorStyle.BURGER : DrawerIndicatorStyle.ARROW;
        // Skips the animation when the indicator already has this style.
        if (style == indicatorStyle) {
            return;
        }
        // Runs between the two styles' ordinals over 300 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(indicatorStyle.ordinal(), style.ordinal());
        animator.addUpdateListener(new DrawerToggleAnimationListener(drawerToggle));
        animator.setDuration(300);
        animator.start();
        // Updated as the animation starts, so a call made while it runs compares against the new
        // style.
        indicatorStyle = style;
    }
}
