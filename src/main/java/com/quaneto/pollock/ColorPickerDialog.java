/*
 * Builds a Material dialog around a four-column grid of colour patches for one notification row,
 * read from its "item" argument. The grid's adapter shares the colors list, so whatever a
 * ColorPickerDialogTask loads through adapter.show is what this dialog's list holds. Each task
 * fills the grid and then calls updateSelection. That marks the saved swatch on step 0, and on
 * step 1 marks the saved colour only when the open swatch is the saved one. Touches and the back
 * button go to listeners that receive this dialog.
 */
package com.quaneto.pollock;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

/**
 * Two-step colour choice for one notification row: a swatch, then a colour in it. The row's
 * current swatch and colour are marked when their step shows.
 */
public class ColorPickerDialog extends DialogFragment {

    int state = 0;
    int swatchIndex = -1;
    int chosenSwatch = -1;
    int chosenColor = -1;
    private int savedSwatch;
    private int savedColor;

    OnColorSelectedListener listener;
    ColorPickerDialogTask task;

    final ArrayList colors = new ArrayList();
    ColorPickerAdapter adapter;
    private RecyclerView recyclerView;
    Button backButton;

    public static ColorPickerDialog newInstance(String item) {
        ColorPickerDialog dialog = new ColorPickerDialog();
        Bundle args = new Bundle();
        args.putString("item", item);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The item is "package;swatch;colour", the colour stored one above its tab position.
        String[] specs = getArguments().getString("item").split(";");
        // For "row;3;7" this gives savedSwatch 3 and savedColor 6; a missing field or a non-number
        // throws before the dialog is built.
        savedSwatch = Integer.valueOf(specs[1]);
        savedColor = Integer.valueOf(specs[2]) - 1;

        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title("Pick a colour")
                .customView(R.layout.color_picker, true)
                .btnSelector(R.drawable.dialog_button_selector)
                .build();

        recyclerView = dialog.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new ColorPickerAdapter(colors);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new PatchTouchListener(this));

        backButton = dialog.findViewById(R.id.back_button);
        backButton.setOnClickListener(new ColorResetClickListener(this));

        // Starts at step 0, the swatches; the task's constructor stores itself in this dialog's
        // task field.
        new ColorPickerDialogTask(this).execute(0);
        return dialog;
    }

    void updateSelection() {
        if (state == 0) {
            select(savedSwatch);
        } else if (swatchIndex == savedSwatch) {
            select(savedColor);
        }
    }

    /**
     * getChildAt counts the grid's laid-out children, so position is an index among them; an index
     * with no child marks nothing.
     */
    void select(int position) {
        View child = recyclerView.getChildAt(position);
        if (child != null) {
            ColorPickerPatchView patch = child.findViewById(R.id.patch);
            patch.setSelected(true);
            patch.invalidate();
        }
    }

    void stop() {
        dismiss();
    }
}
