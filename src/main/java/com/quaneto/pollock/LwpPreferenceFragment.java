/*
 * A settings screen for the live wallpaper that shows one of several preference sections, picked
 * by the "SECTION" argument passed to newInstance. Section 0 is the main menu. Its entries get
 * click listeners that replace this fragment with another section in the same container, and the
 * back arrow returns to section 0. Preferences are stored in the shared preferences file
 * "pollock_lwp". Besides loading the XML, showSection locks or unlocks the host activity's
 * navigation drawer and hooks up the toolbar icon.
 */
package com.quaneto.pollock;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Toast;

import java.io.FileOutputStream;

public class LwpPreferenceFragment extends PreferenceFragment {
	Context context;
	private String[] sectionTitles = new String[0];
	ScreenLayoutHelper layoutHelper;
	/**
	 * Section number from the arguments; it stays 0, the main menu, when no arguments were given.
	 */
	int section = 0;

	/**
	 * The section goes into the arguments, so it is read again whenever onCreate runs for this
	 * fragment.
	 */
	public static LwpPreferenceFragment newInstance(int section) {
		LwpPreferenceFragment fragment = new LwpPreferenceFragment();
		Bundle args = new Bundle();
		args.putInt("SECTION", section);
		fragment.setArguments(args);
		return fragment;
	}

	public void setupMainPreferences() {
		int container;
		// Sub-sections open in the same container that holds this menu, and that container differs
		// between wide and narrow layouts.
		if (layoutHelper.isWideLayout()) {
			container = R.id.wide_container;
		} else {
			container = R.id.container;
		}

		findPreference("lwp_appearance").setOnPreferenceClickListener(
				new AppearanceClickListener(this, container));
		findPreference("lwp_lockscreen").setOnPreferenceClickListener(
				new LockscreenClickListener(this, container));
		findPreference("lwp_mechanics").setOnPreferenceClickListener(
				new MechanicsClickListener(this, container));

		Preference notify = findPreference("lwp_notify");
		notify.setOnPreferenceClickListener(
				new NotifyClickListener(this, container));

		findPreference("lwp_performance").setOnPreferenceClickListener(
				new PerformanceClickListener(this, container));

		// Notification settings depend on the notification listener service, which the platform
		// only offers from API 18.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Log.d("LwpPreferenceFragment", "Android version is below 4.3: removing notification settings.");
			getPreferenceScreen().removePreference(notify);
		}
	}

	public void setupNotifyPreferences() {
		findPreference("pref_notify_activity").setOnPreferenceClickListener(
				new NotificationSettingsListener(this));
		findPreference("pref_notify_clear").setOnPreferenceClickListener(
				new ActionPreferenceListener(this));
	}

	/**
	 * Inflates the XML for the section. Numbers outside 0 to 5 fall back to the main XML but get
	 * none of its click listeners.
	 */
	public void showSection(int section) {
		switch (section) {
			case 0: {
				addPreferencesFromResource(R.xml.lwp_pref_main);
				setupMainPreferences();
				break;
			}
			case 1: {
				addPreferencesFromResource(R.xml.lwp_pref_appearance);
				break;
			}
			case 2: {
				addPreferencesFromResource(R.xml.lwp_pref_lockscreen);
				break;
			}
			case 3: {
				addPreferencesFromResource(R.xml.lwp_pref_mechanics);
				break;
			}
			case 4: {
				addPreferencesFromResource(R.xml.lwp_pref_notify);
				setupNotifyPreferences();
				break;
			}
			case 5: {
				addPreferencesFromResource(R.xml.lwp_pref_performance);
				break;
			}
			default: {
				addPreferencesFromResource(R.xml.lwp_pref_main);
				break;
			}
		}
		// On narrow layouts only the main section keeps the drawer swipeable and the hamburger
		// icon; sub-sections lock the drawer and show the back arrow. Wide layouts always leave
		// the drawer unlocked.
		if (! layoutHelper.isWideLayout()) {
			try {
				if (section == 0) {
					((MainActivity) getActivity()).getNavigationDrawerFragment().unlockDrawer();
				} else {
					((MainActivity) getActivity()).getNavigationDrawerFragment().lockDrawer();
				}
			} catch (Exception nope) {
				// Navigation drawer is not available.
				Log.e(
						"LwpPreferenceFragment",
						"Navigation drawer is unavailable."
				);
			}

			try {
				if (section == 0) {
					((MainActivity) getActivity()).getNavigationDrawerFragment().setDrawerIndicatorEnabled(true);
				} else {
					((MainActivity) getActivity()).getNavigationDrawerFragment().setDrawerIndicatorEnabled(false);
				}
			} catch (Exception e) {
				Log.e("LwpPreferenceFragment", "Error updating toolbar icon: " + e.toString());
			}
		} else {
			try {
				((MainActivity) getActivity()).getNavigationDrawerFragment().unlockDrawer();
			} catch (Exception e) {
				// Navigation drawer is not available.
			}
		}

		// Each call replaces the toolbar's navigation listener, so icon taps are routed through
		// this fragment.
		try {
			((Toolbar) getActivity().findViewById(R.id.toolbar))
					.setNavigationOnClickListener(new BackArrowClickListener(this));

		} catch (Exception e) {
			Log.e("LwpPreferenceFragment", "Error handling hamburger/arrow touch event: " + e.toString());
		}
	}

	/**
	 * Empties the "active_notifications" file that NotificationListener appends to, by writing
	 * zero bytes over it in private mode.
	 */
	public void clearActiveNotifications() {
		try {
			FileOutputStream fos = context.openFileOutput("active_notifications", Context.MODE_PRIVATE);
			String newList = "";
			fos.write(newList.getBytes());
			fos.close();
			Toast.makeText(context, "Active notifications cleared.", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.e("LwpPreferenceFragment", "Error resetting notification file: " + e.toString());
		}
	}

	public int getSection() {
		return section;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		getActivity().setTheme(R.style.SettingsTheme);
		// Must run before showSection adds preferences, so that they read and write "pollock_lwp"
		// rather than the default file.
		getPreferenceManager().setSharedPreferencesName("pollock_lwp");
		// Created before showSection, which asks it about the layout width.
		layoutHelper = new ScreenLayoutHelper(getActivity());

		this.sectionTitles = getActivity().getResources().getStringArray(R.array.lwp_sections);

		Bundle args = getArguments();
		if (args != null) {
			section = getArguments().getInt("SECTION", 0);
			((MainActivity) getActivity()).setCurrentSection(section);
		} else {
			Log.d("LwpPreferenceFragment", "No arguments available.");
		}

		try {
			((MainActivity) getActivity()).updateToolbarTitle();
		} catch (Exception e) {
			Log.e("LwpPreferenceFragment", "Couldn't update toolbar text: " + e.toString());
		}

		showSection(section);
	}

}
