/*
 * Live wallpaper engine that runs a DreamView in a self-rescheduling frame loop on a Handler.
 * drawFrame locks the surface canvas, sizes the view on the first frame, draws and posts it, then
 * queues itself again after 1000/frameRate ms while visible; surface and visibility callbacks
 * start or stop that loop. Preference changes refresh the view and rebroadcast widget colors. The
 * service's preferences and screenSize fields are shared state: the constructor registers the
 * listener that onDestroy removes, and onSurfaceChanged records the size that onVisibilityChanged
 * reuses.
 */
package com.quaneto.pollock.animation;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class LwpEngine extends WallpaperService.Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
    private DreamView dreamView;
    private boolean firstFrame = true;
    /**
     * Replaced in onCreate by the stored preference, default 30; it must be positive because
     * drawFrame divides by it.
     */
    private int frameRate = 60;
    private final Handler handler = new Handler();
    private final Runnable frameCallback = new FrameRunnable(this);
    private boolean visible = true;
    final LwpService service;

    LwpEngine(LwpService service) {
        // Engine is an inner class of WallpaperService, so the outer instance is named in the
        // super call.
        service.super();
        this.service = service;
        setTouchEventsEnabled(true);

        service.preferences = service.getSharedPreferences("pollock_lwp", Context.MODE_PRIVATE);
        service.preferences.registerOnSharedPreferenceChangeListener(this);
    }

    final void drawFrame() {
        SurfaceHolder holder = getSurfaceHolder();
        Canvas canvas = holder.lockCanvas();
        // Without a canvas nothing is drawn and no next frame is queued; a later post from a
        // surface or visibility callback restarts the loop.
        if (canvas != null) {

            if (firstFrame) {
                dreamView.initCanvas(canvas.getWidth(), canvas.getHeight());
                firstFrame = false;
            }
            dreamView.drawFrame(canvas);
            holder.unlockCanvasAndPost(canvas);
            // Removing pending callbacks first keeps a single queued frame even when callbacks
            // also posted one. At 30 fps the delay is 1000/30 = 33 ms by integer division.
            handler.removeCallbacks(frameCallback);
            if (visible) {
                handler.postDelayed(frameCallback, 1000 / frameRate);
            }
        }
    }

    @Override
    public void onCreate(SurfaceHolder holder) {
        dreamView = new DreamView(service.appContext);
        frameRate = service.getSharedPreferences("pollock_lwp", Context.MODE_PRIVATE).getInt("pref_performance_framerate", 30);
        dreamView.isPreview = true;

        if (visible) {
            handler.post(frameCallback);
        } else {
            handler.removeCallbacks(frameCallback);
        }
    }

    @Override
    public void onDestroy() {
        service.preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        if (dreamView != null) {
            // xOffset runs from 0 to 1 across home screens, so 0.5 gives a scroll offset of 50.
            dreamView.scrollOffset = xOffset * 100;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (dreamView != null) {
            Log.d("LwpService", "Shared preference "+key+" changed. Reloading settings...");
            dreamView.refresh();
        }
        // Colors are broadcast even before the view exists.
        ColorUtils.sendColorsToWidgets(service.getApplicationContext());
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        dreamView.initCanvas(width, height);
        // Saved so onVisibilityChanged can reset the view to this size.
        service.screenSize = dreamView.getBoundarySize();

        if (visible) {
            handler.post(frameCallback);
        }
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        // Clearing visible stops drawFrame from queuing another frame.
        visible = false;
        handler.removeCallbacks(frameCallback);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        dreamView.onTouchEvent(event);
        // A two-finger touch rereads the frame-rate preference.
        if (event.getPointerCount()==2) {
            frameRate = service.getSharedPreferences("pollock_lwp", Context.MODE_PRIVATE).getInt("pref_performance_framerate", 30);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        this.visible = visible;
        if (visible) {
            // screenSize stays null until the first onSurfaceChanged, so the reset is skipped
            // before then.
            if (service.screenSize != null) {
                Log.d("LwpService", "Resetting...");
                dreamView.initCanvas(service.screenSize.x, service.screenSize.y);
            }
            handler.post(frameCallback);
        } else {
            handler.removeCallbacks(frameCallback);
        }
    }
}
