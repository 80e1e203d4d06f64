/*
 * Stand-in for the floating action button library (com.melnykov.fab): a round button in the
 * theme's accent colour. It slides off the bottom of the screen while an attached list scrolls
 * down and comes back when it scrolls up; hide() hides it while the list changes: it shrinks away and
 * grows back.
 */
package com.melnykov.fab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.Button;

public class FloatingActionButton extends Button {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray accent = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(accent.getColor(0, 0xFFFF4081));
        accent.recycle();
        setBackground(circle);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new ScrollDirectionListener());
    }

    /** Hides the button for the length of one animation. */
    public void hide() {
        animate().scaleX(0f).scaleY(0f).setDuration(200).withEndAction(new GrowBack());
    }

    private void slide(boolean away) {
        animate().translationY(away ? getRootView().getHeight() - getTop() : 0).setDuration(200);
    }

    class GrowBack implements Runnable {
        @Override
        public void run() {
            animate().scaleX(1f).scaleY(1f).setDuration(200);
        }
    }

    class ScrollDirectionListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            slide(dy > 0);
        }
    }
}
