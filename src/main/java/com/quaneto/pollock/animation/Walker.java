/*
 * Moves one point across a DreamView and records where it goes as a painted stroke. The
 * constructor picks one of three movement modes and may pick a sub-rectangle to stay in. It then
 * calls initStyle to create the Path and Paint. Each step, update() moves the point and sets
 * finished when the move was 1 pixel or less; drawSegment() then extends the path from
 * previousPosition to position, unless finished is set. The lifetime counter starts at 1023 and
 * changes only through setLifetime and decrementLifetime.
 */
package com.quaneto.pollock.animation;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;

public class Walker {
    /**
     * The view supplies the drawing size, the centre point, the edge margin and the brush and
     * colour-filter settings.
     */
    DreamView dreamView;
    /**
     * previousPosition is replaced by a fresh copy before every move, so it never shares an object
     * with position. velocity is created in the constructor only for mode 2.
     */
    Vector2 position, velocity, previousPosition;
    float wanderRange = 500f, smallWanderRange = 50f;
    /**
     * phaseX and phaseY are the noise inputs for modes 0 and 1; each step advances them by about
     * phaseStep.
     */
    float phaseStep = 0.005f, phaseX, phaseY;
    private Path path;
    private Paint paint;
    private int color = Color.WHITE;
    /**
     * Set by update() when the last move was 1 pixel or less; drawSegment then adds nothing.
     */
    private boolean finished = false;
    private int maxStrokeWidth = 120, baseWidth = 80;
    private int walkType = -1, boundaryMargin = 100;
    private int lifetime;
    /**
     * When null, movement uses the whole view minus margins; otherwise the noise output is spread
     * over this rectangle.
     */
    RectF bounds;


    /**
     * A type of -1 makes the constructor choose the movement mode at random.
     */
    public Walker(DreamView view, PointF point) {
        this(view, point.x, point.y, -1);
    }


    public Walker(DreamView view, PointF point, int type) {
        this(view, point.x, point.y, type);
    }


    public Walker(DreamView view, float x, float y, int type) {
        this.dreamView = view;
        this.position = new Vector2(x, y);
        this.previousPosition = new Vector2(x, y);
        lifetime = 1023;
        walkType = type;

        // r > 0.8 gives mode 0 (about 20%), 0.7 < r <= 0.8 gives mode 1 (about 10%), and the rest
        // gives mode 2 (about 70%).
        if (walkType == -1) {
            double r = Math.random();
            if (r > 0.8) walkType = 0;
            else if (r > 0.7) walkType = 1;
            else walkType = 2;
        }


        switch (walkType) {
            case 0:
            case 1:
                /* Initialize two 'phase' variables to be our two variable inputs
                * to the Perlin noise function. */

                // limit movement to area of screen
                if (walkType == 0) {
                    // Both phases start at 27 or more with different spreads, so the two axes read
                    // unrelated stretches of noise.
                    phaseX = (float) (27 + Math.random() * 1234);
                    phaseY = (float) (27 + Math.random() * 4321);

                    // With 20% chance, left and top fall in [0, centre) and right and bottom in
                    // [centre, 2 × centre). For example, with centre x 540, left 100 and right 400
                    // + 540 = 940 give a width of 840. That is kept if it is at least a third of
                    // the boundary width.
                    if (Math.random() > 0.8) {
                        bounds = new RectF(
                                (float) (Math.random() * dreamView.getCenterPoint().x),
                                (float) (Math.random() * dreamView.getCenterPoint().y),
                                (float) (Math.random() * dreamView.getCenterPoint().x + dreamView.getCenterPoint().x),
                                (float) (Math.random() * dreamView.getCenterPoint().y + dreamView.getCenterPoint().y)
                        );
                        if (bounds.right - bounds.left < dreamView.getBoundarySize().x / 3f
                                || bounds.bottom - bounds.top < dreamView.getBoundarySize().y / 3f)
                            bounds = null;
                    } else {
                        bounds = null;
                    }
                } else {
                    // Mode 1 draws its starting phases from wider spans than mode 0; its bounds
                    // logic is the same.
                    phaseX = (float) (27 + Math.random() * 4567);
                    phaseY = (float) (27 + Math.random() * 7654);

                    if (Math.random() > 0.8) {
                        bounds = new RectF(
                                (float) (Math.random() * dreamView.getCenterPoint().x),
                                (float) (Math.random() * dreamView.getCenterPoint().y),
                                (float) (Math.random() * dreamView.getCenterPoint().x + dreamView.getCenterPoint().x),
                                (float) (Math.random() * dreamView.getCenterPoint().y + dreamView.getCenterPoint().y)
                        );
                        if (bounds.right - bounds.left < dreamView.getBoundarySize().x / 3f
                                || bounds.bottom - bounds.top < dreamView.getBoundarySize().y / 3f)
                            bounds = null;
                    } else {
                        bounds = null;
                    }
                }
                break;

            case 2:
                /* Random walk just needs a velocity. */
                this.velocity = new Vector2((float) Math.random() * 6f - 3f, (float) Math.random() * 6f - 3f);
                break;

        } // end switch

        // This replaces the initial 100 with the view's shared edgeMargin before any bounce or
        // noise mapping uses it.
        boundaryMargin = DreamView.edgeMargin;

        // Must run after position is set, because the path starts at the current position.
        initStyle();
    }


