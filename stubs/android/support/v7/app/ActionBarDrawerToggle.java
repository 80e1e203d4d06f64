/*
 * Stand-in for the support library's action-bar drawer toggle (ActionBarDrawerToggle): it hears
 * the drawer's slide, opening and closing, and draws the burger-to-arrow indicator at the slide
 * offset as the navigation icon of the activity's toolbar; syncState() syncs the icon with the drawer.
 */
package android.support.v7.app;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final Indicator indicator;

    /**
     * The two description arguments are ignored, where the library's toggle uses them as the
     * indicator's content descriptions for the open and closed drawer.
     */
    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDescription, int closeDescription) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.indicator = new Indicator(activity.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        setProgress(slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setProgress(1f);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setProgress(0f);
    }

    private void setProgress(float progress) {
        indicator.progress = Math.max(0f, Math.min(1f, progress));
        indicator.invalidateSelf();
    }

    /** Puts the indicator on the toolbar at the drawer's current state. */
    public void syncState() {
        setProgress(drawerLayout.isDrawerOpen(null) ? 1f : 0f);
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).toolbar != null) {
            ((AppCompatActivity) activity).toolbar.setNavigationIcon(indicator);
        }
    }

    /** Three bars at progress 0 that turn into a left arrow at progress 1. */
    static class Indicator extends Drawable {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final float size;
        float progress;

        Indicator(float density) {
            size = 24 * density;
            // Fixed white, where the library's arrow drawable takes its colour from the theme.
            paint.setColor(0xFFFFFFFF);
            paint.setStrokeWidth(2 * density);
            paint.setStyle(Paint.Style.STROKE);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float left = b.left + size / 6, right = b.right - size / 6, middle = b.exactCenterY();
            float top = b.top + size / 4, bottom = b.bottom - size / 4, tip = left + (right - left) / 2;
            canvas.drawLine(left, middle, right, middle, paint);
            canvas.drawLine(left, lerp(top, middle), lerp(right, tip), top, paint);
            canvas.drawLine(left, lerp(bottom, middle), lerp(right, tip), bottom, paint);
        }

        private float lerp(float from, float to) {
            return from + (to - from) * progress;
        }

        @Override
        public int getIntrinsicWidth() {
            return (int) size;
        }

        @Override
        public int getIntrinsicHeight() {
            return (int) size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter filter) {
            paint.setColorFilter(filter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
