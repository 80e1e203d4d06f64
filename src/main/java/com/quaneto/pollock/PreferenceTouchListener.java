/*
 * Handles taps on the color grid of the color preference in two modes. In multi-select mode each
 * tap toggles that patch. It also adds or removes the patch index, as a string, in the
 * preference's selected colors, and SelectedColorsSaver saves that collection. Otherwise it runs
 * the same two-step swatch-then-color choice as the dialog. At the end it saves the color through
 * the preference and closes its dialog.
 */
package com.quaneto.pollock;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class PreferenceTouchListener implements RecyclerView.OnItemTouchListener {

    final ColorPickerPreference preference;

    PreferenceTouchListener(ColorPickerPreference preference) {
        this.preference = preference;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Only the finger lift counts as a tap.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            View v = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            int index = recyclerView.getChildAdapterPosition(v);
            try {
                // A lift outside any child leaves v null, so this cast-and-call throws and the tap
                // is only logged.
                ColorPickerPatchView patchView = ((FrameLayout) v).findViewById(R.id.patch);
                if (preference.multiSelect) {
                    // The patch's own selected flag decides the toggle, so two taps on one patch
                    // undo each other.
                    if (patchView.isSelected()) {
                        patchView.setSelected(false);
                        patchView.setTouched(true);
                        // Indexes are stored as strings, for example position 5 as "5", so remove
                        // and add must use the same form.
                        preference.selectedColors.remove(String.valueOf(index));
                        patchView.invalidate();
                    } else {
                        patchView.setSelected(true);
                        patchView.setTouched(true);
                        preference.selectedColors.add(String.valueOf(index));
                        patchView.invalidate();
                    }
                } else {
                    // Tab 0 picks a swatch and tab 1 picks a color inside it, just as the dialog
                    // states do.
                    switch(preference.selectedTab) {
                        case 0:
                            preference.selectedTab = 1;
                            preference.swatchChoice = index;
                            // Opens the tapped swatch, for example with (1, 3) for swatch 3.
                            new ColorPickerPreferenceTask(preference).execute(1, index);
                            break;

                        case 1:
                            preference.selectedTab = 0;
                            // Both values are written to the preference fields before saveColor
                            // runs, and the tab goes back to 0 for the next time.
                            preference.savedSwatch = preference.swatchChoice;
                            preference.savedColor = index;

                            preference.saveColor(preference.swatchChoice, index);
                            preference.dialog.cancel();
                            break;
                    }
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