    /**
     * Returns x with its sign forced positive when position.x is left of the margin and negative
     * when it is past the right margin, so the step points back inward. Modes 0 and 1 both use
     * boundaryMargin; any other mode uses a margin of 0. Example: margin 100, position.x 50, x =
     * -3 gives 3.
     */
    private float bounceX(float x, int mode) {
        int margin = 0;
        switch (mode) {
            case 0:
                margin = boundaryMargin * 1;
                break;
            case 1:
                margin = boundaryMargin * 1;
                break;
            default:
                break;
        }

        if (position.x < margin) x = Math.abs(x);
        else if (position.x > dreamView.getBoundarySize().x - margin) x = -Math.abs(x);

        return x;
    }

    /**
     * Same rule as bounceX, applied to the vertical axis.
     */
    private float bounceY(float y, int mode) {
        int margin = 0;
        switch (mode) {
            case 0:
                margin = boundaryMargin * 1;
                break;
            case 1:
                margin = boundaryMargin * 1;
                break;
            default:
                break;
        }

        if (position.y < margin) y = Math.abs(y);
        else if (position.y > dreamView.getBoundarySize().y - margin) y = -Math.abs(y);

        return y;
    }


    /**
     * Offsets the true midpoint on each axis by a uniform amount in [-d/2, d/2), where d is the
     * distance between the points. Example: (0,0) and (10,0) give the midpoint (5,0) moved by up
     * to 5 on each axis.
     */
    private Vector2 jitteredMidpoint(Vector2 a, Vector2 b) {
        // given two points, plot a random point between the two.
        Vector2 midpoint = b.add(a).scale(0.5f);

        float distanceBetween = b.subtract(a).length();


        midpoint.x += (float) ((Math.random() * distanceBetween) - (distanceBetween / 2));
        midpoint.y += (float) ((Math.random() * distanceBetween) - (distanceBetween / 2));

        return midpoint;
    }


    /**
     * Treats palette entries 0–3, 4–6 and 7 onward as three groups, keeping a group only if its
     * avoid flag is off. The lock-screen flags are used when the view is locked. If all three
     * flags are on, the palette is returned unchanged.
     */
    private String[] filterPalette(final String[] palette) {
        String[] result = palette;

        if ((!dreamView.isLocked) && (dreamView.avoidPale) && (dreamView.avoidBright) && (dreamView.avoidDark)) {
            Log.d("Walker", "All filters are enabled so none will be applied.");
        } else if ((dreamView.isLocked) && (dreamView.lockscreenAvoidPale) && (dreamView.lockscreenAvoidBright) && (dreamView.lockscreenAvoidDark)) {
            Log.d("Walker", "All filters are enabled so none will be applied.");
        } else {
            ArrayList<String> filtered = new ArrayList<String>();
            if (dreamView.isLocked ? (!dreamView.lockscreenAvoidPale) : (!dreamView.avoidPale)) {
                for (int i = 0; i < 4; ++i) {
                    filtered.add(palette[i]);
                }
            }
            if (dreamView.isLocked ? (!dreamView.lockscreenAvoidBright) : (!dreamView.avoidBright)) {
                for (int i = 4; i < 7; ++i) {
                    filtered.add(palette[i]);
                }
            }
            if (dreamView.isLocked ? (!dreamView.lockscreenAvoidDark) : (!dreamView.avoidDark)) {
                for (int i = 7; i < palette.length; ++i) {
                    filtered.add(palette[i]);
                }
            }

            // Copies the kept entries into a new String array in their original order.
            result = new String[filtered.toArray().length];
            final Object[] filteredArray = filtered.toArray();
            for (int i = 0; i < filteredArray.length; ++i) {
                result[i] = (String) filteredArray[i];
            }
        }

        return result;
    } // end filterPalette


