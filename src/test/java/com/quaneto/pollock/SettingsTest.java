/*
 * Drives MainActivity's settings screens the way a finger would, through preference rows in each
 * page's ListView, the drawer list, the toolbar's navigation button and the material dialogs that
 * preferences open. Each test builds the activity with start, which first marks the drawer as
 * learned, and most taps idle the main looper for a second so that fragment transactions, dialogs
 * and animations settle. Saved values are checked in the "pollock_lwp" and "pollock_dream" shared
 * preferences. They are then passed through a fresh DreamView's loader and read back by
 * reflection, to show that the drawing picks them up. Pages are looked up by fragment tag each
 * time, because a drawer switch removes one page and adds the other.
 */
package com.quaneto.pollock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaneto.pollock.animation.ColorPalette;
import com.quaneto.pollock.animation.DreamView;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings app, run from MainActivity's own start and used as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Preference keys of the wallpaper page's entries, in order, for sections 1 to 5.
     */
    private static final String[] LWP_ENTRIES = {"lwp_appearance", "lwp_lockscreen", "lwp_mechanics", "lwp_notify",
            "lwp_performance"};
    /**
     * The daydream page's entries, for sections 1 to 4.
     */
    private static final String[] DREAM_ENTRIES = {"dream_appearance", "dream_mechanics", "dream_time",
            "dream_performance"};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // AsyncTask work runs inline, so its results are in place once the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /** Starts the settings as a user who has already opened the drawer once. */
    private void start() {
        // commit writes synchronously, so the flag is in place before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("navigation_drawer_learned", true).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private PreferenceFragment page(String tag) {
        return (PreferenceFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private LwpPreferenceFragment lwpPage() {
        return (LwpPreferenceFragment) page("LwpPreferenceFragment");
    }

    private DreamPreferenceHost dreamPage() {
        return (DreamPreferenceHost) page("DreamPreferenceFragment");
    }

    /** Taps a row of a list as a finger would, through the list's item click. */
    private static void tapRow(ListView list, int position) {
        // performItemClick wants the row's view, so the adapter position is turned into a child
        // index by subtracting the first visible position.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        idle();
    }

    private static void tap(PreferenceFragment page, String key) {
        ListView list = (ListView) page.getView().findViewById(android.R.id.list);
        // Rows are matched by preference key, and a key missing from the page fails at once.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                tapRow(list, i);
                return;
            }
        }
        throw new AssertionError("No preference " + key);
    }

    private void tapArrow() {
        ViewGroup toolbar = (ViewGroup) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The first ImageButton among the toolbar's children is taken as its navigation
            // button.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("No navigation button");
    }

    private void tapDrawerRow(int position) {
        tapRow((ListView) activity.findViewById(R.id.drawer_list), position);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.textTitle)).getText().toString().trim();
    }

    private DrawerLayout drawer() {
        return (DrawerLayout) activity.findViewById(R.id.drawer_layout);
    }

    /** How far the toolbar's indicator has turned from the burger (0) to the arrow (1). */
    private float arrow() {
        // The cast is to the platform Toolbar, so the layout's toolbar must be one; the icon's
        // progress field is read by reflection.
        return (Float) ReflectionHelpers.getField(((android.widget.Toolbar) activity.findViewById(R.id.toolbar))
                .getNavigationIcon(), "progress");
    }

    private SharedPreferences prefs(String name) {
        return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * A depth-first search that checks the view itself before its children and returns null when
     * nothing matches.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static MaterialDialog dialog() {
        // The latest dialog is cast to MaterialDialog, so a platform dialog here would fail the
        // cast.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static ListView dialogList() {
        return find(dialog().getWindow().getDecorView(), ListView.class);
    }

    private static void ok() {
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    private static RecyclerView patches() {
        return (RecyclerView) dialog().findViewById(R.id.recycler_view);
    }

    /** Lifts a finger off the patch at the given position, as a tap ends. */
    private static void tapPatch(int position) {
        View patch = patches().getChildAt(position);
        // Only an ACTION_UP at the patch's centre, in the list's own coordinates, is dispatched.
        patches().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                patch.getLeft() + patch.getWidth() / 2f, patch.getTop() + patch.getHeight() / 2f, 0));
        idle();
    }

    private static boolean marked(int position) {
        return patches().getChildAt(position).findViewById(R.id.patch).isSelected();
    }

    /** What the drawing takes from the settings file it reads. */
    private Object drawn(boolean wallpaper, String field) {
        // The view reads "pollock_lwp" through loadLwpPreferences and "pollock_dream" through
        // loadDreamPreferences, and the named field is then read by reflection.
        DreamView view = new DreamView(activity);
        if (wallpaper) {
            view.loadLwpPreferences();
        } else {
            view.loadDreamPreferences();
        }
        return ReflectionHelpers.getField(view, field);
    }

    @Test
    public void firstStartShowsMainPageAndOpensDrawerUntilLearned() {
        // Built without start, so the learned flag is unset: the first start opens the drawer and
        // stores the flag.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals("Wallpaper", title());
        assertEquals(0, lwpPage().getSection());
        assertNotNull(lwpPage().findPreference("lwp_appearance"));
        ListView rows = (ListView) activity.findViewById(R.id.drawer_list);
        assertEquals("Live wallpaper", rows.getItemAtPosition(0));
        assertEquals("Daydream", rows.getItemAtPosition(1));
        assertTrue(activity.findViewById(R.id.tip_jar).isShown());
        assertTrue(activity.findViewById(R.id.changelog).isShown());
        assertTrue(activity.findViewById(R.id.community).isShown());
        assertTrue(drawer().isDrawerOpen(null));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("navigation_drawer_learned", false));

        // A second start sees the stored flag and leaves the drawer shut.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertFalse(drawer().isDrawerOpen(null));
    }

    // Narrow screens lock the drawer on sub-pages and turn the burger into an arrow.
    @Test
    public void wallpaperEntriesOpenTheirPagesAndArrowComesBack() {
        start();
        String[] titles = activity.getResources().getStringArray(R.array.lwp_sections);
        // Section n's title is titles[n]; index 0 belongs to the main page, which shows the bare
        // "Wallpaper".
        for (int section = 1; section <= LWP_ENTRIES.length; section++) {
            tap(lwpPage(), LWP_ENTRIES[section - 1]);
            assertEquals(section, lwpPage().getSection());
            assertEquals("Wallpaper " + titles[section], title());
            // On a sub-page the drawer is locked closed and the indicator sits fully at the arrow.
            assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer().getDrawerLockMode(null));
            assertEquals(1f, arrow(), 0f);

            // The arrow returns to section 0, unlocks the drawer and turns back into the burger.
            tapArrow();
            assertEquals(0, lwpPage().getSection());
            assertEquals("Wallpaper", title());
            assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer().getDrawerLockMode(null));
            assertEquals(0f, arrow(), 0f);
        }
        assertFalse(drawer().isDrawerOpen(null));
        // On the main page the same button opens the drawer instead.
        tapArrow();
        assertTrue(drawer().isDrawerOpen(null));
    }

    @Test
    public void drawerSwitchesToDaydreamPagesAndBack() {
        start();
        // Drawer row 1 is Daydream: the wallpaper page is removed and the daydream page starts at
        // section 0.
        tapDrawerRow(1);
        assertNull(page("LwpPreferenceFragment"));
        assertEquals(0, dreamPage().getSection());
        assertEquals("Daydream", title());
        String[] titles = activity.getResources().getStringArray(R.array.dream_sections);
        for (int section = 1; section <= DREAM_ENTRIES.length; section++) {
            tap(dreamPage(), DREAM_ENTRIES[section - 1]);
            assertEquals(section, dreamPage().getSection());
            assertEquals("Daydream " + titles[section], title());
            assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer().getDrawerLockMode(null));

            tapArrow();
            assertEquals(0, dreamPage().getSection());
            assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer().getDrawerLockMode(null));
        }
        tapArrow();
        assertTrue(drawer().isDrawerOpen(null));

        // Row 0 swaps back to the wallpaper page and closes the drawer.
        tapDrawerRow(0);
        assertFalse(drawer().isDrawerOpen(null));
        assertNull(page("DreamPreferenceFragment"));
        assertEquals(0, lwpPage().getSection());
        assertEquals("Wallpaper", title());
    }

    // Wide screens keep the drawer unlocked, and the arrow opens it.
    @Test
    @Config(qualifiers = "w600dp-h800dp")
    public void wideScreenSectionListSwapsThePane() {
        start();
        // On a wide screen the page lives in the side pane and starts at section 1, while the list
        // beside it names the five sections.
        assertSame(lwpPage(), activity.getFragmentManager().findFragmentById(R.id.wide_container));
        assertEquals(1, lwpPage().getSection());
        ListView sections = (ListView) activity.findViewById(R.id.container).findViewById(android.R.id.list);
        assertEquals(5, sections.getCount());
        assertEquals("Appearance", sections.getItemAtPosition(0));

        View pane = activity.findViewById(R.id.wide_container);
        sections.performItemClick(sections.getChildAt(2), 2, 2);
        // 150 ms into the switch the pane is still sliding left and shows section 1; after a full
        // idle it is back in place showing section 3, the one for list row 2.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(pane.getTranslationX() < 0);
        assertEquals(1, lwpPage().getSection());
        idle();
        assertEquals(0f, pane.getTranslationX(), 0f);
        assertSame(lwpPage(), activity.getFragmentManager().findFragmentById(R.id.wide_container));
        assertEquals(3, lwpPage().getSection());
        assertEquals("Wallpaper Mechanics", title());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer().getDrawerLockMode(null));

        // Here the arrow only opens the drawer, and the pane keeps its section.
        tapArrow();
        assertTrue(drawer().isDrawerOpen(null));
        assertEquals(3, lwpPage().getSection());

        // A drawer switch shows the daydream's first page beside the list.
        tapDrawerRow(1);
        // The daydream page also starts at section 1 in the pane.
        assertEquals(1, ((DreamPreferenceHost) activity.getFragmentManager().findFragmentById(R.id.wide_container)).getSection());
    }

    @Test
    public void singleColourPickerSavesSwatchThenColour() {
        start();
        tap(lwpPage(), "lwp_appearance");
        tap(lwpPage(), "pref_appearance_background_color");
        // The first level shows one patch per swatch, and swatch 17 is marked while nothing is
        // saved.
        assertEquals(ColorPalette.palette.length, patches().getChildCount());
        assertTrue(marked(17));
        View back = dialog().findViewById(R.id.back_button);
        assertEquals(View.GONE, back.getVisibility());

        // Swatch 4 opens its shades, one patch fewer than the entries in palette[4], and the back
        // button appears.
        tapPatch(4);
        assertEquals(ColorPalette.palette[4].length - 1, patches().getChildCount());
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        idle();
        assertEquals(ColorPalette.palette.length, patches().getChildCount());
        assertEquals(View.GONE, back.getVisibility());

        // Swatch 5 and then patch 7 close the dialog and store both indices; the drawing reads
        // palette[5][8], one past the stored 7, as the background.
        tapPatch(5);
        tapPatch(7);
        assertFalse(dialog().isShowing());
        SharedPreferences lwp = prefs("pollock_lwp");
        assertEquals(5, lwp.getInt("pref_appearance_background_color_swatch", -1));
        assertEquals(7, lwp.getInt("pref_appearance_background_color", -1));
        assertEquals(Color.parseColor(ColorPalette.palette[5][8]), drawn(true, "backgroundColor"));

        // Reopening marks the saved swatch 5 in place of the default 17.
        tap(lwpPage(), "pref_appearance_background_color");
        assertTrue(marked(5));
        assertFalse(marked(17));
    }

    // A row bound again (here after a tick on the same page) must not keep a deselected colour.
    @Test
    public void multiColourPickerTogglesPatches() {
        start();
        tap(lwpPage(), "lwp_appearance");
        // Tapping this preference toggles it before the brush picker opens.
        tap(lwpPage(), "pref_appearance_brush_avoid_pale");
        tap(lwpPage(), "pref_appearance_brush");
        // The default set marks patches 0 and 17.
        assertTrue(marked(0));
        assertTrue(marked(17));
        assertFalse(marked(3));

        // Taps toggle, so 0 turns off and 3 turns on, and OK saves {"3", "17"}.
        tapPatch(0);
        tapPatch(3);
        assertFalse(marked(0));
        assertTrue(marked(3));
        ok();
        assertEquals(new HashSet<>(Arrays.asList("3", "17")),
                prefs("pollock_lwp").getStringSet("pref_appearance_brush", null));
        // brushColors holds the indices as ints in the set's order, so they are sorted before
        // comparing.
        int[] colours = (int[]) drawn(true, "brushColors");
        Arrays.sort(colours);
        assertArrayEquals(new int[]{3, 17}, colours);
    }

    // Stored value, else the layout default, preselected.
    @Test
    public void listPreferencePreselectsStoredElseDefault() {
        start();
        tap(lwpPage(), "lwp_appearance");
        tap(lwpPage(), "pref_appearance_brush_size");
        // Nothing is stored yet, so the layout default at position 1 is checked.
        assertEquals(1, dialogList().getCheckedItemPosition());
        tapRow(dialogList(), 3);
        ok();
        // Row 3 is saved as the string "3" and drawn as the int 3.
        assertEquals("3", prefs("pollock_lwp").getString("pref_appearance_brush_size", null));
        assertEquals(3, drawn(true, "brushSize"));

        tap(lwpPage(), "pref_appearance_brush_size");
        assertEquals(3, dialogList().getCheckedItemPosition());

        // A stored value that matches no entry falls back to the default row 1.
        prefs("pollock_lwp").edit().putString("pref_appearance_brush_size", "7").commit();
        tap(lwpPage(), "pref_appearance_brush_size");
        assertEquals(1, dialogList().getCheckedItemPosition());
    }

    // With nothing saved and no defaults, or only unknown values, the first entry is chosen.
    @Test
    public void multiSelectListPreferenceSavesIndicesAndDropsUnknownValues() {
        start();
        tap(lwpPage(), "lwp_mechanics");
        tap(lwpPage(), "pref_mechanics_brush_types");
        // getCheckedItemPositions prints as a map from position to true; with nothing saved only
        // position 0 is on.
        assertEquals("{0=true}", dialogList().getCheckedItemPositions().toString());
        tapRow(dialogList(), 2);
        ok();
        // Checking row 2 as well saves the position strings "0" and "2".
        assertEquals(new HashSet<>(Arrays.asList("0", "2")),
                prefs("pollock_lwp").getStringSet("pref_mechanics_brush_types", null));
        // brushTypes comes from a set, so it is sorted before comparing.
        String[] types = (String[]) drawn(true, "brushTypes");
        Arrays.sort(types);
        assertArrayEquals(new String[]{"0", "2"}, types);

        SharedPreferences lwp = prefs("pollock_lwp");
        // The unknown "9" is dropped while "2" stays checked; a set holding only unknown values
        // checks row 0.
        lwp.edit().putStringSet("pref_mechanics_brush_types", new HashSet<>(Arrays.asList("2", "9"))).commit();
        tap(lwpPage(), "pref_mechanics_brush_types");
        assertEquals("{2=true}", dialogList().getCheckedItemPositions().toString());
        lwp.edit().putStringSet("pref_mechanics_brush_types", new HashSet<>(Arrays.asList("9"))).commit();
        tap(lwpPage(), "pref_mechanics_brush_types");
        assertEquals("{0=true}", dialogList().getCheckedItemPositions().toString());
    }

    // On a daydream page, the value lands in "pollock_dream".
    @Test
    public void numberPickerSavesWithinItsBounds() {
        start();
        tapDrawerRow(1);
        tap(dreamPage(), "dream_performance");
        tap(dreamPage(), "pref_performance_framerate");
        NumberPicker picker = (NumberPicker) dialog().findViewById(R.id.numberPicker);
        // The frame rate picker runs from 10 to 60 and starts at 30 while nothing is saved.
        assertEquals(10, picker.getMinValue());
        assertEquals(60, picker.getMaxValue());
        assertEquals(30, picker.getValue());
        picker.setValue(45);
        ok();
        // The value goes only to the daydream file, and the wallpaper file never gets the key.
        assertEquals(45, prefs("pollock_dream").getInt("pref_performance_framerate", -1));
        assertFalse(prefs("pollock_lwp").contains("pref_performance_framerate"));
        assertEquals(45, drawn(false, "frameRate"));

        tap(dreamPage(), "pref_performance_framerate");
        assertEquals(45, ((NumberPicker) dialog().findViewById(R.id.numberPicker)).getValue());
    }

    @Test
    public void notifyPageOpensNotificationActivityAndClearsActiveNotifications() throws Exception {
        start();
        // A line in active_notifications gives the clear entry something to empty.
        try (FileOutputStream out = activity.openFileOutput("active_notifications", 0)) {
            out.write("com.android.settings;5;6\n".getBytes());
        }
        tap(lwpPage(), "lwp_notify");
        tap(lwpPage(), "pref_notify_activity");
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The notify entry starts NotificationActivity through an explicit component.
        assertEquals(NotificationActivity.class.getName(), started.getComponent().getClassName());

        tap(lwpPage(), "pref_notify_clear");
        // Clearing leaves the file in place but empty, and a toast confirms it.
        assertEquals(0, Files.size(activity.getFileStreamPath("active_notifications").toPath()));
        assertEquals("Active notifications cleared.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fabStartsDaydreamAndComesBackOnReturn() {
        start();
        View fab = activity.findViewById(R.id.fab);
        // The first tap launches the system daydream starter through an explicit component and
        // leaves the button scaled up; a second tap starts nothing.
        fab.performClick();
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertEquals("com.android.systemui.Somnambulator", started.getComponent().getClassName());
        assertTrue(fab.getScaleX() > 1f);
        fab.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A full trip off screen and back resets the button's scale and offset, and a tap starts
        // the daydream again.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(1f, fab.getScaleX(), 0f);
        assertEquals(0f, fab.getTranslationX(), 0f);
        fab.performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    // A device without the daydream launcher.
    @Test
    public void fabFailureShowsToast() {
        start();
        // checkActivities makes startActivity throw for intents that no known activity handles, so
        // the daydream launch fails and the toast explains it.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.fab).performClick();
        assertEquals("Couldn't start daydream - please try starting it from your system display menu.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tipJarPurchaseIsLoggedUnpaidAndGrantsNothing() {
        start();
        // In-app billing setup fails in this environment and logs the problem under LauncherNav.
        assertTrue(logged("LauncherNav", "Problem setting up in-app billing"));
        activity.findViewById(R.id.tip_jar).performClick();
        idle();
        assertNotNull(dialog().findViewById(R.id.tipjar_body_textview));
        // Confirming the tip logs a donation error and shows no toast.
        ok();
        assertTrue(logged("TipJarDialog", "Donation error"));
        assertNull(ShadowToast.getLatestToast());
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Log messages are matched by their start.
            if (item.msg.startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void changeLogOpensAndCommunityRowSendsView() {
        start();
        activity.findViewById(R.id.changelog).performClick();
        idle();
        // The changelog dialog opens with its body view.
        assertTrue(dialog().isShowing());
        assertNotNull(dialog().findViewById(R.id.changelog_body_textview));

        activity.findViewById(R.id.community).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The community row sends ACTION_VIEW for an https address.
        assertEquals("https", started.getData().getScheme());
    }
}
