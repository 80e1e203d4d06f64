/*
 * Turns taps on RecyclerView rows into onItemClick calls. Each intercepted event over a row goes
 * to a GestureDetector, and when the detector reports a tap, the row view and its adapter position
 * are passed on.
 */
package com.quaneto.pollock;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Handles all clicks on RecyclerView
 * Fires off onItemClick() in event listener
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    GestureDetector gestureDetector;
    private OnItemClickListener listener;
    final NotificationActivity activity;

    public RecyclerTouchListener(NotificationActivity activity, Context context, final OnItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new TapGestureListener(this, activity));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // Events outside any row, or events arriving while there is no listener, never reach the
        // detector.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
        }
        // Returning false leaves scrolling and row touches to the RecyclerView.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {}
}
