/*
 * Turns the palette extracted from a chosen app's icon into one of the app's own swatch colors. It
 * then adds a package;swatch;color item to the activity's adapter.
 */
package com.quaneto.pollock;

import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.util.Log;

import com.quaneto.pollock.animation.ColorPalette;

class PaletteGenerateListener implements Palette.PaletteAsyncListener {

    private final AppSelectedListener parent;
    private final String packageName;

    PaletteGenerateListener(AppSelectedListener parent, String packageName) {
        super();
        this.parent = parent;
        this.packageName = packageName;
    }

    @Override
    public void onGenerated(Palette palette) {
        int defaultHex = parent.parent.activity.randomColor();
        int hex = palette.getVibrantColor(defaultHex);
        // A result equal to the random fallback is taken as no vibrant color, so the muted color
        // is tried with the same fallback.
        if (hex == defaultHex) hex = palette.getMutedColor(defaultHex);
        hex = Color.argb(255, Color.red(hex), Color.green(hex), Color.blue(hex));
        Log.d("Main", "Generated color: " + hex);

        // Now we have to convert that to one of our internal colors
        int swatchIndex = parent.parent.activity.hueBucket(hex);
        String baseColor = ColorPalette.swatches[swatchIndex][0];
        // The last position after 0 holding the same string as position 0 wins, else 0 stays, so a
        // row like x, y, x gives 2.
        int colorIndex = 0;
        for (int i = 1; i < ColorPalette.swatches[swatchIndex].length; i++) {
            if (ColorPalette.swatches[swatchIndex][i].equals(baseColor))
                colorIndex = i;
        }

        Log.d("Main", "Color mapped to swatch #" + swatchIndex + ", color #" + colorIndex);

        parent.parent.activity.adapter.addItem(packageName + ";" + swatchIndex + ";" + colorIndex);
    }

}
