/*
 * Stand-in for the support library's RecyclerView (android.support.v7.widget), under the names the
 * app calls. It hands on to the platform's GridView: the layout manager picks the column count, the
 * adapter is a BaseAdapter whose rows come from getItemCount / onCreateViewHolder / onBindViewHolder, and
 * item-touch and scroll listeners are fed from the platform's touch and scroll events.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends GridView implements AbsListView.OnScrollListener {

    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private LayoutManager layoutManager;
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private OnScrollListener scrollListener;
    private int lastScrollOffset;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutManager.recyclerView = this;
        setNumColumns(layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).spanCount : 1);
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** Wraps all its rows where the height is unbounded (in a scroll view), as the real one does. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public Adapter getAdapter() {
        return (Adapter) super.getAdapter();
    }

    /** Adds an item-touch listener; it sees every touch before the rows do. */
    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    /** The scroll listener of the app's own; others added with addOnScrollListener hear the same. */
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** The adapter position of a row view, or NO_POSITION. */
    public int getChildAdapterPosition(View child) {
        return child == null ? NO_POSITION : getPositionForView(child);
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float left = child.getLeft() + child.getTranslationX();
            float top = child.getTop() + child.getTranslationY();
            if (x >= left && x <= left + child.getWidth() && y >= top && y <= top + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        for (OnItemTouchListener listener : new ArrayList<>(touchListeners)) {
            if (listener.onInterceptTouchEvent(this, event)) {
                listener.onTouchEvent(this, event);
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        for (OnScrollListener listener : listeners()) {
            listener.onScrollStateChanged(this, state);
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        int offset = computeVerticalScrollOffset();
        int dy = offset - lastScrollOffset;
        lastScrollOffset = offset;
        if (dy == 0) {
            return;
        }
        for (OnScrollListener listener : listeners()) {
            listener.onScrolled(this, 0, dy);
        }
    }

    private List<OnScrollListener> listeners() {
        List<OnScrollListener> all = new ArrayList<>(scrollListeners);
        if (scrollListener != null) {
            all.add(0, scrollListener);
        }
        return all;
    }

    /** Rows for the list; the notify methods tell the list to show the new data. */
    public abstract static class Adapter extends BaseAdapter {

        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        @Override
        public int getCount() {
            return getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = convertView == null ? onCreateViewHolder(parent, 0) : (ViewHolder) convertView.getTag();
            holder.itemView.setTag(holder);
            holder.position = position;
            onBindViewHolder(holder, position);
            return holder.itemView;
        }

        @Override
        public final void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The adapter position this holder was last bound to. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;
    }

    public interface OnItemTouchListener {
        /** Sees a touch before the rows; true takes the gesture over. */
        boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event);

        /** Gets the touches of a gesture that onInterceptTouchEvent took over. */
        void onTouchEvent(RecyclerView recyclerView, MotionEvent event);
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
