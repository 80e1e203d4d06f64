/*
 * Draws one round colour patch for a picker grid: a filled circle whose radius scales with
 * progress, plus an outer rim arc when the view is selected. Geometry is measured lazily on the
 * first onDraw. onDraw also runs a small state machine on the selected and deselected flags: when
 * the view's selection state changes it starts one ValueAnimator with an update listener, and on
 * later frames it draws the rim arcs from startAngle over sweep degrees. Animation start delays
 * are staggered by grid position, four patches per row, unless the patch was just touched.
 */
package com.quaneto.pollock;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

public class ColorPickerPatchView extends ImageView {

    // Basic appearance attributes
    int radius,
        strokeWidth,
        innerRadius,
        color = -1,
        position,
        width,
        height;

    // Circle center point
    Point center;

    // Bounds for drawing the outer rim, which is drawn as an arc
    RectF bounds;

    /**
     * Rim arc angles in degrees, passed straight to drawArc; startAngle is chosen once when the
     * geometry is first measured.
     */
    int startAngle,
        sweep;

    // Selection animation
    boolean selected,
            deselected,
            touched,
            firstDraw;
    /**
     * Scales the filled circle in onDraw, e.g. progress 0.5 with a radius of 40 px draws a 20 px
     * circle.
     */
    float progress;


    Context context;
    final Handler handler;
    final Runnable updateRunnable;

    /**
     * One Paint shared by every draw helper; each get*Paint method resets its style, width and
     * colour, so it must be called right before the draw call that uses it.
     */
    Paint paint;

    public ColorPickerPatchView(Context context) {
        this(context, null);
    }

    public ColorPickerPatchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Basic setup
        width = -1;
        // A width or height of -1 marks the geometry as unmeasured, which makes the first onDraw
        // compute it.
        height = -1;
        position = 0;
        touched = false;
        firstDraw = true;
        this.context = context;
        handler = new Handler();
        updateRunnable = new PatchInvalidateRunnable(this);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Show or hide the outer rim of the swatch.
     */
    private void animateSelection(boolean selected) {
        ValueAnimator animator;
        if (selected) {
            // 0 to 360 degrees shows the rim and 360 back to 0 hides it; the update listener
            // receives each intermediate value.
            animator = ValueAnimator.ofInt(0, 360);
        } else {
            animator = ValueAnimator.ofInt(360, 0);
        }
        animator.setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator());
        // Untouched patches wait 50 ms per column and 40 ms per row, e.g. position 6 is column 2,
        // row 1, giving 100 + 40 = 140 ms; a touched patch starts at once and the flag is cleared
        // so the next animation is staggered again.
        if (!touched) {
            animator.setStartDelay(50 * (position % 4) +
                    40 * (position / 4));
        } else {
            touched = false;
        }
        animator.addUpdateListener(new PatchColorUpdateListener(this));
        animator.start();
    }

    /**
     * Darker rim: a 4 dp stroke in the patch colour adjusted by darkenColor.
     */
    private Paint getStrokePaint() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(4));
        paint.setColor(darkenColor(color));
        return paint;
    }

    private int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv);

        // Darken (or lighten) the color slightly to make the rim distinguishable.
        if (hsv[2] > .4) {
            // Brightness above 0.4 drops by 0.2 (0.9 becomes 0.7), while darker colours gain 0.3
            // instead (0.2 becomes 0.5).
            hsv[2] -= .2;
        } else {
            hsv[2] += .3;
        }
        return Color.HSVToColor(hsv);
    }

    private Paint getFillPaint() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }

    /**
     * Outline strokeWidth + 2 dp wide in the dialog colour; onDraw draws it before the stroke
     * paint, so the narrower darkened rim lies on top of it.
     */
    private Paint getSelectedPaint() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth + dpToPx(2));
        paint.setColor(getResources().getColor(R.color.dialog));
        return paint;
    }

    public void animateIn(int position) {
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(150)
                .setInterpolator(new AccelerateDecelerateInterpolator());
        // Uses the same four-per-row stagger as animateSelection, but is never skipped for touched
        // patches.
        animator.setStartDelay(50 * (position % 4) +
                40 * (position / 4));
        animator.addUpdateListener(new PatchFractionUpdateListener(this));
        animator.start();
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Scales by horizontal dpi over the 160 dpi baseline, e.g. 4 dp at 320 xdpi gives 8 px.
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public int getColor() {
        return color;
    }

    /**
     * Draw/update this ImageView
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Should only run once
        if (width == -1 || height == -1 || center == null) {
            // A 100 by 80 canvas gives center (50, 40) and radius 40; the ring between radius and
            // innerRadius, strokeWidth, is 6 dp wide.
            width = canvas.getWidth();
            height = canvas.getHeight();
            center = new Point(width / 2, height / 2);
            radius = Math.min(width, height) / 2;
            innerRadius = radius - dpToPx(6);
            strokeWidth = radius - innerRadius;

            int offset = dpToPx(2);
            bounds = new RectF(
                    offset,
                    offset,
                    width - offset,
                    height - offset);

            // A random start angle from 0 to 359 is chosen once per patch, so the rims of
            // different patches begin at different points.
            startAngle = ((int) Math.floor(Math.random() * 360));
        }


        final int r = Math.round(progress * radius);
        canvas.drawCircle(center.x, center.y, r, getFillPaint());

        // isSelected() is the View selection state set from outside; the selected and deselected
        // flags record which animation has already been started, so each change of state starts
        // only one animation.
        if (isSelected()) {
            // Selected
            if (selected) {
                canvas.drawArc(bounds, startAngle, sweep, false, getSelectedPaint());
                canvas.drawArc(bounds, startAngle, sweep, false, getStrokePaint());
            } else {
                // First frame after becoming selected: the state is recorded and the show
                // animation started, with no rim drawn on this frame.
                selected = true;
                deselected = false;
                animateSelection(true);
            }
        } else {
            // Nothing to hide until this patch has been drawn as selected
            if (firstDraw) {
                return;
            }
            if (deselected) {
                // While deselected, each frame still draws both rim arcs at the current sweep.
                canvas.drawArc(bounds, startAngle, sweep, false, getSelectedPaint());
                canvas.drawArc(bounds, startAngle, sweep, false, getStrokePaint());
            } else {
                deselected = true;
                selected = false;
                animateSelection(false);
            }
        }
        // Reached only after the selected branch or the hide branch has run, so firstDraw stays
        // true for a patch that has never been selected.
        firstDraw = false;
    }

    public void setColor(int c) {
        color = c;
        invalidate();
    }

    public void setPosition(int position) {
        // Only stored for the stagger delays; it does not trigger a redraw.
        this.position = position;
    }

    public void setTouched(boolean touched) {
        // When set, the next animateSelection starts without its stagger delay.
        this.touched = touched;
    }
}
