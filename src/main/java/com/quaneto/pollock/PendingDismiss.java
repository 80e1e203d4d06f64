/*
 * Pairs a dismissed row's view with its adapter position, so DismissEndListener can sort queued
 * dismissals and reset their views.
 */
package com.quaneto.pollock;

import android.view.View;

/**
 * Used to sort pendingDismiss items by their position
 */
class PendingDismiss implements Comparable {
    public int position;
    public View view;
    final SwipeDismissTouchListener touchListener;

    public PendingDismiss(SwipeDismissTouchListener touchListener, int position, View view) {
        this.touchListener = touchListener;
        this.position = position;
        this.view = view;
    }
    public int comparePosition(PendingDismiss other) {
        // Subtracting in reverse gives descending order. Comparing 2 with 5 gives 3, so 5 sorts
        // first.
        return other.position - this.position;
    }

    @Override
    public int compareTo(Object other) {
        return this.comparePosition((PendingDismiss) other);
    }
}
