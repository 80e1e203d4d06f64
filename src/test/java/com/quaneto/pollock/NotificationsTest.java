/*
 * Drives the notification colour screen and the notification listener through Robolectric, the way
 * a user and the system would, and reads the results back from the app's private files. Tests seed
 * "subs", whose lines are package;swatch;shade, with writeSubs. They then start the activity with
 * open or start, both of which run the main looper for a second so loading and animations settle.
 * After that they tap or drag real views, and idle advances the looper so that posted handlers and
 * delayed updates run. The listener tests post and remove StatusBarNotifications and read
 * "active_notifications" to see which subscribed lines are mirrored.
 */
package com.quaneto.pollock;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quaneto.pollock.animation.ColorPalette;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notification colours: NotificationActivity, its colour dialog and NotificationListener.
 * The default screen is 320 x 470 px; rows are 72 px high with 4 px between them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationsTest {
    /**
     * The intent action expected each time the app sends the user to grant notification access.
     */
    private static final String LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // AsyncTask work runs inline on the calling thread, so loading and saving are done by the
        // time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    // Rows of "subs" sorted, labels, stored colours; instructions while empty; welcome once
    @Test
    public void opensWithStoredRowsAndWelcomesOnlyOnce() throws Exception {
        // With no "subs" file the list is empty, the instructions show and the welcome dialog
        // appears.
        NotificationActivity first = open();
        assertEquals(View.VISIBLE, first.findViewById(R.id.instructions).getVisibility());
        assertEquals(0, list(first).getChildCount());
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Welcome", shadowOf(welcome).getTitle().toString());
        welcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks reach their listener through the main looper, so it has to run
        // before the started intent is read.
        idle(0);
        assertEquals(LISTENER_SETTINGS, shadowOf(first).getNextStartedActivity().getAction());

        install("com.example.alpha", "Alpha", 0);
        // The lines are written out of order and zulu is not installed, so the rows show the
        // sorting and show the package name standing in for a missing label.
        writeSubs("com.example.zulu;9;6\ncom.example.alpha;2;3\n");
        NotificationActivity second = open();
        // The latest dialog is still the first run's welcome, so the second start showed no new
        // one.
        assertSame(welcome, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, second.findViewById(R.id.instructions).getVisibility());
        RecyclerView list = list(second);
        assertEquals(2, list.getChildCount());
        // COLORS[2][3] is swatch 2, shade 3, taken straight from the stored line.
        assertRow(list.getChildAt(0), "Alpha", ColorPalette.COLORS[2][3]);
        assertRow(list.getChildAt(1), "com.example.zulu", ColorPalette.COLORS[9][6]);
    }

    // FAB -> "Select app:" -> the icon's colour -> a row of the swatch's 500 shade; an app
    // with a styled label before it leaves it offered
    @Test
    public void addButtonAddsPickedAppInItsIconColour() {
        SpannableString bold = new SpannableString("Bold");
        bold.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        install("com.example.bold", bold, 0);
        install("com.example.green", "Green", Color.rgb(30, 200, 40));
        NotificationActivity activity = open();
        AlertDialog picker = pickApp(activity, "Green");
        assertEquals("Select app:", shadowOf(picker).getTitle().toString());
        idle(0);
        // The icon colour (30, 200, 40) falls in hue bucket 9, between the bounds (212, 255, 0)
        // and (0, 255, 254) pinned in hueBucketSplitsGreysAndHueEdges, and is stored with shade 6.
        assertEquals(Arrays.asList("com.example.green;9;6"), activity.adapter.getDataset());
        assertRow(list(activity).getChildAt(0), "Green", ColorPalette.COLORS[9][0]);
        assertEquals(View.GONE, activity.findViewById(R.id.instructions).getVisibility());
    }

    // Colour button -> swatch -> colour; the saved choice is marked, Back returns to the swatches
    @Test
    public void colourDialogRecoloursRow() throws Exception {
        writeSubs("com.example.zulu;5;6\n");
        NotificationActivity activity = open();
        // Tapping the row's colour button adds the ColorPickerDialog fragment, and idling lets
        // that transaction commit before the lookup by tag.
        list(activity).getChildAt(0).findViewById(R.id.buttonColor).performClick();
        idle(0);
        ColorPickerDialog dialog = (ColorPickerDialog) activity.getFragmentManager().findFragmentByTag("ColorPickerDialog");
        RecyclerView patches = dialog.getDialog().findViewById(R.id.recycler_view);
        View back = dialog.getDialog().findViewById(R.id.back_button);
        // The first level lists 19 swatches, and the stored swatch 5 is marked as selected.
        assertEquals(19, patches.getChildCount());
        assertTrue(patches.getChildAt(5).findViewById(R.id.patch).isSelected());
        // The empty cell after the last patch holds nothing to pick: the tap is dropped.
        View last = patches.getChildAt(18);
        // The point lies half a cell to the right of the last patch, in the grid's empty slot, so
        // no child is hit and the swatch level stays.
        tapAt(patches, last.getRight() + last.getWidth() / 2f, last.getTop() + last.getHeight() / 2f);
        assertEquals(19, patches.getChildCount());
        // Picking swatch 0 swaps in its 10 shades and shows the back button.
        tap(patches, 0);
        assertEquals(10, patches.getChildCount());
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        idle(0);
        assertEquals(19, patches.getChildCount());
        assertEquals(View.GONE, back.getVisibility());

        tap(patches, 9);
        tap(patches, 2);
        // The row updates and the dialog closes after a delay, so the looper is run half a second
        // forward.
        idle(500);
        assertEquals("com.example.zulu;9;3", activity.adapter.getDataset().get(0));
        assertRow(list(activity).getChildAt(0), "com.example.zulu", ColorPalette.COLORS[9][3]);
        assertNull(activity.getFragmentManager().findFragmentByTag("ColorPickerDialog"));
    }

    // A drag past half the width removes the row; rows swiped while one goes all go
    @Test
    public void swipingRowAwayRemovesIt() throws Exception {
        // Dragging the third row 200 px, past half of the 320 px screen, removes zulu and keeps
        // the other two in order.
        writeSubs("com.example.alpha;2;3\ncom.example.mike;5;6\ncom.example.zulu;9;6\n");
        NotificationActivity activity = open();
        swipe(activity, 2, 200, 500);
        assertEquals(Arrays.asList("com.example.alpha;2;3", "com.example.mike;5;6"), activity.adapter.getDataset());
        assertEquals(2, list(activity).getChildCount());

        // drag does not idle, so row 0 is still animating away when row 1 is swiped, and both end
        // up gone.
        drag(activity, 0, 200, 500);
        swipe(activity, 1, 200, 500);
        assertTrue(activity.adapter.getDataset().isEmpty());
    }

    // A short slow drag snaps back, a short fast fling removes
    @Test
    public void shortDragSnapsBackAndFlingRemoves() throws Exception {
        writeSubs("com.example.alpha;2;3\ncom.example.zulu;9;6\n");
        NotificationActivity activity = open();
        View row = list(activity).getChildAt(0);
        // 120 px over 1.2 s is under half the width and slow, so the row settles back with no
        // offset and full opacity.
        swipe(activity, 0, 120, 1200);
        assertEquals(2, activity.adapter.getDataset().size());
        assertEquals(0f, row.getTranslationX(), 0f);
        assertEquals(1f, row.getAlpha(), 0f);
        // 60 px in 30 ms is short but fast enough to count as a fling, so alpha's line is removed.
        swipe(activity, 0, 60, 30);
        assertEquals(Arrays.asList("com.example.zulu;9;6"), activity.adapter.getDataset());

        // A held row is raised and marked; a cancelled gesture lowers and unmarks it.
        row = list(activity).getChildAt(0);
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        View window = activity.getWindow().getDecorView();
        // The offsets +20 and +36 put the finger inside the row, 36 being half of the 72 px row
        // height; held still for a second, the row rises to a Z of 8 and is selected.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 36, 0));
        idle(1000);
        assertTrue(row.isSelected() && row.getTranslationZ() == 8f);
        // Cancelling drops the row back to its resting Z of 2.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_CANCEL, at[0] + 20, at[1] + 36, 0));
        idle(1000);
        assertFalse(row.isSelected());
        assertEquals(2f, row.getTranslationZ(), 0f);
    }

    // Pause and stop write "subs"; reopening shows the same rows
    @Test
    public void pauseAndStopWriteSubs() throws Exception {
        writeSubs("com.example.zulu;9;6\ncom.example.alpha;2;3\n");
        // Pause alone writes the file, sorted by package; deleting it before stop shows that stop
        // writes it again.
        ActivityController<NotificationActivity> controller = start();
        controller.pause();
        String sorted = "com.example.alpha;2;3\ncom.example.zulu;9;6\n";
        assertEquals(sorted, subs());
        assertTrue(app.getFileStreamPath("subs").delete());
        controller.stop();
        assertEquals(sorted, subs());
        // A fresh start reads the rewritten file back into the same rows.
        RecyclerView list = list(open());
        assertRow(list.getChildAt(0), "com.example.alpha", ColorPalette.COLORS[2][3]);
        assertRow(list.getChildAt(1), "com.example.zulu", ColorPalette.COLORS[9][6]);
    }

    // Menu: notification access and the help dialog with links
    @Test
    public void menuOpensListenerSettingsAndHelp() {
        NotificationActivity activity = open();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // performIdentifierAction returns true only when the item was handled.
        assertTrue(menu.performIdentifierAction(R.id.action_auth, 0));
        assertEquals(LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        assertTrue(menu.performIdentifierAction(R.id.action_help, 0));
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Instructions", shadowOf(help).getTitle().toString());
        TextView message = help.findViewById(android.R.id.message);
        // The help text carries two URLSpans, the first with a mailto scheme, and it needs
        // LinkMovementMethod so the links answer taps.
        URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class);
        assertEquals(2, links.length);
        assertTrue(links[0].getURL().startsWith("mailto:"));
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
        // The help dialog's positive button also leads to the notification access settings.
        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    // FAB centres while rows reach its bar, goes back to the right when they fit
    @Test
    public void fabCentresWithLongListAndReturnsRight() throws Exception {
        // Five rows of 76 px with the gaps take 380 px of the 470 px screen and reach the add
        // button's bar, so the button is centred at x = 160, half of 320.
        writeSubs("a;0;6\nb;1;6\nc;2;6\nd;3;6\ne;4;6\n");
        NotificationActivity activity = open();
        View fab = activity.findViewById(R.id.fab);
        assertEquals(160f, fab.getLeft() + fab.getTranslationX() + fab.getWidth() / 2f, 1f);
        // With one row gone the rest fit, and the button slides back until its right side is 16 px
        // from the 320 px edge.
        swipe(activity, 0, 200, 500);
        idle(1000);
        assertEquals(320f - 16, fab.getRight() + fab.getTranslationX(), 1f);
    }

    // Wide screens show the rows in two columns
    @Test
    @Config(qualifiers = "w600dp-h800dp")
    public void wideScreenShowsTwoColumns() throws Exception {
        writeSubs("a;0;6\nb;1;6\n");
        RecyclerView list = list(open());
        // At w600dp the list lays out two columns, so the first two rows share the same top.
        assertEquals(2, list.getNumColumns());
        assertEquals(list.getChildAt(0).getTop(), list.getChildAt(1).getTop());
    }

    @Test
    public void hueBucketSplitsGreysAndHueEdges() {
        // hueBucket is called on an activity that was never started; each case is r, g, b and the
        // expected bucket.
        NotificationActivity activity = new NotificationActivity();
        int[][] cases = {
                {128, 128, 128, 17}, {255, 255, 255, 17}, {0, 0, 0, 17}, {130, 128, 128, 0},
                {255, 59, 0, 0}, {255, 60, 0, 14}, {255, 140, 0, 14}, {255, 141, 0, 12},
                {213, 255, 0, 12}, {212, 255, 0, 9}, {0, 255, 254, 9}, {0, 251, 255, 5},
                {84, 0, 255, 5}, {86, 0, 255, 2}, {254, 0, 255, 2}, {255, 0, 254, 1}};
        // Greys of any lightness go to 17, and a single unit of extra red in (130, 128, 128)
        // already gives a hue, bucket 0; pairs such as (255, 59, 0) and (255, 60, 0) pin each
        // boundary from both sides.
        for (int[] c : cases) {
            // The case itself is the failure message, so a broken boundary names its colour.
            assertEquals(Arrays.toString(c), c[3], activity.hueBucket(Color.rgb(c[0], c[1], c[2])));
        }
    }

    // An icon with no lively colour falls back to its quiet one: grey -> swatch 17, its 500 shade
    @Test
    public void greyIconFallsBackToQuietColour() {
        // A flat grey icon has no lively colour, so the picker falls back to swatch 17 and stores
        // shade 6.
        install("com.example.grey", "Grey", Color.rgb(120, 120, 120));
        NotificationActivity activity = open();
        pickApp(activity, "Grey");
        idle(0);
        assertEquals(Arrays.asList("com.example.grey;17;6"), activity.adapter.getDataset());
    }

    // A subscribed package's line is added once and removed with its notification
    @Test
    public void listenerMirrorsSubscribedNotifications() throws Exception {
        writeSubs("com.example.alpha;2;3\ncom.example.zulu;9;6\n");
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        // Only packages listed in "subs" are mirrored, each with its line exactly as stored there.
        listener.onNotificationPosted(notification("com.example.zulu"));
        assertEquals("com.example.zulu;9;6", active());
        // A repeated post of zulu and a post from a package not in "subs" both leave the file
        // unchanged.
        listener.onNotificationPosted(notification("com.example.zulu"));
        listener.onNotificationPosted(notification("com.example.other"));
        assertEquals("com.example.zulu;9;6", active());
        listener.onNotificationPosted(notification("com.example.alpha"));
        // Lines keep the order they were posted in, joined by newlines with no trailing newline.
        assertEquals("com.example.zulu;9;6\ncom.example.alpha;2;3", active());
        // Removing zulu drops its line and keeps the rest.
        listener.onNotificationRemoved(notification("com.example.zulu"));
        assertEquals("com.example.alpha;2;3", active());
    }

    // The listener matches whole package names: a prefix of a subscribed one is not it
    @Test
    public void listenerMatchesWholePackageNames() throws Exception {
        writeSubs("com.example.app.pro;5;6\n");
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        // com.example.app is a prefix of the subscribed com.example.app.pro but not a match, so
        // the file is never created.
        listener.onNotificationPosted(notification("com.example.app"));
        assertFalse(listener.getFileStreamPath("active_notifications").exists());
        // Once com.example.app itself is subscribed, its own line is written rather than pro's.
        writeSubs("com.example.app.pro;5;6\ncom.example.app;9;6\n");
        listener.onNotificationPosted(notification("com.example.app"));
        assertEquals("com.example.app;9;6", active());
        listener.onNotificationPosted(notification("com.example.app.pro"));
        // After pro is posted and app is removed, only pro's line remains.
        listener.onNotificationRemoved(notification("com.example.app"));
        assertEquals("com.example.app.pro;5;6", active());
    }

    private ActivityController<NotificationActivity> start() {
        // setup runs create, start, post-create and resume, and a second of looper time lets
        // loading and the first animations finish.
        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class).setup();
        idle(1000);
        return controller;
    }

    private NotificationActivity open() {
        return start().get();
    }

    private static void idle(long millis) {
        // idleFor moves the clock forward and runs whatever falls due, and the idle after it runs
        // anything those tasks posted for now.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(getMainLooper()).idle();
    }

    private static RecyclerView list(NotificationActivity activity) {
        return activity.findViewById(R.id.notifyRecyclerView);
    }

    /**
     * Checks the label text and the colour of the first layer of the ripple behind the colour
     * button.
     */
    private static void assertRow(View row, String label, String colour) {
        assertEquals(label, ((TextView) row.findViewById(R.id.textView)).getText().toString());
        RippleDrawable background = (RippleDrawable) row.findViewById(R.id.buttonColor).getBackground();
        assertEquals(Color.parseColor(colour), ((ColorDrawable) background.getDrawable(0)).getColor());
    }

    /** Installs an app with the given label and, unless 0, an icon of one colour. */
    private void install(String packageName, CharSequence label, int colour) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The package manager returns nonLocalizedLabel as the label when it is set, so styled
        // text reaches the picker as it is.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Zero means no icon; any other colour fills a 48 x 48 bitmap, so the icon holds exactly
        // one colour.
        if (colour != 0) {
            Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            icon.eraseColor(colour);
            shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new BitmapDrawable(app.getResources(), icon));
        }
    }

    /** Taps the add button and picks the app with this label from the dialog it opens. */
    private static AlertDialog pickApp(NotificationActivity activity, String label) {
        activity.findViewById(R.id.fab).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter apps = picker.getListView().getAdapter();
        for (int i = 0; i < apps.getCount(); i++) {
            // Offered items are compared to the wanted label with String.equals, and the first
            // equal one is clicked.
            if (label.equals(apps.getItem(i))) {
                shadowOf(picker).clickOnItem(i);
                return picker;
            }
        }
        throw new AssertionError(label + " not offered");
    }

    private void writeSubs(String lines) throws Exception {
        // Mode 0 is MODE_PRIVATE, which replaces any earlier "subs" content.
        try (FileOutputStream out = app.openFileOutput("subs", 0)) {
            out.write(lines.getBytes());
        }
    }

    private String subs() throws Exception {
        return new String(Files.readAllBytes(app.getFileStreamPath("subs").toPath()));
    }

    private String active() throws Exception {
        return new String(Files.readAllBytes(app.getFileStreamPath("active_notifications").toPath()));
    }

    private static StatusBarNotification notification(String packageName) {
        // The name fills both package fields, and id 1, post time 1000 and an empty Notification
        // for the current user fill the rest.
        return new StatusBarNotification(packageName, packageName, 1, null, 1000, 0, 0,
                new android.app.Notification(), Process.myUserHandle(), 0);
    }

    /** Taps a colour patch where it is shown. */
    private static void tap(RecyclerView patches, int position) {
        View patch = patches.getChildAt(position);
        // Touches go to the list itself, so the centre of the patch comes from its layout bounds
        // within the list.
        tapAt(patches, patch.getLeft() + patch.getWidth() / 2f, patch.getTop() + patch.getHeight() / 2f);
    }

    private static void tapAt(RecyclerView patches, float x, float y) {
        // A down and an up at the same point, 50 ms apart, read as a tap.
        patches.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        patches.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    /** Drags a row to the right by dx px in the given time, as a finger on the screen would. */
    private static void swipe(NotificationActivity activity, int position, int dx, long millis) {
        drag(activity, position, dx, millis);
        idle(1000);
    }

    private static void drag(NotificationActivity activity, int position, int dx, long millis) {
        int[] at = new int[2];
        // Events go to the window's decor view, so the row's place is taken in screen coordinates.
        list(activity).getChildAt(position).getLocationOnScreen(at);
        float x = at[0] + 20;
        float y = at[1] + 36;
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten evenly spaced moves, the i-th at time millis * i / 10, give a steady speed of dx
        // over millis; for example, 200 px over 500 ms is 20 px every 50 ms.
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, millis * i / 10, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
        }
        // The up lands on the final point, and no idle follows, so any animation started here is
        // still pending.
        window.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, x + dx, y, 0));
    }
}
