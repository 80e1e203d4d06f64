/*
 * Connects RecyclerView scroll state to SwipeDismissTouchListener's pause flag.
 */
package com.quaneto.pollock;

import android.support.v7.widget.RecyclerView;

/**
 * {@link RecyclerView.OnScrollListener} which pauses swipe-to-dismiss detection
 * while the {@link RecyclerView} is being dragged.
 */
class ScrollStateListener extends RecyclerView.OnScrollListener {
    final SwipeDismissTouchListener touchListener;

    ScrollStateListener(SwipeDismissTouchListener touchListener) {
        super();
        this.touchListener = touchListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Dragging pauses swipe detection, so new touch-downs and moves are ignored. Idle and
        // settling states resume it.
        touchListener.setEnabled(newState != RecyclerView.SCROLL_STATE_DRAGGING);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {}
}
