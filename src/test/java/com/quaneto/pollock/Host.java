package com.quaneto.pollock;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.internal.policy.PhoneWindow;
import com.android.internal.view.BaseSurfaceHolder;
import com.quaneto.pollock.animation.DaydreamService;
import com.quaneto.pollock.animation.LwpEngine;
import com.quaneto.pollock.animation.LwpService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that Robolectric leaves out: the surface that the wallpaper manager gives a
 * wallpaper engine, and the window that the dream manager gives a dream.
 */
public class Host {

    /**
     * A wallpaper engine's surface, backed by a bitmap of the holder's surface frame.
     */
    @Implements(className = "com.android.internal.view.BaseSurfaceHolder")
    public static class SurfaceShadow {
        @RealObject
        BaseSurfaceHolder holder;
        public Bitmap bitmap;
        public int frames;

        @Implementation
        protected Canvas lockCanvas() {
            Rect frame = holder.getSurfaceFrame();
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
            }
            return new Canvas(bitmap);
        }

        @Implementation
        protected void unlockCanvasAndPost(Canvas canvas) {
            frames++;
        }
    }

    /**
     * Starts the wallpaper service and shows its engine on a surface of the given size.
     */
    public static LwpEngine wallpaper(int width, int height) {
        LwpService service = Robolectric.setupService(LwpService.class);
        LwpEngine engine = (LwpEngine) service.onCreateEngine();
        BaseSurfaceHolder holder = (BaseSurfaceHolder) engine.getSurfaceHolder();
        holder.setSurfaceFrameSize(width, height);
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
        return engine;
    }

    public static SurfaceShadow surface(LwpEngine engine) {
        return Shadow.extract(engine.getSurfaceHolder());
    }

    /**
     * Starts the daydream service and attaches it to a window of its own.
     */
    public static DaydreamService dream() {
        DaydreamService service = Robolectric.setupService(DaydreamService.class);
        WindowManager windowManager = service.getSystemService(WindowManager.class);
        Window window = new PhoneWindow(service);
        window.setWindowManager(windowManager, null, "dream");
        ReflectionHelpers.callInstanceMethod(service, "onWindowCreated", ClassParameter.from(Window.class, window));
        ReflectionHelpers.setField(service, "mDispatchAfterOnAttachedToWindow", (Runnable) service::onDreamingStarted);
        windowManager.addView(window.getDecorView(), window.getAttributes());
        shadowOf(getMainLooper()).idle();
        return service;
    }

    /**
     * What the view shows, drawn as the window manager would.
     */
    public static Bitmap picture(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