    /**
     * Speeds above 10 are cut to 10. Speeds between 5 and 10 are reduced by a random amount up to
     * 2; for example, 7 becomes somewhere in (5, 7].
     */
    private void clampVelocity() {
        // Clamp velocity to prevent fast-moving walker from crossing huge
        // distances.
        if (velocity.x > 10) {
            velocity.x = 10f;
        } else if (velocity.x > 5) {
            velocity.x -= Math.random() * 2;
        }
        if (velocity.x < -10) {
            velocity.x = -10f;
        } else if (velocity.x < -5) {
            velocity.x += Math.random() * 2;
        }

        if (velocity.y > 10) {
            velocity.y = 10f;
        } else if (velocity.y > 5) {
            velocity.y -= Math.random() * 2;
        }
        if (velocity.y < -10) {
            velocity.y = -10f;
        } else if (velocity.y < -5) {
            velocity.y += Math.random() * 2;
        }

        // add some jitter if moving fast on both axes
        if (Math.random() > 0.3 && Math.abs(velocity.x) > 3f && Math.abs(velocity.y) > 3f) {
            float jitter = (float) Math.random() * 5;
            if (Math.random() > 0.5)
                velocity.x += velocity.x > 0 ? -jitter : jitter;
            else
                velocity.y += velocity.y > 0 ? -jitter : jitter;
        }
    }


    /**
     * Uses xdpi / 160 as pixels per dp; for example, xdpi 320 gives 2 px per dp.
     */
    public float dpToPx(float dp) {
        float pxPerDp = dreamView.getResources().getDisplayMetrics().xdpi / 160f;

        return dp * pxPerDp;
    }


    /**
     * Width is inversely proportional to the distance moved: baseWidth 20 over 4 pixels gives 5,
     * so slow strokes are thick. The width is capped at maxStrokeWidth before the dp conversion.
     * The finished flag skips moves of 1 pixel or less, which keeps a zero distance out of the
     * division.
     */
    public void drawSegment() {
        if (!finished) {
            float distanceTraveled = position.distance(previousPosition);
            float width = baseWidth / distanceTraveled;

            if (width > maxStrokeWidth) width = maxStrokeWidth;

            width = dpToPx(width);

            paint.setStrokeWidth(width);
            // Alpha grows with speed; ColorUtils.remap is given the input span 0..50 and the
            // output span 50..220.
            int alpha = (int) ColorUtils.remap(distanceTraveled, 0, 50, 50, 220);
            paint.setAlpha(alpha);

            // About two-thirds of segments curve through a jittered control point; the rest are
            // straight lines.
            if (Math.random() > 0.333) {
                Vector2 jittered = jitteredMidpoint(previousPosition, position);
                path.quadTo(jittered.x, jittered.y, position.x, position.y);
            } else {
                path.lineTo(position.x, position.y);
            }
        }
    }


    public void setColor(final int color) {
        this.color = color;
        paint.setColor(this.color);
    }


    /**
     * min becomes the base width that drawSegment divides by the distance; max becomes the cap.
     */
    public void setWidthRange(final int min, final int max) {
        baseWidth = min;
        maxStrokeWidth = max;
    }


    /**
     * Chooses a palette number uniformly from the given indices, then a colour from that palette.
     */
    public void pickColorFromIndices(int[] paletteIndices) {
        // given an int array of indices, pick one at random and colour the walker from that palette.
        int paletteIndex = paletteIndices[(int) Math.floor(Math.random() * paletteIndices.length)];

        setColorFromStrings(ColorPalette.palettes[paletteIndex]);
    }


    public void setColorFromStrings(String[] colors) {
        String[] palette = filterPalette(colors);
        int c = Color.parseColor(palette[(int) Math.floor(Math.random() * palette.length)]);
        setColor(c);
    }


