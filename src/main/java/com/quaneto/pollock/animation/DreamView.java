/*
 * Animated painting view used as a daydream, a live wallpaper or a preview: Walker brushes draw
 * strokes into an offscreen bitmap, and that bitmap is copied onto the screen each frame. Settings
 * come from one of two private preference files, or from fixed defaults for a live wallpaper, and
 * choose the background, the brush palette indices, the brush types, the clock and the
 * notification colouring. Each drawFrame tops up the brushes, advances the slide-away-and-return
 * clearing cycle, draws the shifted bitmap, advances every brush and retires spent ones, then
 * posts RedrawTask to invalidate again. The animators and their listeners write offsetX and
 * offsetY, which drawFrame reads. The canvas field must be set by initCanvas, onSizeChanged or the
 * first drawFrame before any brush is added, because starting points are taken from its size.
 */
package com.quaneto.pollock.animation;

import android.animation.ValueAnimator;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.quaneto.pollock.R;
import com.quaneto.pollock.StyleableIds;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DreamView extends ImageView{

    Context context;
    /**
     * Static, so a value loaded from preferences by any instance applies to every DreamView;
     * drawFrame only adds brushes while fewer than this many are alive.
     */
    public static int maxBrushes = 2;
    /**
     * Assigned from outside; while it is null, loadDreamPreferences skips pushing brightness and
     * interactivity to it.
     */
    public DaydreamService daydreamService = null;

    /**
     * Offscreen canvas wrapping bitmap; brush paths are drawn here so strokes persist between
     * frames, unlike the per-frame screen canvas.
     */
    private Canvas canvas;
    /**
     * Width and height of the drawing area, used both as the travel distance of the clearing slide
     * and as the bounds test.
     */
    private Point boundarySize;
    private Bitmap bitmap;
    PointF centerPoint;

    /**
     * Live Walker brushes; a raw list, so entries are cast back to Walker when iterated.
     */
    private ArrayList brushes;
    /**
     * Brushes to drop at the end of the current frame; removal is deferred so the iterator in
     * drawFrame never sees the list change under it.
     */
    private ArrayList finishedBrushes;
    /**
     * Brush type numbers as strings from preferences; addBrush parses one of them at random.
     */
    String[] brushTypes;
    /**
     * While true, each frame paints the background over the bitmap with fadeAlpha, which rises 5
     * per frame until fully opaque.
     */
    boolean fadingBackground = false;
    int fadeAlpha = 0;

    /**
     * Screen shift of the bitmap in pixels, written by the animators' update listeners and read by
     * drawFrame; zero means the painting is centered.
     */
    float offsetX = 0;
    float offsetY = 0;
    float scrollOffset = 0;
    /**
     * Axis and sign of the clearing slide: 0 and 1 move along x, 2 and 3 along y, as the switches
     * in the animate methods read it.
     */
    int direction = 0;
    /**
     * Frames counted since the painting last returned to center; motion starts once this reaches
     * clearDelay.
     */
    int idleFrames = 0;
    /**
     * True while sliding off screen, false while drifting back in.
     */
    boolean moving = true;
    /**
     * Scale applied to the screen canvas before drawing the bitmap; fadeBackground resets it to 1.
     */
    float scale = 1f;
    /**
     * Animator driving the current slide; stepMotion sets it to null so the next phase starts a
     * fresh one.
     */
    ValueAnimator animator;

    boolean animating = true;
    boolean isLiveWallpaper = false;
    boolean isPreview = false;
    /**
     * Chooses the lock-screen palette in addBrush; it is refreshed from the keyguard only in
     * previews with the lock screen option on.
     */
    boolean isLocked = false;
    /**
     * Pixels kept clear on each side when choosing a random brush start.
     */
    public static int edgeMargin = 100;

    private int frameRate = 60;

    private int backgroundColor = Color.parseColor("#212121");
    private int unlockedBackgroundColor = backgroundColor;
    /**
     * Palette indices handed to Walker.pickColorFromIndices, not colors themselves.
     */
    private int[] brushColors = {17};
    boolean avoidPale = false;
    boolean avoidBright = false;
    boolean avoidDark = false;
    int touchType = 0;
    int brushSize = 1;
    int brushMaxSize = 1;
    boolean autoClear = true;
    /**
     * Compared against idleFrames, which rises once per frame, so it acts as a frame count: 1000
     * at 60 frames per second is about 17 seconds.
     */
    int clearDelay = 1000;
    boolean notifyEnabled = false;
    int notificationIndex = 0;
    /**
     * Chance, from 0 to 1, that a new brush takes its color from a notification.
     */
    double notifyFrequency = 0.5;
    boolean scrollEnabled = false;

    private int lockscreenBackgroundColor = Color.parseColor("#212121");
    private int[] lockscreenBrushColors = {5, 6, 7};
    boolean lockscreenAvoidPale = true;
    boolean lockscreenAvoidBright = false;
    boolean lockscreenAvoidDark = false;
    int lockscreenBrushSize = 1;
    int lockscreenBrushMaxSize = 1;
    boolean lockscreenEnabled = false;
    /**
     * Obtained in loadLwpPreferences; queried only when lockscreenEnabled and isPreview are both
     * true.
     */
    KeyguardManager keyguardManager;
    /**
     * Set when the lock state changes while the painting is off center; stepMotion applies the new
     * background once the view is back near center.
     */
    boolean pendingLockChange = false;

    boolean interactive = true;

    boolean showTime = false;
    boolean use24HourClock = true;
    boolean timeOutline = false;
    int timeColor;
    int timeOutlineWidth;
    int timeSizeIndex = 1;
    /**
     * Alpha of the fading clock, raised by one per frame until it reaches timeAlpha; at 255 that
     * takes 255 frames.
     */
    int timeFadeIn = 0;
    int timeAlpha = 255;
    Paint timePaint;
    private boolean timeRising = true;
    /**
     * Vertical clock shift in pixels, moving 0.01 per frame between -127 and 127, so a swing from
     * one limit to the other takes about 25400 frames.
     */
    private float timeOffset = 0;

    private Paint brushPaint;

    private boolean pendingRedraw = false;
    private Handler handler;
    /**
     * Posted after each frame to invalidate the view, which brings onDraw and the next drawFrame.
     */
    private Runnable redrawRunnable = new RedrawTask(this);

    private GestureDetector gestureDetector;

    public DreamView(Context context){
        this(context, null);
    }

    /**
     * Reads the isLiveWallpaper flag from index 0 of the DreamView styleable and recycles the
     * TypedArray even on failure; only then does it load preferences, because loadPreferences
     * branches on that flag.
     */
    public DreamView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        gestureDetector = new GestureDetector(context, new DreamGestureListener(this));
        handler = new Handler();
        initBrushPaint();

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.DreamView, 0, 0);
        try{
            isLiveWallpaper = a.getBoolean(0, false);
        } finally{
            a.recycle();
        }

        loadPreferences();
    }

    /**
     * Converts using the horizontal physical density: with an xdpi of 320 there are 2 pixels per
     * dp, so 100 dp becomes 200 pixels.
     */
    public int dpToPx(int dp){
        float pxPerDp = context.getResources().getDisplayMetrics().xdpi / 160f;
        return Math.round(pxPerDp * dp);
    }

    /**
     * Creates one brush at a random start and adds it to brushes with a lifetime of 512, which
     * drawFrame counts down once per frame. Live wallpapers always use type 0 with width fixed at
     * 10. Otherwise a type is drawn from brushTypes, and an empty list or an unknown number uses
     * the Walker constructor that takes no type.
     */
    public void addBrush(){
        Walker brush;

        if (isLiveWallpaper){
            brush = new Walker(this, getStartingPoint(), 0);
            brush.setWidthRange(10, 10);
        } else{
            int randomTouchType = -1;

            if (brushTypes.length > 0) {
                // Uniform index from 0 to length minus 1; with 3 types, a random value of 0.7
                // gives index 2.
                int rnd = (int) Math.floor(Math.random() * brushTypes.length);
                randomTouchType = Integer.valueOf(brushTypes[rnd]);
            }

            switch (randomTouchType) {
                case 0:
                    brush = new Walker(this, getStartingPoint(), 0);
                    break;
                case 1:
                    brush = new Walker(this, getStartingPoint(), 1);
                    break;
                case 2:
                    brush = new Walker(this, getStartingPoint(), 2);
                    break;
                default:
                    brush = new Walker(this, getStartingPoint());
                    break;
            }
        }

        // With notifications on, a notification color is used with probability notifyFrequency.
        // The sentinel -1234567890 from getNotificationBrushColor means none was found, and the
        // brush falls back to the palette for the current lock state.
        if (notifyEnabled) {
            if(Math.random() < notifyFrequency){
                int notificationBrushColor = getNotificationBrushColor();
                if (notificationBrushColor != -1234567890) {
                    brush.setColor(notificationBrushColor);
                    Log.d("PollockDream", "This brush is coloured by a notification");
                } else{
                    if (isLocked){
                        brush.pickColorFromIndices(lockscreenBrushColors);
                    } else{
                        brush.pickColorFromIndices(brushColors);
                    }
                }
            } else{
                if (isLocked){
                    brush.pickColorFromIndices(lockscreenBrushColors);
                } else{
                    brush.pickColorFromIndices(brushColors);
                }
            }
        } else{
            if (isLocked){
                brush.pickColorFromIndices(lockscreenBrushColors);
            } else{
                brush.pickColorFromIndices(brushColors);
            }
        }

        brush.setLifetime(512);
        brushes.add(brush);
    }

    /**
     * Touch-created brush at the given point, using the touchType chosen at preference load and
     * always the unlocked palette; unlike addBrush, no lifetime is set here.
     */
    public void addBrushAt(float x, float y) {
        Walker brush = new Walker(this, new PointF(x, y), touchType);

        if (notifyEnabled) {
            if(Math.random() < notifyFrequency){
                int notificationBrushColor = getNotificationBrushColor();
                if (notificationBrushColor != -1234567890) {
                    brush.setColor(notificationBrushColor);
                } else{
                    brush.pickColorFromIndices(brushColors);
                }
            } else{
                brush.pickColorFromIndices(brushColors);
            }
        } else{
            brush.pickColorFromIndices(brushColors);
        }

        brushes.add(brush);
    }

    /**
     * Loads live wallpaper settings first so the new bitmap is filled with that background, then
     * resets the paint and replaces all brushes with a single new one; any earlier painting is
     * discarded.
     */
    public void initCanvas(int width, int height){
        loadLwpPreferences();
        boundarySize = new Point(width, height);

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);

        initBrushPaint();
        initBrushLists();
    }

    /**
     * Builds the clock paint from the loaded clock settings; size index 0, 1 and 2 give 75, 100
     * and 150 dp, and any other index leaves the Paint's default size.
     */
    private void initTimePaint(){
        timePaint = new Paint();
        timePaint.setAntiAlias(true);
        timePaint.setColor(timeColor);
        timePaint.setStyle(timeOutline ? Paint.Style.STROKE : Paint.Style.FILL);
        timePaint.setStrokeWidth(timeOutlineWidth);

        float baseTextSize = dpToPx(100);

        switch (timeSizeIndex) {
            case 0:
                timePaint.setTextSize((float) (baseTextSize * 0.75));
                break;
            case 1:
                timePaint.setTextSize(baseTextSize);
                break;
            case 2:
                timePaint.setTextSize((float) (baseTextSize * 1.5));
                break;

        }
    }

    /**
     * Paint used to copy the bitmap onto the screen; the dither flag and anti-aliasing smooth the
     * copy.
     */
    private void initBrushPaint(){
        brushPaint = new Paint(Paint.DITHER_FLAG);
        brushPaint.setAntiAlias(true);
        brushPaint.setColor(backgroundColor);

    }

    /**
     * Starts both lists empty and seeds one brush, so canvas must already be set for
     * getStartingPoint.
     */
    private void initBrushLists(){
        brushes = new ArrayList();
        finishedBrushes = new ArrayList();
        addBrush();
    }

    /**
     * Picks a uniform point inside the canvas, less edgeMargin on every side: on a canvas 1080
     * pixels wide, x lies from 100 up to 980.
     */
    private PointF getStartingPoint(){
        float x = (float) ((Math.random() * (canvas.getWidth() - 2 * edgeMargin)) + edgeMargin);
        float y = (float) ((Math.random() * (canvas.getHeight() - 2 * edgeMargin)) + edgeMargin);
        return new PointF(x, y);
    }

    /**
     * Reads the app-private file active_notifications line by line, skipping empty lines, and
     * takes the entry at notificationIndex, advancing the index so successive calls rotate through
     * the entries. Fields 1 and 2 of a semicolon-separated line are the palette row and column, so
     * a line a;3;5 yields palette[3][5]. Returns -1234567890 when the file is missing, unreadable
     * or empty; a malformed entry resets the index to 0 and returns 0.
     */
    private int getNotificationBrushColor(){
        List subs = new ArrayList();

        try{
            FileInputStream fis = getContext().openFileInput("active_notifications");
            InputStreamReader inputstreamreader = new InputStreamReader(fis);
            BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
            String line;
            while ((line = bufferedreader.readLine()) != null) {
                if (! line.equals("")){
                    subs.add(line);
                }
            }
            inputstreamreader.close();
        } catch (Exception e){
            Log.e("PollockDream", "Error getting subs: " + e.toString());
        }

        int pulseColor = -1234567890;

        if (subs.size() > 0){
            // Wraps back to the first entry once the index has run past the end or the list has
            // shrunk.
            if (notificationIndex > subs.size() - 1){
                notificationIndex = 0;
            }
            pulseColor = 0;
            try {
                String subString = (String) subs.get(notificationIndex);
                String[] subVals = subString.split(";");

                int r = Integer.valueOf(subVals[1]);
                int c = Integer.valueOf(subVals[2]);
                pulseColor = Color.parseColor(ColorPalette.palette[r][c]);

                Log.d("PollockDream", "NotificationIndex index: " + notificationIndex + ". App: " + subString + ". Pulse Color: " + pulseColor);
                notificationIndex++;

            } catch (Exception e){
                Log.e("PollockDream", "Notification index of bounds: " + e.toString());
                notificationIndex = 0;
            }
        }
        return pulseColor;
    }

    /**
     * Per-frame state machine for auto-clear. It first waits clearDelay frames, then slides the
     * painting off screen along direction. Once the painting is outside the bounds, it wipes the
     * bitmap and mirrors the offset to the opposite side, so the blank canvas drifts back in. When
     * both offsets are within 2 pixels of zero, it picks a new direction, restarts the wait and
     * applies any deferred lock change.
     */
    private void stepMotion() {
        if (idleFrames < clearDelay) {
            idleFrames++;
            return;
        }
        if (moving) {
            animateOffscreen();
            if (!isWithinBounds()) {
                moving = false;
                canvas.drawColor(backgroundColor);
                // Mirroring puts the wiped canvas just beyond the opposite edge; for example, an x
                // offset of -1080 becomes 1080 and drifts back toward 0.
                offsetX = -offsetX;
                offsetY = -offsetY;
                animator = null;
            }
        } else {

            animateDrift();

            if (offsetX < 2 && offsetX > -2 && offsetY < 2 && offsetY > -2) {
                if (isLiveWallpaper) {
                    // Live wallpapers pick 2 or 3, which are vertical slides; other modes pick 0
                    // or 1, which are horizontal.
                    direction = (int) (2 + Math.floor(Math.random() * 2));
                } else {
                    direction = (int) Math.floor(Math.random() * 2);
                }

                moving = true;
                idleFrames = 0;

                // Applies the background switch and brush retirement deferred from drawFrame, now
                // that the view is centered.
                if (pendingLockChange){
                    backgroundColor = isLocked ? lockscreenBackgroundColor : unlockedBackgroundColor;
                    fadingBackground = true;
                    finishedBrushes.addAll(brushes);
                    pendingLockChange = false;
                }
                animator = null;
            }
        }
    }

    /**
     * Brings the current offset back to zero in 200 ms, replacing any running animator, with
     * OffsetUpdateListener writing the value. An unknown direction snaps both offsets to 0 at
     * once. Because animator stays non-null, animateDrift does not start while this runs.
     */
    private void animateToCenter(){
        if (animator != null){
            animator.cancel();
        }

        animator = new ValueAnimator();
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200);

        int startVal;

        switch (direction) {
            case 0:
                startVal = Math.round(offsetX);
                break;
            case 1:
                startVal = Math.round(offsetX);
                break;
            case 2:
                startVal = Math.round(offsetY);
                break;
            case 3:
                startVal = Math.round(offsetY);
                break;
            default:
                offsetX = 0;
                offsetY = 0;
                return;
        }

        animator.setIntValues(startVal, 0);

        animator.addUpdateListener(new OffsetUpdateListener(this, startVal));

        animator.start();
    }

    /**
     * Only when no animator exists, starts a 3.5 second decelerating slide from a full width or
     * height away back to zero; ReverseOffsetUpdater receives the start value.
     */
    private void animateDrift() {
        if (animator == null) {
            int startVal;

            switch (direction) {
                case 0:
                    startVal = getBoundarySize().x;
                    break;
                case 1:
                    startVal = -getBoundarySize().x;
                    break;
                case 2:
                    startVal = getBoundarySize().y;
                    break;
                case 3:
                    startVal = -getBoundarySize().y;
                    break;
                default:
                    startVal = getBoundarySize().x;
            }

            animator = new ValueAnimator();
            animator.setIntValues(startVal, 0);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(3500);

            animator.addUpdateListener(new ReverseOffsetUpdater(this, startVal));

            animator.start();
        }
    }

    /**
     * Only when no animator exists, starts a 3.5 second accelerating slide from zero to a full
     * width or height. Directions 0 and 2 end at a negative offset, while 1 and 3 end at a
     * positive one. OffsetUpdater receives the end value.
     */
    private void animateOffscreen(){
        if (animator == null) {
            int endVal;

            switch (direction) {
                case 0:
                    endVal = -getBoundarySize().x;
                    break;
                case 1:
                    endVal = getBoundarySize().x;
                    break;
                case 2:
                    endVal = -getBoundarySize().y;
                    break;
                case 3:
                    endVal = getBoundarySize().y;
                    break;
                default:
                    endVal = -getBoundarySize().x;
            }

            animator = new ValueAnimator();
            animator.setIntValues(0, endVal);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(3500);

            animator.addUpdateListener(new OffsetUpdater(this, endVal));

            animator.start();
        }
    }

    /**
     * Called once per frame while fadingBackground is set. It layers the background at an alpha
     * that rises by 5 each time, so starting from 0 it reaches 255 after 51 calls. The next call
     * paints the background fully opaque, ends the fade and resets fadeAlpha and scale.
     */
    private void fadeBackground(){
        if (fadeAlpha >= 255){
            canvas.drawColor(backgroundColor);
            fadingBackground = false;
            fadeAlpha = 0;
            scale = 1;
        } else{
            int rgb = Color.argb(fadeAlpha, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor));
            canvas.drawColor(rgb);
            fadeAlpha += 5;
        }
    }

    /**
     * Formats the current time either as 24-hour HH:mm or as K:mma, where hours run from 0 to 11
     * with an AM/PM marker, as in 0:05PM.
     */
    private String getTime(){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf;
        if (use24HourClock){
            sdf = new SimpleDateFormat("HH:mm");
        } else{
            sdf = new SimpleDateFormat("K:mma");
        }

        return sdf.format(cal.getTime());
    }

    /**
     * False as soon as either offset reaches a full width or height in either direction, that is,
     * once the painting is entirely off screen.
     */
    private boolean isWithinBounds(){
        if (offsetX <= -getBoundarySize().x){
            return false;
        }
        if (offsetY <= -getBoundarySize().y){
            return false;
        }

        if (offsetX >= getBoundarySize().x){
            return false;
        }
        if (offsetY >= getBoundarySize().y){
            return false;
        }

        return true;
    }

    /**
     * Draws the clock centred horizontally, with its baseline at mid-height plus the bobbing
     * timeOffset, in timeColor; the alpha is capped by both the fade-in value and timeAlpha.
     */
    private void drawTimeFading(Canvas canvas){
        if (timeFadeIn < timeAlpha){
            timePaint.setAlpha(timeFadeIn);
            timeFadeIn++;
        } else{
            timePaint.setAlpha(timeAlpha);
        }

        String time = getTime();

        if (timeRising){
            timeOffset += 0.01f;
            if (timeOffset >= 127){
                timeRising = false;
            }
        } else{
            timeOffset -= 0.01f;
            if (timeOffset <= -127){
                timeRising = true;
            }
        }

        timePaint.setColor(backgroundColor);
        timePaint.setAlpha(timeAlpha);
        timePaint.setColor(timeColor);
        timePaint.setAlpha(Math.min(timeFadeIn, timeAlpha));

        canvas.drawText(time,
                (canvas.getWidth() / 2f) - (timePaint.measureText(time) / 2f),
                (canvas.getHeight() / 2f) + timeOffset,
                timePaint);
    }

    /**
     * Draws the clock text in the background color with a stroke 4 dp wider than the outline
     * setting, as a backdrop over the painting and beneath the text from drawTimeFading.
     * Afterwards it restores the stroke width, and the fill style in the non-outline case.
     */
    private void drawTimeStatic(Canvas canvas){
        String time = getTime();

        timePaint.setColor(backgroundColor);
        timePaint.setAlpha(timeAlpha);

        if (timeOutline){
            timePaint.setStrokeWidth(timeOutlineWidth + dpToPx(4));

            canvas.drawText(time,
                    (canvas.getWidth() / 2f) - (timePaint.measureText(time) / 2f),
                    (canvas.getHeight() / 2f) + timeOffset,
                    timePaint);

            timePaint.setStrokeWidth(timeOutlineWidth);
        } else{
            timePaint.setStrokeWidth(timeOutlineWidth + dpToPx(4));
            timePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawText(time,
                    (canvas.getWidth() / 2f) - (timePaint.measureText(time) / 2f),
                    (canvas.getHeight() / 2f) + timeOffset,
                    timePaint);
            timePaint.setStyle(Paint.Style.FILL);
            timePaint.setStrokeWidth(timeOutlineWidth);
        }
    }

    /**
     * Renders one frame onto the given screen canvas, adopting that canvas as the drawing canvas
     * if none exists yet. Brushes are topped up, auto-clear motion is advanced and the lock state
     * is checked before the bitmap is copied at its current offset. Brushes then paint into the
     * bitmap, so their new segments appear on the next frame, and retired brushes are removed only
     * after the loop.
     */
    public void drawFrame(Canvas canvas) {
        if (this.canvas == null) {
            this.canvas = canvas;
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        }
        if (brushes == null){
            initBrushLists();
        } else if (brushes.size() == 0){
            addBrush();
        } else if (brushes.size() < maxBrushes && Math.random() > 0.95){
            addBrush();
        }

        if (autoClear){
            stepMotion();
        }

        if (lockscreenEnabled && isPreview){
            boolean previouslyLocked = isLocked;
            // Only the preview polls the keyguard. A change applies at once when the painting is
            // within 16 dp of center horizontally; otherwise it is deferred, and the view is first
            // pulled back to center.
            isLocked = keyguardManager.inKeyguardRestrictedInputMode();

            if (previouslyLocked != isLocked){
                Log.d("PollockDream", "Lock status has changed: isLocked = " + isLocked);
                if (offsetX < dpToPx(16) && offsetX > -dpToPx(16)){
                    Log.d("PollockDream", "view centered: updating immediately");
                    backgroundColor = isLocked ? lockscreenBackgroundColor : unlockedBackgroundColor;
                    fadingBackground = true;
                    finishedBrushes.addAll(brushes);
                    offsetX = 0;
                    offsetY = 0;
                    idleFrames = 0;
                    moving = true;
                } else{
                    Log.d("PollockDream", "View off center. Update delayed until centered.");
                    pendingLockChange = true;
                    moving = false;
                    animateToCenter();
                }
            }
        }

        // Fills the background first so areas uncovered by the offset or the scale show the
        // background color.
        canvas.drawColor(backgroundColor);

        if (autoClear){
            canvas.scale(scale, scale);
            // While a fade is in progress, the scroll offset is held at zero.
            if (fadeAlpha != 0){scrollOffset = 0;}
            canvas.drawBitmap(bitmap,
                    offsetX + (scrollEnabled ? scrollOffset : 0),
                    offsetY,
                    brushPaint);
        } else{
            canvas.drawBitmap(bitmap, 0, 0, brushPaint);
        }

        if (showTime && !isPreview && !isLiveWallpaper){
            drawTimeStatic(canvas);
        }

        // Each brush advances, traces its next segment, paints it into the bitmap through
        // this.canvas, clears its path and loses one unit of lifetime; brushes at zero or below
        // are queued for removal.
        Iterator iter = brushes.iterator();
        while (iter.hasNext()) {
            Walker b = (Walker) iter.next();
            b.update();
            b.drawSegment();
            this.canvas.drawPath(b.getPath(), b.getPaint());
            b.resetPath();
            b.decrementLifetime();

            if (b.getLifetime() <= 0) {
                finishedBrushes.add(b);
            }
        }

        if (fadingBackground){
            fadeBackground();
        }

        if (showTime && !isPreview && !isLiveWallpaper){
            drawTimeFading(canvas);
        }

        // Removes every queued brush, including all those queued by refresh, a lock change or a
        // four-finger touch.
        brushes.removeAll(finishedBrushes);
        finishedBrushes.clear();

        // Schedules the next invalidate after 1000 / frameRate ms, which is 33 ms at 30 frames per
        // second; previews are not rescheduled from here.
        if (!isPreview) {
            handler.postDelayed(redrawRunnable, 1000 / frameRate);
        }
    }

    /**
     * Maps the stored delay choice: 0 gives 500, 1 gives 2000, 2 gives 4000, and anything else
     * gives 1000.
     */
    private int clearDelayMillis(int clearDelayIndex){
        switch (clearDelayIndex){
            case 0:
                return 500;
            case 1:
                return 2000;
            case 2:
                return 4000;
            default:
                return 1000;
        }
    }

    /**
     * Picks the settings source by mode: fixed defaults for a live wallpaper, the pollock_lwp file
     * for a preview, and the pollock_dream file otherwise.
     */
    public void loadPreferences(){
        if (isLiveWallpaper){
            applyLwpDefaults();

        } else if (isPreview){
            loadLwpPreferences();

        } else{
            loadDreamPreferences();

        }
    }

    /**
     * Fixed live wallpaper setup with palette indices 0 and 17 and up to two brushes. It sets a
     * starting direction of 3, after which stepMotion keeps choosing 2 or 3, and a wait of 500
     * frames.
     */
    private void applyLwpDefaults(){
        frameRate = 60;
        backgroundColor = getResources().getColor(R.color.PrimaryDark);
        brushColors = new int[]{0, 17};
        maxBrushes = 2;
        avoidDark = true;
        avoidPale = true;
        direction = 3;
        clearDelay = 500;
    }

    /**
     * Reads the pollock_lwp file. Colors are stored as a swatch row and a column and are read from
     * the palette one column further along; a negative row or column falls back to #212121. The
     * unlocked background is kept so a lock change can switch back. Brush color and type sets are
     * parsed as integers, and an empty color set becomes indices 0 and 17.
     */
    public void loadLwpPreferences(){
        SharedPreferences preferences = context.getSharedPreferences("pollock_lwp", Context.MODE_PRIVATE);

        frameRate = preferences.getInt("pref_performance_framerate", 30);
        Log.d("PollockDream", "Target frame rate:" + frameRate);

        // Fetched here because drawFrame polls it for previews.
        keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        lockscreenEnabled = preferences.getBoolean("pref_lockscreen_enable", false);

        int bgPaletteIndexR = preferences.getInt("pref_appearance_background_color_swatch", -1);
        int bgPaletteIndexC = preferences.getInt("pref_appearance_background_color", -1);

        if (bgPaletteIndexR >= 0 && bgPaletteIndexC >= 0) {
            backgroundColor = Color.parseColor(ColorPalette.palette[bgPaletteIndexR][bgPaletteIndexC + 1]);
        } else {
            backgroundColor = Color.parseColor("#212121");
        }

        unlockedBackgroundColor = backgroundColor;

        int lockscreenBgPaletteIndexR = preferences.getInt("pref_lockscreen_background_color_swatch", -1);
        int lockscreenBgPaletteIndexC = preferences.getInt("pref_lockscreen_background_color", -1);

        if (lockscreenBgPaletteIndexR >= 0 && lockscreenBgPaletteIndexC >= 0){
            lockscreenBackgroundColor = Color.parseColor(ColorPalette.palette[lockscreenBgPaletteIndexR][lockscreenBgPaletteIndexC + 1]);
        } else{
            lockscreenBackgroundColor = Color.parseColor("#212121");
        }

        Set<String> brushSet = preferences.getStringSet("pref_appearance_brush", new HashSet<>());

        brushColors = new int[brushSet.size()];
        int i = 0;
        for (String entry : brushSet){
            brushColors[i] = Integer.valueOf(entry);
            i++;
        }

        if (brushColors.length == 0){
            brushColors = new int[]{0, 17};
        }

        Set<String> lockscreenBrushSet = new HashSet<>();

        lockscreenBrushSet = preferences.getStringSet("pref_lockscreen_brush", lockscreenBrushSet);

        lockscreenBrushColors = new int[lockscreenBrushSet.size()];
        i = 0;
        for (String entry : lockscreenBrushSet){
            lockscreenBrushColors[i] = Integer.valueOf(entry);
            i++;
        }

        if (lockscreenBrushColors.length == 0){
            lockscreenBrushColors = new int[]{0, 17};
        }

        avoidPale = preferences.getBoolean("pref_appearance_brush_avoid_pale", false);
        avoidBright = preferences.getBoolean("pref_appearance_brush_avoid_bright", false);
        avoidDark = preferences.getBoolean("pref_appearance_brush_avoid_dark", false);

        lockscreenAvoidPale = preferences.getBoolean("pref_lockscreen_brush_avoid_pale", false);
        lockscreenAvoidBright = preferences.getBoolean("pref_lockscreen_brush_avoid_bright", false);
        lockscreenAvoidDark = preferences.getBoolean("pref_lockscreen_brush_avoid_dark", false);

        brushSize = Integer.valueOf(preferences.getString("pref_appearance_brush_size", "1"));
        brushMaxSize = Integer.valueOf(preferences.getString("pref_appearance_brush_max_size", "1"));

        lockscreenBrushSize = Integer.valueOf(preferences.getString("pref_lockscreen_brush_size", "1"));
        lockscreenBrushMaxSize = Integer.valueOf(preferences.getString("pref_lockscreen_brush_max_size", "1"));

        maxBrushes = preferences.getInt("pref_mechanics_max_brushes", 2);

        Set<String> empty = new HashSet<>();
        Set<String> typeSet = preferences.getStringSet("pref_mechanics_brush_types", empty);

        // touchType is drawn once from the set here and reused by every touch brush until the next
        // load.
        brushTypes = typeSet.toArray(new String[] {});

        if (brushTypes.length > 0) {
            int rnd = (int) Math.floor(Math.random() * brushTypes.length);
            touchType = Integer.valueOf(brushTypes[rnd]);
        } else{
            touchType = 0;
        }

        autoClear = preferences.getBoolean("pref_mechanics_allow_autoclear", true);
        // Stored as a string index, so "2" becomes 4000.
        clearDelay = clearDelayMillis(Integer.valueOf(preferences.getString("pref_mechanics_clear_delay", "1")));

        notifyEnabled = preferences.getBoolean("pref_notify_enable", false);
        notifyFrequency = Double.valueOf(preferences.getString("pref_notify_frequency", "0.5"));

        scrollEnabled = preferences.getBoolean("pref_performance_scroll", true);
    }

    /**
     * Reads the pollock_dream file and, when a service is attached, passes brightness and
     * interactivity to it. For shared keys it mirrors loadLwpPreferences, but it defaults the
     * background to the PrimaryDark resource and avoidDark to true. It also loads the clock
     * settings; the clock paint is built only when the clock is shown, the only case in which it
     * is drawn.
     */
    public void loadDreamPreferences(){
        SharedPreferences preferences = getContext().getSharedPreferences("pollock_dream", Context.MODE_PRIVATE);

        interactive = preferences.getBoolean("pref_performance_interactive", true);

        if (daydreamService != null){
            daydreamService.setScreenBright(preferences.getBoolean("pref_performance_bright", true));
            daydreamService.setInteractive(interactive);
        }

        frameRate = preferences.getInt("pref_performance_framerate", 30);

        int bgColorR = preferences.getInt("pref_appearance_background_color_swatch", -1);
        int bgColorC = preferences.getInt("pref_appearance_background_color", -1);

        if (bgColorR >= 0 && bgColorC >= 0){
            backgroundColor = Color.parseColor(ColorPalette.palette[bgColorR][bgColorC + 1]);
        } else{
            backgroundColor = getResources().getColor(R.color.PrimaryDark);
        }

        Set<String> brushSet = preferences.getStringSet("pref_appearance_brush", new HashSet<>());

        brushColors = new int[brushSet.size()];

        int i = 0;
        for (String entry : brushSet){
            brushColors[i] = Integer.valueOf(entry);
            i++;
        }

        if (brushColors.length == 0){
            brushColors = new int[]{0, 17};
        }

        avoidPale = preferences.getBoolean("pref_appearance_brush_avoid_pale", false);
        avoidBright = preferences.getBoolean("pref_appearance_brush_avoid_bright", false);
        avoidDark = preferences.getBoolean("pref_appearance_brush_avoid_dark", true);

        brushSize = Integer.valueOf(preferences.getString("pref_appearance_brush_size", "1"));
        brushMaxSize = Integer.valueOf(preferences.getString("pref_appearance_brush_max_size", "1"));

        maxBrushes = preferences.getInt("pref_mechanics_max_brushes", 2);

        Set<String> empty = new HashSet<>();
        Set<String> typeSet = preferences.getStringSet("pref_mechanics_brush_types", empty);

        brushTypes = typeSet.toArray(new String[] {});

        if (brushTypes.length > 0) {
            int rnd = (int) Math.floor(Math.random() * brushTypes.length);
            touchType = Integer.valueOf(brushTypes[rnd]);
        } else{
            touchType = 0;
        }

        Log.d("PollockDream", "touchType = " + touchType);

        autoClear = preferences.getBoolean("pref_mechanics_allow_autoclear", true);
        clearDelay = clearDelayMillis(Integer.valueOf(preferences.getString("pref_mechanics_clear_delay", "1")));

        showTime = preferences.getBoolean("pref_time_show", false);
        use24HourClock = preferences.getBoolean("pref_time_hhmm", true);

        int clockColorR = preferences.getInt("pref_time_color_swatch", -1);
        int clockColorC = preferences.getInt("pref_time_color", -1);

        // Clock color uses the same row and shifted-column lookup as the background and defaults
        // to white.
        if (clockColorR >= 0 && clockColorC >= 0){
            timeColor = Color.parseColor(ColorPalette.palette[clockColorR][clockColorC + 1]);
        } else{
            timeColor = Color.parseColor("#FFFFFF");
        }

        timeOutline = preferences.getBoolean("pref_time_outline", false);
        timeOutlineWidth = preferences.getInt("pref_time_outline_thickness", 4);
        timeSizeIndex = Integer.valueOf(preferences.getString("pref_time_size", "1"));
        timeAlpha = preferences.getInt("pref_time_alpha", 255);
        if (showTime){
            initTimePaint();
        }

        notifyEnabled = preferences.getBoolean("pref_notify_enable", false);
        notifyFrequency = Double.valueOf(preferences.getString("pref_notify_frequency", "0.5"));
    }

    /**
     * Cancels a pending redraw so the drawFrame loop stops; any later onDraw outside a preview
     * schedules it again.
     */
    public void stopDrawing(){
        handler.removeCallbacks(redrawRunnable);
    }

    /**
     * Reloads settings, starts a fade of the bitmap to the new background and retires every
     * current brush at the end of the next frame, after which drawFrame adds a new one.
     */
    public void refresh(){
        loadPreferences();
        fadingBackground = true;
        finishedBrushes.addAll(brushes);
    }

    public Point getBoundarySize(){
        return boundarySize;
    }

    /**
     * Computed from boundarySize on the first call and cached after that.
     */
    public PointF getCenterPoint(){
        if (centerPoint == null){
            centerPoint = new PointF(boundarySize.x / 2f, boundarySize.y / 2f);
        }
        return centerPoint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawFrame(canvas);
    }

    /**
     * Replaces the bitmap and its canvas at the new size, filled with the background, so anything
     * painted before is lost.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        boundarySize = new Point(w, h);
        Log.d("PollockDream", "Canvas size:" + boundarySize);
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
    }

    /**
     * Multi-finger shortcuts: two fingers end the idle wait so the slide starts on the next frame,
     * three start a background fade, and four reload settings and retire all brushes. Other
     * pointer counts go to the gesture detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e){
        switch(e.getPointerCount()){
            case 2:
                idleFrames = clearDelay;
                return true;
            case 3:
                fadingBackground = true;
                return true;
            case 4:
                loadPreferences();
                finishedBrushes.addAll(brushes);
                return true;
            case 5:
                // Five-finger touches are consumed without any action
                return true;
            default:
                return gestureDetector.onTouchEvent(e);
        }
    }
}
