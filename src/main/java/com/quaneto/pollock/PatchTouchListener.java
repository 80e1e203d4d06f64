/*
 * Turns taps on the color grid into a two-step choice in the color dialog. A first tap picks a
 * swatch and starts a task for stage 1. A second tap picks a color inside that swatch, reports the
 * swatch and color to the dialog's listener, and cancels the task.
 */
package com.quaneto.pollock;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class PatchTouchListener implements RecyclerView.OnItemTouchListener {

    final ColorPickerDialog picker;

    PatchTouchListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Only the finger lift counts as a tap, so down and move events pass through untouched.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            View v = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            // The adapter position of the view under the finger becomes the swatch or color index.
            int index = recyclerView.getChildAdapterPosition(v);
            try {
                // A lift outside any child leaves v null, so this call throws and the catch below
                // drops the tap.
                ColorPickerPatchView patchView = ((FrameLayout) v).findViewById(R.id.patch);
                switch(picker.state) {
                    // Stage 0: remember the tapped swatch, for example index 4, and start a task
                    // with (1, 4) to open it.
                    case 0:
                        picker.state = 1;
                        picker.swatchIndex = index;
                        new ColorPickerDialogTask(picker).execute(1, index);
                        break;

                    // Stage 1: the earlier swatch index becomes the chosen swatch and this tap's
                    // index becomes the chosen color, for example (4, 2).
                    case 1:
                        picker.state = 0;
                        picker.chosenSwatch = picker.swatchIndex;
                        picker.chosenColor = index;

                        picker.listener.onColorSelected(picker.chosenSwatch, picker.chosenColor);
                        // The state is set back to 0 first, so the dialog starts again at the
                        // swatch step.
                        picker.task.cancel();
                        break;
                }
            } catch (Exception e) {
                Log.e("ColorPicker", "Error handling click: " + e.toString());
            }
        }

        return false; // Do not intercept the touch event
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

}
