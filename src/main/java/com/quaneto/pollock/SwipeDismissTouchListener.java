package com.quaneto.pollock;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link android.view.View.OnTouchListener} that makes the list items in a {@link RecyclerView} dismissable.
 * <p>
 * The layout height of the dismissable items is collapsed before their dismissal callbacks are
 * fired, and restored afterwards.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {
    /**
     * The slop distance, signed by swipe direction and subtracted from the translation, so the row
     * starts moving from 0 instead of jumping by the slop.
     */
    private int swipeOffset;
    private long animationTime;

    /**
     * Set back to NO_POSITION at the end of every gesture and once a dismissal batch is done.
     */
    int downPosition;
    private View downView; // The currently down item.

    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    private float downX, downY;

    private boolean swiping; // is the current gesture considered a Swipe?

    private VelocityTracker velocityTracker;
    private boolean paused; // Swipe gestures are ignored while this is set to true.

    SwipeCallbacks callbacks;
    RecyclerView recyclerView;
    private int viewWidth = 1; // 1 and not 0 to prevent dividing by zero

    /**
     * List of pending {@link PendingDismiss}es, represented by their position in the {@link RecyclerView}
     * During animations multiple {@link PendingDismiss}es can be added.
     * List of pending pendingDismisses, consisting of their position, and view.
     */
    List pendingDismisses = new ArrayList<>();
    /**
     * Counts dismissals whose height collapse has not ended yet. DismissEndListener handles the
     * batch when this reaches 0.
     */
    int pendingCount = 0;

    /**
     * Constructs a new swipe-to-dismiss touch listener for the given {@link RecyclerView}.
     *
     * @param recyclerView The {@link RecyclerView}.
     * @param callbacks    The callback to trigger when the user has indicated that she would like
     *                     to dismiss one or more list items.
     */
    public SwipeDismissTouchListener(RecyclerView recyclerView, SwipeCallbacks callbacks) {
        ViewConfiguration vc = ViewConfiguration.get(recyclerView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        // Sixteen times the platform minimum, so only fast flicks count as flings.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animationTime = recyclerView.getContext().getResources().getInteger(
                android.R.integer.config_shortAnimTime);

        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
    }

    /**
     * Dismisses the given position
     *
     * @param dismissView  The view that is being dismissed.
     * @param dismissPosition The position of the view that is being dismissed.
     */
    final void performDismiss(final View dismissView, final int dismissPosition) {
        final ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
        final int originalHeight = dismissView.getHeight();

        // Collapses the row to 1 px rather than 0.
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(animationTime);

        animator.addListener(new DismissEndListener(this, originalHeight));

        animator.addUpdateListener(new HeightUpdateListener(this, lp, dismissView));

        // Queued before the animator starts, so its end listener always finds this entry.
        pendingDismisses.add(new PendingDismiss(this, dismissPosition, dismissView));
        animator.start();
    }

    /**
     * Returns an {@link RecyclerView.OnScrollListener} to be added to the {@link
     * RecyclerView} on which this {@link SwipeDismissTouchListener} is set. The scroll listener
     * pauses swipe detection while the list is being dragged.
     *
     * @return The {@link RecyclerView.OnScrollListener}.
     */
    public RecyclerView.OnScrollListener createScrollListener() {
        return new ScrollStateListener(this);
    }

    /**
     * Enables or disables (pauses or resumes) watching for swipe-to-dismiss gestures.
     *
     * @param enabled Whether or not to watch for gestures.
     */
    public void setEnabled(boolean enabled) {
        // Inverted: passing true resumes detection and false pauses it.
        paused = !enabled;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Width is read lazily because it is 0 before layout. Until a real width arrives, the
        // initial 1 keeps the divisions below from dividing by zero.
        if (viewWidth < 2) { // if view width is uninitialized
            viewWidth = recyclerView.getWidth();
        }

        switch (motionEvent.getActionMasked()) {

            /**
             * MotionEvent is DOWN, beginning the swipe gesture
             */
            case MotionEvent.ACTION_DOWN:
                if (paused) {
                    return false;
                }

                Rect rect = new Rect();
                int childCount = recyclerView.getChildCount();
                int[] listViewCoords = new int[2];
                recyclerView.getLocationOnScreen(listViewCoords);
                // Raw screen coordinates become RecyclerView-local coordinates to match the
                // children's hit rects.
                int x = (int) motionEvent.getRawX() - listViewCoords[0];
                int y = (int) motionEvent.getRawY() - listViewCoords[1];

                // Find the child view under the touch point
                for (int i = 0; i < childCount; i++) {
                    View child = recyclerView.getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains(x, y)) {
                        downView = child;
                        break;
                    }
                }

                if (downView != null) {
                    downX = motionEvent.getRawX();
                    downY = motionEvent.getRawY();
                    downPosition = recyclerView.getChildAdapterPosition(downView);

                    // Only dismissable rows are marked selected and get a tracker. MOVE, UP and
                    // CANCEL ignore a gesture that has none.
                    if (callbacks.canDismiss(downPosition)) { // Only track items that may be dismissed
                        downView.setSelected(true);
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(motionEvent);
                    } else {
                        downView = null;
                    }

                    if (downView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Lifts the held row to elevation 8. Releasing it brings it back to 2.
                        downView.animate().translationZ(8).setDuration(animationTime);
                    }
                }
                // Returns false so other touch handling still receives the DOWN.
                return false;

            /**
             * MotionEvent is CANCEL, which is fired when something else has taken focus
             * (e.g. Notification panel pulled down)
             */
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker == null) {
                    break;
                }

                // The held row is animated back, whether or not it had started swiping.
                if (downView != null) {
                    downView.setSelected(false);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        downView.animate().translationX(0).translationZ(2f).alpha(1).setDuration(animationTime).setListener(null);
                    } else {
                        downView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                    }
                }

                // Clears all gesture state so the next DOWN starts clean.
                velocityTracker.recycle();
                velocityTracker = null;
                downX = 0;
                downY = 0;
                downView = null;
                downPosition = RecyclerView.NO_POSITION;
                swiping = false;
                break;

            /**
             * MotionEvent is UP, i.e. finger is removed from screen.
             * Notification will be dismissed if user swiped more than half the view width, or flung it.
             */
            case MotionEvent.ACTION_UP:
                if (velocityTracker == null) {
                    break;
                }

                float deltaX = motionEvent.getRawX() - downX;
                velocityTracker.addMovement(motionEvent);
                // 1000 gives velocities in pixels per second.
                velocityTracker.computeCurrentVelocity(1000); // Pixels-per-second

                float velocityX = velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityTracker.getYVelocity());

                // Set default values for checks below
                boolean dismiss = false;
                boolean dismissRight = false;

                // The half width uses integer division, so a 1080 px list needs more than 540 px
                // of travel.
                if (Math.abs(deltaX) > viewWidth / 2 && swiping) {
                    // Has finger moved more than half the view width while swiping?
                    // If so, dismiss this notification
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (minFlingVelocity <= absVelocityX
                        && absVelocityX <= maxFlingVelocity
                        && absVelocityY < absVelocityX && swiping) { // Was a fling?
                    // A fling dismisses only if it points the same way as the total movement.
                    // Dragging right and then flicking left does not dismiss.
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    dismissRight = velocityTracker.getXVelocity() > 0;
                }

                if (dismiss && downPosition != RecyclerView.NO_POSITION) {
                    // Dismiss this notification

                    final View dismissView = downView; // Hold these here in case they change
                    final int dismissPosition = downPosition;

                    // Counted now and counted down when this row's height collapse ends.
                    pendingCount++;

                    /**
                     * Dismiss this notification in favor of prettiness:
                     * swipe it to left or right depending on the swipe direction,
                     * and collapse its height.
                     */
                    downView.animate()
                            .translationX(dismissRight ? viewWidth : -viewWidth)
                            .alpha(0)
                            .setDuration(animationTime)
                            .setListener(new DismissAnimatorListener(this, dismissView, dismissPosition));
                } else {
                    // Snap back to starting alpha/position
                    downView.setSelected(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        downView.animate()
                                .translationX(0)
                                .translationZ(2f)
                                .alpha(1)
                                .setDuration(animationTime)
                                .setListener(null);
                    } else {
                        downView.animate()
                                .translationX(0)
                                .alpha(1)
                                .setDuration(animationTime)
                                .setListener(null);
                    }
                }

                // Clears the gesture state whether or not the row was dismissed.
                velocityTracker.recycle();
                velocityTracker = null;
                downX = 0;
                downY = 0;
                downView = null;
                downPosition = RecyclerView.NO_POSITION;
                swiping = false;
                break;

            /**
             * Motion is ACTION_MOVE, i.e. user is swiping.
             * Translate and fade the object under finger as though we are dragging it
             * from one side to the other.
             */
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored while paused or when the DOWN landed on no dismissable row.
                if (velocityTracker == null || paused) {
                    break;
                }

                velocityTracker.addMovement(motionEvent);
                deltaX = motionEvent.getRawX() - downX;
                float deltaY = motionEvent.getRawY() - downY;

                // Horizontal travel must pass the slop and be more than twice the vertical travel.
                // With a slop of 16, dx 30 and dy 10 is a swipe, but dx 30 and dy 20 is not.
                if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {

                    swiping = true;
                    swipeOffset = (deltaX > 0 ? touchSlop : -touchSlop);
                    // Stops the RecyclerView from taking the gesture over for scrolling once a
                    // swipe has started.
                    recyclerView.requestDisallowInterceptTouchEvent(true);

                    // Cancel RecyclerView's touch (un-highlighting the item)
                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    // Keeps the original pointer index in the cancel action.
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (motionEvent.getActionIndex()
                                    << MotionEvent.ACTION_POINTER_INDEX_SHIFT));

                    // The RecyclerView's own touch handling stops here, and the copied event is
                    // recycled right after.
                    recyclerView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();

                }

                // Once set, swiping stays true until UP or CANCEL. The alpha reaches 0 at half the
                // width: with 1080 px, dx 270 gives 0.5.
                if (swiping) {
                    // Transform view in the direction of horizontal swipe
                    downView.setTranslationX(deltaX - swipeOffset);

                    /**
                     * Make view fade as user swipes.
                     * 1.0f = fully opaque
                     * 0.0f = completely invisible
                     *
                     * Math.abs(deltaX) is the length of the users swipe.
                     * Divided by viewWidth, and multiplied by 2,
                     * so this object is completely faded
                     * when the user has swiped only halfway left/right.
                     *
                     * Subtract from 1 to invert.
                     * Smallest value is 0, max is 1.
                     * (This is handled by min/max functions)
                     */
                    downView.setAlpha(Math.max(0f, Math.min(1f,
                            1f - 2f * Math.abs(deltaX) / viewWidth)));

                    // Consumes the move while swiping.
                    return true;
                }
                break;

            default:break;
        }
        return false;
    }
}
