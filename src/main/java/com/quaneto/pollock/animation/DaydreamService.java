package com.quaneto.pollock.animation;

import android.service.dreams.DreamService;

/**
 * The daydream: a DreamView drawing full screen with the "pollock_dream" settings.
 */
public class DaydreamService extends DreamService {

    private DreamView dreamView;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setFullscreen(true);

        dreamView = new DreamView(this);
        dreamView.daydreamService = this;
        // Read again now that the view can hand brightness and interactivity to the dream.
        dreamView.loadDreamPreferences();
        setContentView(dreamView);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dreamView.stopDrawing();
    }
}
