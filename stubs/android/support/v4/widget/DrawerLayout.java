/*
 * Stand-in for the support library's DrawerLayout: a frame whose child with layout_gravity start is
 * a drawer that slides in over the content when opened and out when closed or when the content is
 * touched; its listener hears the slide, the opening and the closing. Locked closed, it closes.
 */
package android.support.v4.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    private DrawerListener listener;
    private int lockMode = LOCK_MODE_UNLOCKED;
    private float offset;
    private boolean open;
    private ValueAnimator animator;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /**
     * The drawer argument is ignored: the stub always slides its one left-gravity child, where the
     * library opens the view it is given and throws if that view is not a drawer.
     */
    public void openDrawer(View drawer) {
        slideTo(1f);
    }

    public void closeDrawer(View drawer) {
        slideTo(0f);
    }

    /**
     * Also ignores its argument; openness is a single flag for the whole layout.
     */
    public boolean isDrawerOpen(View drawer) {
        return open;
    }

    public void setDrawerLockMode(int lockMode) {
        this.lockMode = lockMode;
        if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
            slideTo(0f);
        }
    }

    public int getDrawerLockMode(View drawer) {
        return lockMode;
    }

    private View drawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity, getLayoutDirection());
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                return child;
            }
        }
        return null;
    }

    private void slideTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target).setDuration(250);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        offset = (Float) animation.getAnimatedValue();
        View drawer = drawer();
        place(drawer);
        if (listener != null) {
            listener.onDrawerSlide(drawer, offset);
        }
        if (offset == 1f && !open) {
            open = true;
            if (listener != null) {
                listener.onDrawerOpened(drawer);
            }
        } else if (offset == 0f && open) {
            open = false;
            if (listener != null) {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    private void place(View drawer) {
        drawer.setTranslationX(-(1f - offset) * drawer.getWidth());
        drawer.setVisibility(offset > 0f ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        place(drawer());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (open && event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getX() > drawer().getRight()) {
            closeDrawer(drawer());
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return open || super.onTouchEvent(event);
    }

    /**
     * The library's listener also has onDrawerStateChanged, which this stub neither declares nor
     * calls.
     */
    public interface DrawerListener {
        /** The drawer has slid to the given offset, 0 closed to 1 open. */
        void onDrawerSlide(View drawerView, float slideOffset);

        /** The drawer is fully open. */
        void onDrawerOpened(View drawerView);

        /** The drawer is fully closed. */
        void onDrawerClosed(View drawerView);
    }
}
