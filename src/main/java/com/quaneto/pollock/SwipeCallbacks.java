package com.quaneto.pollock;

import android.support.v7.widget.RecyclerView;

/**
 * The callback interface used by {@link SwipeDismissTouchListener} to inform its client
 * about a successful dismissal of one or more list item positions.
 */
public interface SwipeCallbacks {
    /**
     * Called to determine whether the given position can be dismissed.
     */
    boolean canDismiss(int position);

    /**
     * Called when the user has indicated they she would like to dismiss one or more of the list items.
     *
     * @param listView             The originating {@link RecyclerView}.
     * @param pendingDismissPositions an Array of positions to dismiss, sorted in descending order for convenience.
     */
    void onDismissed(RecyclerView listView, int[] pendingDismissPositions);
}