    /**
     * Dispatches on the mode fixed at construction; the finished flag reflects only the move just
     * made.
     */
    public void update() {
        // decide whether to move via wandering or jumping, etc.
        switch (walkType) {
            case 0:
                moveLinear();
                break;
            case 1:
                moveDrift();
                break;
            case 2:
                stepRandomly();
                break;
            default:
                break;
        }
        if (position.distance(previousPosition) <= 1.0f)
            finished = true;
        else
            finished = false;
    }

    public void setLifetime(int lifetime) {
        this.lifetime = lifetime;
    }

    /**
     * The position is set directly from the noise, not added to the old one. ColorUtils.remap is
     * given the input span -0.25..0.3 and a target span of the bounds or of the view inset by
     * three margins. The vertical span is inset by a further 50.
     */
    public void moveLinear() {
        previousPosition = new Vector2(position.x, position.y);
        float noiseX = (float) PerlinNoise.noise(phaseX);
        float noiseY = (float) PerlinNoise.noise(phaseY);

        if (bounds == null) {
            position.x = ColorUtils.remap(noiseX, -0.25f, 0.3f, boundaryMargin * 3, dreamView.getBoundarySize().x - (boundaryMargin * 3));
            position.y = ColorUtils.remap(noiseY, -0.25f, 0.3f, (boundaryMargin * 3) + 50, dreamView.getBoundarySize().y - (boundaryMargin * 3) - 50);
        } else {
            position.x = ColorUtils.remap(noiseX, -0.25f, 0.3f, bounds.left, bounds.right);
            position.y = ColorUtils.remap(noiseY, -0.25f, 0.3f, bounds.top, bounds.bottom);
        }
        phaseX += phaseStep;
        phaseY += phaseStep;
    }

    /**
     * Like moveLinear, but without bounds it adds up to 0.01 to the noise. Each phase advances by
     * a random amount in [0, 2 × phaseStep) instead of a fixed step.
     */
    public void moveDrift() {
        previousPosition = new Vector2(position.x, position.y);
        float noiseX = (float) PerlinNoise.noise(phaseX);
        float noiseY = (float) PerlinNoise.noise(phaseY);

        if (bounds == null) {
            position.x = ColorUtils.remap(noiseX + (float) (Math.random() / 100), -0.25f, 0.3f, boundaryMargin * 3, dreamView.getBoundarySize().x - (boundaryMargin * 3));
            position.y = ColorUtils.remap(noiseY + (float) (Math.random() / 100), -0.25f, 0.3f, boundaryMargin * 3, dreamView.getBoundarySize().y - (boundaryMargin * 3));


        } else {
            position.x = ColorUtils.remap(noiseX, -0.25f, 0.3f, bounds.left, bounds.right);
            position.y = ColorUtils.remap(noiseY, -0.25f, 0.3f, bounds.top, bounds.bottom);
        }
        phaseX += phaseStep + ((Math.random() * 2 * phaseStep) - phaseStep);
        phaseY += phaseStep + ((Math.random() * 2 * phaseStep) - phaseStep);
    }

    /**
     * About 90% of steps wander and 10% jump.
     */
    public void stepRandomly() {
        // jump far fairly rarely.
        if (Math.random() > 0.1) {
            wander();
        } else {
            jump();
        }
    }


    /**
     * The range is 50 with 25% chance and 500 otherwise, giving offsets in [-range/2, range/2);
     * 500 allows up to ±250. The bounced offset becomes the new velocity, so a following wander
     * starts from it and clampVelocity trims it.
     */
    public void jump() {
        previousPosition = new Vector2(position.x, position.y);
        float range = Math.random() > 0.75 ? smallWanderRange : wanderRange;

        float xMove = (float) ((Math.random() * range) - (range / 2));
        float yMove = (float) ((Math.random() * range) - (range / 2));

        float vx = bounceX(xMove, 1);
        float vy = bounceY(yMove, 1);

        velocity = new Vector2(vx, vy);
        position.x += vx;
        position.y += vy;
    }


