/*
 * Runs one component named by the start system property under Robolectric with native graphics,
 * and advances the paused main looper so the component can draw. It then reports what the
 * component shows. Both activities go through show, which idles three seconds, prints every
 * visible non-empty text and renders the decor view. The wallpaper and dream cases step time
 * themselves and print a frame count. Any picture that results is written as a PNG under target.
 */
package com.quaneto.pollock;

import android.app.Activity;
import android.graphics.Bitmap;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaneto.pollock.animation.DaydreamService;
import com.quaneto.pollock.animation.LwpEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts one of the app's components as Android would and leaves it running for a moment:
 * mvn -q test -Dtest=Start -Dstart=main|notifications|wallpaper|daydream|listener
 * It prints what the screen shows and saves a picture of it as target/start-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.SurfaceShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Without -Dstart the main activity is started.
        String name = System.getProperty("start", "main");
        Bitmap picture = null;
        switch (name) {
            case "main":
                picture = show(Robolectric.buildActivity(MainActivity.class).setup().get());
                break;
            case "notifications":
                picture = show(Robolectric.buildActivity(NotificationActivity.class).setup().get());
                break;
            case "wallpaper": {
                // 480 by 800 is the size of the surface the engine draws into; its frame count and
                // bitmap are read back after three seconds.
                LwpEngine engine = Host.wallpaper(480, 800);
                run();
                System.out.println("Frames drawn: " + Host.surface(engine).frames);
                picture = Host.surface(engine).bitmap;
                break;
            }
            case "daydream": {
                DaydreamService dream = Host.dream();
                View window = dream.getWindow().getDecorView();
                int frames = 0;
                // 90 steps of 33 ms come to about three seconds, as in run. Each step re-renders
                // the window, so picture ends as the last frame and frames counts steps, not
                // frames the dream drew.
                for (; frames < 90; frames++) {
                    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(33));
                    picture = Host.picture(window);
                }
                System.out.println("Frames drawn: " + frames);
                break;
            }
            case "listener": {
                NotificationListener listener = Robolectric.setupService(NotificationListener.class);
                // Mode 0 is Context.MODE_PRIVATE, which replaces any earlier subs file; its one
                // line names the same package the notification below is posted from.
                try (FileOutputStream subs = listener.openFileOutput("subs", 0)) {
                    subs.write("com.android.settings;5;6\n".getBytes());
                }
                listener.onNotificationPosted(new StatusBarNotification("com.android.settings", "com.android.settings",
                        1, null, 1000, 0, 0, new android.app.Notification(), android.os.Process.myUserHandle(), 0));
                // Files.readAllBytes throws if the listener did not create active_notifications.
                System.out.println("active_notifications: "
                        + new String(Files.readAllBytes(listener.getFileStreamPath("active_notifications").toPath())));
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown component " + name);
        }
        // Only the listener case leaves picture null, so it saves nothing.
        if (picture != null) {
            Files.createDirectories(Paths.get("target"));
            try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/start-" + name + ".png");
        }
    }

    private static void run() {
        // Robolectric's main looper is paused, so nothing posted or delayed runs until idleFor
        // moves its clock forward.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static Bitmap show(Activity activity) {
        run();
        View window = activity.getWindow().getDecorView();
        printTexts(window);
        return Host.picture(window);
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons and other TextView subclasses are printed too; empty texts are not.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Shows: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
