/*
 * Live wallpaper service that answers each engine request with a new LwpEngine bound to this
 * service, recording the service as appContext.
 */
package com.quaneto.pollock.animation;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.service.wallpaper.WallpaperService;
import android.util.Log;

public class LwpService extends WallpaperService{

    SharedPreferences preferences;
    Context appContext;
    Point screenSize;

    @Override
    public Engine onCreateEngine(){
        Log.d("LwpService", "Starting wallpaper engine");

        appContext = this;
        return new LwpEngine(this);
    }

}
