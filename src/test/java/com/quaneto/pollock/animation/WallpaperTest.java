/*
 * Robolectric tests of the live wallpaper engine, run with native graphics and Host's surface
 * shadow so that frames are drawn into a real bitmap that the tests count and scan. Each test
 * writes settings to the "pollock_lwp" preferences, gets an engine from Host.wallpaper, moves the
 * main looper's clock forward with idle, and then checks frame counts, pixel colours, broadcast
 * intents or private engine state read by reflection. The pixel helpers judge a picture by how
 * many pixels exactly match one colour, and touch builds the multi-finger events fed to the
 * engine's touch handler.
 */
package com.quaneto.pollock.animation;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.MotionEvent;

import com.quaneto.pollock.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live wallpaper: LwpService's engine shown on a surface as the wallpaper manager would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.SurfaceShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    /**
     * The background expected when no colour is stored, as the second test checks before changing
     * settings; matches also treats it as the one non-stroke colour.
     */
    static final int DARK = Color.parseColor("#212121");

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static void idle(int millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Reads a private field by name, so renaming "dreamView" (or "brushes" below) breaks these
     * tests only when they run, not when they compile.
     */
    static DreamView view(LwpEngine engine) {
        return ReflectionHelpers.getField(engine, "dreamView");
    }

    static List<Walker> brushes(DreamView view) {
        return ReflectionHelpers.getField(view, "brushes");
    }

    /**
     * Compares whole ARGB ints, so a pixel must match in alpha too; at 480 by 800 this makes
     * 384000 getPixel calls.
     */
    static int count(Bitmap bitmap, int colour) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == colour) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Whether most of the picture, but not all of it, is the colour: a background with strokes. */
    static boolean background(Bitmap bitmap, int colour) {
        int n = count(bitmap, colour);
        // Both bounds use integer arithmetic: at 480 by 800, n must be above 192000 and below
        // 384000, so a plain fill with no strokes fails.
        return n > bitmap.getWidth() * bitmap.getHeight() / 2 && n < bitmap.getWidth() * bitmap.getHeight();
    }

    /**
     * Whether most of the picture is the colour. After a fade the new brushes may all have stopped
     * before the last fill, so no strokes need show.
     */
    static boolean mostly(Bitmap bitmap, int colour) {
        return count(bitmap, colour) > bitmap.getWidth() * bitmap.getHeight() / 2;
    }

    /**
     * Pointer i gets id i and sits 60 px right of the one before on the same row, so two fingers
     * at (100, 400) touch (100, 400) and (160, 400); down time and event time are both now.
     */
    static MotionEvent touch(int action, int fingers, float x, float y) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + 60 * i;
            coords[i].y = y;
        }
        long now = android.os.SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void drawsFramesOnTheSurfaceAtTheStoredRate() {
        // A rate of 10 gives one frame each 100 ms, which the frame count below relies on.
        prefs("pollock_lwp").edit().putInt("pref_performance_framerate", 10)
                .putInt("pref_appearance_background_color_swatch", 5)
                .putInt("pref_appearance_background_color", 2).commit();
        Host.SurfaceShadow surface = Host.surface(Host.wallpaper(480, 800));

        idle(1000);

        // One frame at once, then one each 100 ms.
        assertEquals(11, surface.frames, 1);
        // Stored colour 2 of swatch 5 is expected to show as palette column 3.
        assertTrue(background(surface.bitmap, Color.parseColor(ColorPalette.palette[5][3])));
    }

    private static float hue(int colour) {
        float[] hsv = new float[3];
        Color.colorToHSV(colour, hsv);
        return hsv[0];
    }

    @Test
    public void aSettingChangeRedrawsTheViewAndTellsTheWidgetsUntilDestroyed() {
        Application app = RuntimeEnvironment.getApplication();
        // This list is read again after each commit, so the test relies on it growing as
        // broadcasts go out.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        LwpEngine engine = Host.wallpaper(480, 800);
        idle(500);
        assertTrue(background(Host.surface(engine).bitmap, DARK));

        prefs("pollock_lwp").edit().putStringSet("pref_appearance_brush", new HashSet<>(Arrays.asList("9"))).commit();
        // No idle comes between the commit and this read, so the broadcast must be sent while the
        // commit's change is handled.
        Intent intent = sent.get(sent.size() - 1);
        assertEquals("com.example.formclockwidget.EXTERNAL_LWP", intent.getAction());
        assertEquals(app.getPackageName(), intent.getStringExtra("lwp_package"));
        // Colours are jittered in saturation and value only: #212121 stays grey, green stays green.
        int grey = intent.getIntExtra("lwp_color1", 0);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        assertEquals(123, hue(intent.getIntExtra("lwp_color2", 0)), 8);
        assertEquals(123, hue(intent.getIntExtra("lwp_color3", 0)), 8);

        prefs("pollock_lwp").edit().putInt("pref_appearance_background_color_swatch", 5)
                .putInt("pref_appearance_background_color", 5).commit();
        intent = sent.get(sent.size() - 1);
        // Stored colour 5 is checked against palette column 6, as colour 2 was against column 3 in
        // the first test.
        int blue = Color.parseColor(ColorPalette.palette[5][6]);
        assertEquals(hue(blue), hue(intent.getIntExtra("lwp_color1", 0)), 3);
        idle(2500);
        assertTrue(mostly(Host.surface(engine).bitmap, blue));

        engine.onDestroy();
        // After onDestroy a setting change must add no broadcast, so the size must stay the same.
        int count = sent.size();
        prefs("pollock_lwp").edit().putInt("pref_appearance_background_color", 2).commit();
        assertEquals(count, sent.size());
    }

    @Test
    public void aTapAddsABrushWhereItTouches() {
        // With at most one brush, the assertion below shows that a tap still adds a second brush
        // beyond the cap.
        prefs("pollock_lwp").edit().putInt("pref_mechanics_max_brushes", 1).commit();
        LwpEngine engine = Host.wallpaper(480, 800);
        idle(200);
        List<Walker> brushes = brushes(view(engine));
        assertEquals(1, brushes.size());

        engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 240, 400));
        engine.onTouchEvent(touch(MotionEvent.ACTION_UP, 1, 240, 400));

        assertEquals(2, brushes.size());
        // A delta of 0: the new brush must start exactly at the touch point.
        assertEquals(240, brushes.get(1).position.x, 0);
        assertEquals(400, brushes.get(1).position.y, 0);
    }

    @Test
    public void aTwoFingerTouchSlidesThePortraitDrawingOffAndBack() {
        // Animation frames come with the clock only, as on a device.
        ShadowChoreographer.setPaused(true);
        LwpEngine engine = Host.wallpaper(480, 800);
        idle(200);
        DreamView view = view(engine);

        engine.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 2, 100, 400));
        idle(1800);
        // After 1.8 s the portrait drawing has slid sideways only, more than 10 px along x and
        // none along y.
        assertTrue(view.offsetX > 10 && view.offsetY == 0);

        // Fully off screen after the 3.5 s slide: cleared, and on its way back.
        idle(2200);
        assertFalse(view.moving);

        // By now 8 s have passed since the touch; the offsets must be back within 2 px of zero and
        // drawing must have started again, with fewer idle frames than the clear delay.
        idle(4000);
        assertEquals(0, view.offsetX, 2);
        assertEquals(0, view.offsetY, 2);
        assertTrue(view.moving && view.idleFrames < view.clearDelay);
    }

    @Test
    public void homeScreenScrollingShiftsTheDrawingOnlyWhenEnabled() {
        // Both settings run in one test, each with its own engine and surface.
        for (boolean scroll : new boolean[]{true, false}) {
            prefs("pollock_lwp").edit().putBoolean("pref_performance_scroll", scroll).commit();
            LwpEngine engine = Host.wallpaper(480, 800);
            Host.SurfaceShadow surface = Host.surface(engine);
            idle(1500);
            // The copy holds this frame still, whatever later frames do to surface.bitmap.
            Bitmap before = surface.bitmap.copy(Bitmap.Config.ARGB_8888, false);

            // Arguments are x offset, y offset, x step, y step, x pixels and y pixels, so this is
            // a 240 px shift to the left along x only.
            engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, -240, 0);
            idle(34);

            int shifted = matches(before, surface.bitmap, 50);
            int still = matches(before, surface.bitmap, 0);
            // Scrolling must make more stroke pixels line up 50 px across than in place; with
            // scrolling off the reverse must hold.
            assertEquals(scroll, shifted > still);
        }
    }

    /** How many stroke pixels of before appear dx pixels further right in after. */
    private static int matches(Bitmap before, Bitmap after, int dx) {
        int n = 0;
        // x stops dx short of the width so that x + dx stays inside after, e.g. x runs 0 to 429
        // for dx 50 at width 480.
        for (int x = 0; x < before.getWidth() - dx; x++) {
            for (int y = 0; y < before.getHeight(); y++) {
                int pixel = before.getPixel(x, y);
                // Pixels that equal DARK are skipped, so only stroke pixels are counted.
                if (pixel != DARK && after.getPixel(x + dx, y) == pixel) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void hiddenItDrawsNoFramesAndShownAgainItResumes() {
        LwpEngine engine = Host.wallpaper(480, 800);
        Host.SurfaceShadow surface = Host.surface(engine);
        idle(500);
        // Turned to landscape, shown again on the new size.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 800, 480);

        engine.onVisibilityChanged(false);
        int frames = surface.frames;
        idle(1000);
        // Not one frame may be drawn during the second that it is hidden.
        assertEquals(frames, surface.frames);

        engine.onVisibilityChanged(true);
        // The size from onSurfaceChanged, given while the engine was still shown, must be in the
        // view once it is shown again.
        assertEquals(new Point(800, 480), view(engine).getBoundarySize());
        idle(1000);
        // At least 29 frames in one second, so the default rate must be near 30 a second or more.
        assertTrue(surface.frames >= frames + 29);
    }
}
