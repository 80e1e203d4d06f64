/*
 * Checks how brush colours are chosen and filtered, how the live wallpaper switches to lock-screen
 * colours and how walkers stay inside the margins. It also checks how the clear-delay setting maps
 * to frames and the fixed results of remap and PerlinNoise. Colour tests start a dream and set the
 * view's filter fields or preferences, then call addBrushAt hundreds of times, collecting each new
 * brush's colour into a set. Comparing that set with a palette row checks both that every allowed
 * shade appears and that no other does. Preferences changed after the view exists count only once
 * the test calls loadDreamPreferences or refresh.
 */
package com.quaneto.pollock.animation;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;

import com.quaneto.pollock.Host;
import com.quaneto.pollock.MainActivity;
import com.quaneto.pollock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.quaneto.pollock.animation.DaydreamTest.view;
import static com.quaneto.pollock.animation.WallpaperTest.background;
import static com.quaneto.pollock.animation.WallpaperTest.brushes;
import static com.quaneto.pollock.animation.WallpaperTest.idle;
import static com.quaneto.pollock.animation.WallpaperTest.mostly;
import static com.quaneto.pollock.animation.WallpaperTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawing rules that the wallpaper and the dream rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.SurfaceShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {

    /** The view of a started dream, drawn once. */
    private static DreamView dreamView() {
        DaydreamService dream = Host.dream();
        Host.picture(dream.getWindow().getDecorView());
        return view(dream);
    }

    /** The colours of a palette row at the given indices. */
    private static Set<Integer> row(int swatch, int from, int to) {
        Set<Integer> colours = new HashSet<>();
        for (int i = from; i <= to; i++) {
            // Palette entries are colour strings parsed by Color.parseColor; both ends are
            // inclusive, so row(4, 0, 10) is the 11 shades of row 4.
            colours.add(Color.parseColor(ColorPalette.palette[swatch][i]));
        }
        return colours;
    }

    /** The colours of the brushes that many taps add. */
    private static Set<Integer> tapColours(DreamView view, int taps) {
        Set<Integer> colours = new HashSet<>();
        List<Walker> brushes = brushes(view);
        for (int i = 0; i < taps; i++) {
            view.addBrushAt(150, 150);
            // The brush just added is removed again, so the view's list keeps its size however
            // many taps a test makes.
            colours.add(brushes.remove(brushes.size() - 1).getPaint().getColor());
        }
        return colours;
    }

    private static int tapColour(DreamView view) {
        return tapColours(view, 1).iterator().next();
    }

    private static void activeNotifications(String lines) throws Exception {
        // Mode 0 replaces the whole file, so each call sets exactly the lines the dream reads
        // next.
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("active_notifications", 0)) {
            out.write(lines.getBytes());
        }
    }

    @Test
    public void notificationColoursCycleThroughTheActiveNotifications() throws Exception {
        prefs("pollock_dream").edit().putBoolean("pref_notify_enable", true).putString("pref_notify_frequency", "1")
                .putStringSet("pref_appearance_brush", new HashSet<>(Arrays.asList("4"))).commit();
        DreamView view = dreamView();

        // No file: the chosen brush colours.
        assertTrue(row(4, 0, 10).contains(tapColour(view)));

        activeNotifications("a;5;6\n\nb;9;3\n");
        // Entry a;5;6 gives palette[5][6] and b;9;3 gives palette[9][3]. The blank line between
        // them is skipped, and after the last entry the cycle starts over at the first.
        assertEquals(Color.parseColor(ColorPalette.palette[5][6]), tapColour(view));
        assertEquals(Color.parseColor(ColorPalette.palette[9][3]), tapColour(view));
        assertEquals(Color.parseColor(ColorPalette.palette[5][6]), tapColour(view));
        assertEquals(Color.parseColor(ColorPalette.palette[9][3]), tapColour(view));

        // Fewer lines than before: back to the first, which can't be parsed.
        activeNotifications("c;5;x\n");
        // The colour is 0, which is fully transparent.
        assertEquals(0, tapColour(view));

        prefs("pollock_dream").edit().putBoolean("pref_notify_enable", false).commit();
        activeNotifications("a;5;6\n");
        // Only after the reload does the disabled notification setting count, so the file just
        // written is ignored and 50 taps stay within row 4.
        view.loadDreamPreferences();
        assertTrue(row(4, 0, 10).containsAll(tapColours(view, 50)));
    }

    @Test
    public void brushColoursComeFromTheChosenSetsOrRedAndGrey() {
        DreamView view = dreamView();
        // With the dark filter off, all 11 shades of the default rows 0 and 17 are allowed.
        view.avoidDark = false;
        Set<Integer> redAndGrey = row(0, 0, 10);
        redAndGrey.addAll(row(17, 0, 10));
        // 500 random picks over 22 shades make a missed shade very unlikely, so set equality is a
        // stable check.
        assertEquals(redAndGrey, tapColours(view, 500));

        prefs("pollock_dream").edit().putStringSet("pref_appearance_brush", new HashSet<>(Arrays.asList("9", "12")))
                .putBoolean("pref_appearance_brush_avoid_dark", false).commit();
        view.loadDreamPreferences();
        Set<Integer> greenAndYellow = row(9, 0, 10);
        greenAndYellow.addAll(row(12, 0, 10));
        assertEquals(greenAndYellow, tapColours(view, 500));
    }

    @Test
    public void filtersDropThePaleBrightOrDarkShadesButNeverAll() {
        prefs("pollock_dream").edit().putStringSet("pref_appearance_brush", new HashSet<>(Arrays.asList("5"))).commit();
        DreamView view = dreamView();
        // Indices 0-3 of a row are its pale group, 4-6 its bright one and 7-10 its dark one.
        boolean[][] filters = {
                {false, false, false}, {true, false, false}, {false, true, true}, {true, true, true}};
        // Each filter row is pale, bright, dark. Avoiding pale keeps 4-10, and avoiding bright and
        // dark keeps 0-3. Avoiding all three would leave nothing, so the whole row 0-10 is kept.
        int[][] kept = {{0, 10}, {4, 10}, {0, 3}, {0, 10}};
        for (int i = 0; i < filters.length; i++) {
            view.avoidPale = filters[i][0];
            view.avoidBright = filters[i][1];
            view.avoidDark = filters[i][2];
            assertEquals(row(5, kept[i][0], kept[i][1]), tapColours(view, 300));
        }

        // Locked, the lock screen's filters apply instead, even with every home-screen filter on.
        view.isLocked = true;
        // The home filters are all still on from the last loop pass. With only the lock-screen
        // dark filter on, 7-10 are dropped and 0-6 remain. Turning pale and bright on as well
        // would drop every group, so all 11 come back.
        view.lockscreenAvoidPale = false;
        view.lockscreenAvoidDark = true;
        assertEquals(row(5, 0, 6), tapColours(view, 300));
        view.lockscreenAvoidPale = true;
        view.lockscreenAvoidBright = true;
        assertEquals(row(5, 0, 10), tapColours(view, 300));
    }

    @Test
    public void whileLockedTheWallpaperTakesTheLockScreenColours() {
        prefs("pollock_lwp").edit().putInt("pref_lockscreen_background_color_swatch", 9).putInt("pref_lockscreen_background_color", 2)
                .putStringSet("pref_lockscreen_brush", new HashSet<>(Arrays.asList("12")))
                .putStringSet("pref_appearance_brush", new HashSet<>(Arrays.asList("0"))).commit();
        LwpEngine engine = Host.wallpaper(480, 800);
        idle(500);
        KeyguardManager keyguard = (KeyguardManager) engine.service.getSystemService(Context.KEYGUARD_SERVICE);

        // Robolectric's keyguard shadow now reports restricted input mode, which stands for a
        // locked screen here.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        idle(500);
        // Locked but with lock-screen colours not yet enabled, the background stays the home dark
        // colour.
        assertTrue(background(Host.surface(engine).bitmap, WallpaperTest.DARK));

        prefs("pollock_lwp").edit().putBoolean("pref_lockscreen_enable", true).commit();
        idle(2500);
        assertTrue(mostly(Host.surface(engine).bitmap, Color.parseColor(ColorPalette.palette[9][3])));
        for (Walker brush : brushes(WallpaperTest.view(engine))) {
            // Forcing the alpha byte to 0xFF lets brush colours that carry partial alpha be
            // compared with the opaque palette shades.
            assertTrue(row(12, 0, 10).contains(brush.getPaint().getColor() | 0xFF000000));
        }

        shadowOf(keyguard).setinRestrictedInputMode(false);
        idle(2500);
        assertTrue(mostly(Host.surface(engine).bitmap, WallpaperTest.DARK));
        for (Walker brush : brushes(WallpaperTest.view(engine))) {
            assertTrue(row(0, 0, 10).contains(brush.getPaint().getColor() | 0xFF000000));
        }
    }

    @Test
    public void walkersTurnBackInsideTheMargins() {
        DreamView view = dreamView();
        Point size = view.getBoundarySize();
        // Half the edge margin puts each walker inside the margin, at both the low and the high
        // corner; moves are random, so the check runs 100 times.
        int near = DreamView.edgeMargin / 2;
        for (int i = 0; i < 100; i++) {
            Walker low = new Walker(view, near, near, 2);
            low.jump();
            assertTrue(low.position.x >= near && low.position.y >= near);
            Walker high = new Walker(view, size.x - near, size.y - near, 2);
            // With zero velocity, any step comes from wander itself.
            high.velocity = new Vector2(0, 0);
            high.wander();
            assertTrue(high.position.x <= size.x - near && high.position.y <= size.y - near);
        }
    }

    @Test
    public void theClearDelaySettingPicksTheFramesBeforeAClear() {
        DreamView view = dreamView();
        String[] settings = {"0", "1", "2", "9"};
        // Settings 0, 1 and 2 give 500, 2000 and 4000 frames; the unlisted 9 falls back to 1000.
        int[] frames = {500, 2000, 4000, 1000};
        for (int i = 0; i < settings.length; i++) {
            prefs("pollock_dream").edit().putString("pref_mechanics_clear_delay", settings[i]).commit();
            view.loadDreamPreferences();
            assertEquals(frames[i], view.clearDelay);
        }
    }

    @Test
    public void remapMapsLinearlyBetweenRanges() {
        // 5 is halfway through 0-10, so 100 + 0.5 × 100 = 150. 15 lies 1.5 of the way along,
        // giving 250, so values outside the source range are extrapolated, not clamped.
        assertEquals(150, ColorUtils.remap(5, 0, 10, 100, 200), 0);
        assertEquals(250, ColorUtils.remap(15, 0, 10, 100, 200), 0);
        // The top of the source range maps to the second target bound, so a descending target
        // range works; the tolerance covers float rounding.
        assertEquals(180, ColorUtils.remap(0.3f, -0.25f, 0.3f, 300, 180), 1e-4);
    }

    @Test
    public void perlinNoiseIsFixedByItsSeed() {
        // Perlin gradient noise is zero at integer points. The other two values are pinned to
        // 1e-15, so any change to how the noise is seeded fails the test.
        assertEquals(0, PerlinNoise.noise(3), 0);
        assertEquals(-0.06119214300509088, PerlinNoise.noise(1.25), 1e-15);
        assertEquals(0.2771068117290433, PerlinNoise.noise(27.6), 1e-15);
    }

    @Test
    public void theSettingsHeaderRunsInLiveWallpaperMode() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        DreamView header = activity.findViewById(R.id.dream_view);
        // The settings header is a DreamView in live-wallpaper mode, unlike the view inside a
        // dream.
        assertTrue(header.isLiveWallpaper);
        assertFalse(dreamView().isLiveWallpaper);

        // refresh picks up the pollock_lwp preferences. Here setting 2 gives 500 frames rather
        // than the 4000 the dream maps it to, and direction 3.
        prefs("pollock_lwp").edit().putString("pref_mechanics_clear_delay", "2").commit();
        header.refresh();
        assertEquals(500, header.clearDelay);
        assertEquals(3, header.direction);
    }
}