    /**
     * Adds a bounced random push in [-2, 2) on each axis to the velocity, clamps it, then moves
     * position by the velocity.
     */
    public void wander() {
        previousPosition = new Vector2(position.x, position.y);
        float xDirection = (float) (Math.random() * 4) - 2;
        float yDirection = (float) (Math.random() * 4) - 2;

        float vx = bounceX(xDirection, 0);
        float vy = bounceY(yDirection, 0);

        velocity.x += vx;
        velocity.y += vy;

        clampVelocity();

        position = position.add(velocity);
    }

    /**
     * The random colour set here stays unless setColor or a palette method is called later.
     */
    public void initStyle() {
        // init path
        path = new Path();
        path.moveTo(position.x, position.y);

        // init paint
        paint = new Paint();
        paint.setColor(randomColor());
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10f);
        paint.setStyle(Paint.Style.STROKE);

        /*
        * MITER: sharp edges
        * BEVEL: Angled edges
        * ROUND: Rounded edges
        * */
        switch ((int) Math.floor(Math.random() * 3)) {
            case 0:
                paint.setStrokeJoin(Paint.Join.MITER);
                break;
            case 1:
                paint.setStrokeJoin(Paint.Join.BEVEL);
                break;
            case 2:
                paint.setStrokeJoin(Paint.Join.ROUND);
                break;
            default:
                paint.setStrokeJoin(Paint.Join.MITER);
        }

        /*
        * BUTT: edge of line is flat
        * ROUND: well...
        * */
        paint.setStrokeCap(Paint.Cap.BUTT);

        // Values 0 and 1 give BUTT and 2 gives ROUND, so about a third of walkers get round caps.
        switch ((int) Math.floor(Math.random() * 3)) {
            case 0:
                paint.setStrokeCap(Paint.Cap.BUTT);
                break;
            case 2:
                paint.setStrokeCap(Paint.Cap.ROUND);
                break;
            default:
                paint.setStrokeCap(Paint.Cap.BUTT);
                break;
        }

        // The setting picks the range for baseWidth. Case 0 gives 9–33. Case 1 gives (35..45) / 4,
        // that is 8–11. Unknown values give 20.
        int brushSize = dreamView.isLocked ? dreamView.lockscreenBrushSize : dreamView.brushSize;
        switch (brushSize) {
            case 0:
                baseWidth = (int) (9 + Math.random() * 25);
                break;
            case 1:
                baseWidth = (int) ((35 + Math.random() * 10) / 4f);
                break;
            case 2:
                baseWidth = (int) (18 + Math.random() * 2.5);
                break;
            case 3:
                baseWidth = (int) (29 + Math.random() * 5);
                break;
            case 4:
                baseWidth = (int) (35 + Math.random() * 5);
                break;
            default:
                baseWidth = 20;
        }

        // maxStrokeWidth is a multiple of baseWidth. Case 0 uses a random factor from 0.8 to 3.0;
        // case 3 with baseWidth 20 gives 60.
        int brushMax = dreamView.isLocked ? dreamView.lockscreenBrushMaxSize : dreamView.brushMaxSize;
        switch (brushMax) {
            case 0:
                maxStrokeWidth = (int) (baseWidth * (Math.random() * 2.2 + 0.8));
                break;
            case 1:
                maxStrokeWidth = (int) (baseWidth * 0.8);
                break;
            case 2:
                maxStrokeWidth = (int) (baseWidth * 1.33);
                break;
            case 3:
                maxStrokeWidth = (int) (baseWidth * 3.0);
                break;
            case 4:
                maxStrokeWidth = (int) (baseWidth * 3.5);
                break;
            default:
                maxStrokeWidth = baseWidth;
        }
    }

    public Path getPath() {
        return path;
    }

    /**
     * Restarts the path at the current point, so the next segment continues where the stroke left
     * off.
     */
    public void resetPath() {
        path.reset();
        path.moveTo(position.x, position.y);
    }

    public Paint getPaint() {
        return paint;
    }

    /**
     * Return a random int of the color from ColorPalette.colorStrings[]
     *
     * @return color
     */
    public int randomColor() {
        // Picks a colour string uniformly at random and parses it.
        int i = (int) Math.floor(Math.random() * ColorPalette.colorStrings.length);
        return Color.parseColor(ColorPalette.colorStrings[i]);
    }


    public int getLifetime() {
        return lifetime;
    }

    /**
     * There is no lower limit, so the value can go below zero.
     */
    public void decrementLifetime() {
        --lifetime;
    }

} // end Walker class
