/*
 * Checks the daydream's size, background, clock fade-in and touch handling with the shared helpers
 * from WallpaperTest. Each test stores its settings in the pollock_dream preferences first and
 * only then starts the service through Host.dream. It then advances the main looper in 33 ms
 * frames so the dream has drawn before anything is asserted.
 */
package com.quaneto.pollock.animation;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.quaneto.pollock.Host;
import com.quaneto.pollock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static com.quaneto.pollock.animation.WallpaperTest.background;
import static com.quaneto.pollock.animation.WallpaperTest.brushes;
import static com.quaneto.pollock.animation.WallpaperTest.count;
import static com.quaneto.pollock.animation.WallpaperTest.idle;
import static com.quaneto.pollock.animation.WallpaperTest.prefs;
import static com.quaneto.pollock.animation.WallpaperTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The daydream: DaydreamService in the window the dream manager gives it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DaydreamTest {

    static DreamView view(DaydreamService dream) {
        // Reads the service's private dreamView field by reflection, so renaming that field breaks
        // these tests and DrawingTest.
        return ReflectionHelpers.getField(dream, "dreamView");
    }

    /** What the display shows after the window has been drawn for about a second. */
    private static Bitmap show(DaydreamService dream) {
        Bitmap picture = null;
        // Thirty frames of 33 ms make about a second; every frame is rendered but only the last is
        // returned.
        for (int i = 0; i < 30; i++) {
            idle(33);
            picture = Host.picture(dream.getWindow().getDecorView());
        }
        return picture;
    }

    private static void tap(View window, int x, int y, int holdMillis) {
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, x, y));
        // The idle between down and up is the hold time, which decides whether the view sees a tap
        // or a long press.
        idle(holdMillis);
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1, x, y));
    }

    @Test
    public void theDreamShowsTheDrawingFullScreen() {
        DaydreamService dream = Host.dream();
        Bitmap picture = show(dream);

        assertTrue(dream.isFullscreen());
        View decor = dream.getWindow().getDecorView();
        // The dream view must be sized to fill the whole decor view.
        assertEquals(decor.getWidth(), view(dream).getWidth());
        assertEquals(decor.getHeight(), view(dream).getHeight());
        assertTrue(background(picture, RuntimeEnvironment.getApplication().getColor(R.color.PrimaryDark)));
    }

    @Test
    public void theClockIsDrawnWhenChosenAndFadesIn() {
        // commit writes synchronously, so the setting is stored before Host.dream starts the
        // service that reads it.
        prefs("pollock_dream").edit().putBoolean("pref_time_show", true).commit();
        DaydreamService dream = Host.dream();

        // White, the clock's default colour, is in no brush colour. At 30 fps the clock's alpha
        // rises by one a frame, so it is still faint after a second and white after ten.
        assertEquals(0, count(show(dream), 0xFFFFFFFF));
        // The first show, these eight and the last make ten seconds. At one alpha step per frame
        // the clock is opaque after 255 frames, about 8.5 seconds, so the last second is drawn in
        // full white.
        for (int second = 1; second < 9; second++) {
            show(dream);
        }
        assertTrue(count(show(dream), 0xFFFFFFFF) > 100);
    }

    @Test
    public void notInteractiveAnyTouchEndsTheDreamAndBrightnessIsHandedOn() {
        prefs("pollock_dream").edit().putBoolean("pref_performance_interactive", false)
                .putBoolean("pref_performance_bright", false).commit();
        DaydreamService dream = Host.dream();
        show(dream);
        assertFalse(dream.isInteractive());
        assertFalse(dream.isScreenBright());

        // A lone ACTION_DOWN, with no matching up, must be enough to stop a non-interactive dream.
        dream.getWindow().getDecorView().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 100, 100));

        assertTrue(shadowOf(dream).isStoppedBySelf());
    }

    @Test
    public void interactiveATapAddsABrushAndALongPressEndsTheDream() {
        prefs("pollock_dream").edit().putInt("pref_mechanics_max_brushes", 1).commit();
        DaydreamService dream = Host.dream();
        show(dream);
        assertTrue(dream.isInteractive() && dream.isScreenBright());
        View window = dream.getWindow().getDecorView();
        List<Walker> brushes = brushes(view(dream));
        // brushes must hand back the view's own list, since its size is read again after the tap.
        int before = brushes.size();

        tap(window, 100, 120, 50);
        assertEquals(before + 1, brushes.size());
        // The new brush is appended at the end and starts exactly at the tap's x.
        assertEquals(100, brushes.get(before).position.x, 0);
        assertFalse(shadowOf(dream).isStoppedBySelf());

        idle(500);
        // Holding 100 ms past the system long-press timeout makes this touch a long press rather
        // than another tap.
        tap(window, 100, 120, ViewConfiguration.getLongPressTimeout() + 100);
        assertTrue(shadowOf(dream).isStoppedBySelf());
    }
}
