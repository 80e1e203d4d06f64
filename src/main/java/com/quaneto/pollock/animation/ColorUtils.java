/*
 * Color helpers for the wallpaper: linear remapping of a value between ranges, random HSV jitter
 * of a color, random choice from configured palettes, and a broadcast that sends one background
 * color and two brush colors to external widgets. sendColorsToWidgets chains the others: it reads
 * preferences, picks palette colors, jitters them, then sends them in one intent.
 */
package com.quaneto.pollock.animation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class ColorUtils {

    /**
     * Linear map between ranges, e.g. remap(5, 0, 10, 100, 200) gives scale 0.5 and returns 150;
     * values outside the old range extrapolate, and oldMax must differ from oldMin.
     */
    public static float remap(float initValue, float oldMin, float oldMax, float newMin, float newMax) {
        float oldRange = oldMax - oldMin;
        float scale = (initValue - oldMin) / oldRange;

        float newRange = newMax - newMin;

        return newMin + (newRange * scale);
    }

    /**
     * Hue is kept while saturation and value each move up to 0.2 toward the middle: below 0.5 they
     * rise, otherwise they fall, so a value of 0.3 ends in [0.3, 0.5) and 0.8 ends in (0.6, 0.8].
     */
    public static int jitterColor(int input) {
        float[] hsv = new float[3];

        Color.colorToHSV(input, hsv);

        if (hsv[1] != 0) {  //  Unsaturated colors stay unsaturated
            float saturationDelta = (float) (Math.random() * .2);
            hsv[1] += hsv[1] < .5f ? saturationDelta : -saturationDelta;
        }

        float valueDelta = (float) (Math.random() * .2);
        hsv[2] += hsv[2] < .5f ? valueDelta : -valueDelta;
        return Color.HSVToColor(hsv);
    }

    public static int pickPaletteColor(int[] paletteIndices) {
        // paletteIndices must be non-empty and hold valid indices into ColorPalette.palettes. Their
        // entries must parse with Color.parseColor.
        int index = (int) Math.floor((Math.random() * paletteIndices.length));
        String[] palette = ColorPalette.palettes[paletteIndices[index]];
        return Color.parseColor(palette[(int) Math.floor(Math.random() * palette.length)]);
    }

    public static void sendColorsToWidgets(Context context) {
        Log.d("Utils", "Sending updated colors to widgets");
        SharedPreferences prefs = context.getSharedPreferences("pollock_lwp", Context.MODE_PRIVATE);

        int bgColor = jitterColor(ColorPalette.getColor(prefs, "pref_appearance_background_color"));
        Set<String> selectedColorIds = new HashSet<String>();
        // The empty default comes back when the key is absent; each stored entry must be a decimal
        // integer or Integer.valueOf throws.
        selectedColorIds = prefs.getStringSet("pref_appearance_brush", selectedColorIds);

        int[] colorIds = new int[selectedColorIds.size()];
        int i = 0;
        for (String string : selectedColorIds) {
            colorIds[i] = Integer.valueOf(string);
            i++;
        }
        // With no brush selected, palette indices 0 and 17 are used instead.
        if (colorIds.length == 0) {
            colorIds = new int[]{0, 17};
        }

        int color1 = jitterColor(pickPaletteColor(colorIds));
        int color2 = jitterColor(pickPaletteColor(colorIds));

        // The broadcast carries this package's name, the background as color1 and the two brush
        // colors as color2 and color3.
        Intent intent = new Intent();
        intent.setAction("com.example.formclockwidget.EXTERNAL_LWP");
        Bundle extras = new Bundle();
        extras.putString("lwp_package", context.getPackageName());
        extras.putInt("lwp_color1", bgColor);
        extras.putInt("lwp_color2", color1);
        extras.putInt("lwp_color3", color2);
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }

}
