/*
 * Swipe-to-dismiss callbacks for the notification list. Every row may be dismissed, and dismissed
 * positions are removed from the activity's adapter before the list is set up again.
 */
package com.quaneto.pollock;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

class NotificationSwipeListener implements SwipeCallbacks {

    private final NotificationActivity activity;

    NotificationSwipeListener(NotificationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDismissed(RecyclerView recyclerView, int[] reverseSortedPositions) {
        try {
            // Positions come sorted from the last, so removing them in order keeps the rest valid.
            for (int pos : reverseSortedPositions) {
                activity.adapter.removeItem(pos);
            }
            // Setting the list up again after all removals keeps the view in step with the
            // adapter, and any failure is only logged.
            activity.setupRecyclerView();
        } catch (Exception ex) {
            Log.e("Main", "Error removing item.");
        }
    }

    @Override
    public boolean canDismiss(int position) {
        return true;
    }
}
