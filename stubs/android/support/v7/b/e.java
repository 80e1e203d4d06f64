/*
 * Stand-in for the support library's Palette (android.support.v7.b.e): reads a bitmap's pixels off
 * the main thread and gives a lively colour, the average of the most common saturated hue, and a
 * quiet one, the average of the unsaturated pixels.
 */
package android.support.v7.b;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

public final class e {
    private final Integer lively;
    private final Integer quiet;

    private e(Integer lively, Integer quiet) {
        this.lively = lively;
        this.quiet = quiet;
    }

    /** Computes the palette of the bitmap in the background and hands it to the listener. */
    public static AsyncTask a(Bitmap bitmap, j listener) {
        return new Generator(listener).execute(bitmap);
    }

    /** The lively colour, or dflt when no pixel is saturated enough. */
    public int a(int dflt) {
        return lively == null ? dflt : lively;
    }

    /** The quiet colour, or dflt when every pixel is saturated. */
    public int b(int dflt) {
        return quiet == null ? dflt : quiet;
    }

    static e generate(Bitmap bitmap) {
        long[][] bins = new long[13][4]; // 12 hue bins of 30 degrees, then the unsaturated pixels
        float[] hsv = new float[3];
        int step = Math.max(1, (int) Math.sqrt((double) bitmap.getWidth() * bitmap.getHeight() / 10000));
        for (int y = 0; y < bitmap.getHeight(); y += step) {
            for (int x = 0; x < bitmap.getWidth(); x += step) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) < 128) {
                    continue;
                }
                Color.colorToHSV(pixel, hsv);
                long[] bin = (hsv[1] >= 0.35f && hsv[2] >= 0.3f) ? bins[(int) (hsv[0] / 30) % 12] : bins[12];
                bin[0]++;
                bin[1] += Color.red(pixel);
                bin[2] += Color.green(pixel);
                bin[3] += Color.blue(pixel);
            }
        }
        long[] best = bins[0];
        for (int i = 1; i < 12; i++) {
            if (bins[i][0] > best[0]) {
                best = bins[i];
            }
        }
        return new e(average(best), average(bins[12]));
    }

    private static Integer average(long[] bin) {
        if (bin[0] == 0) {
            return null;
        }
        return Color.rgb((int) (bin[1] / bin[0]), (int) (bin[2] / bin[0]), (int) (bin[3] / bin[0]));
    }

    static class Generator extends AsyncTask<Bitmap, Void, e> {
        private final j listener;

        Generator(j listener) {
            this.listener = listener;
        }

        @Override
        protected e doInBackground(Bitmap... bitmaps) {
            return generate(bitmaps[0]);
        }

        @Override
        protected void onPostExecute(e palette) {
            listener.a(palette);
        }
    }
}
