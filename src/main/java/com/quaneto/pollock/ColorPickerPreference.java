/*
 * Lets the user pick colours in a MaterialDialog holding a four-column RecyclerView grid of
 * patches. In single-select mode it stores a swatch index under the key plus "_swatch" and a
 * colour position under the bare key; in multi-select mode it stores a set of position strings
 * under the bare key. onBindView loads the saved values into savedSwatch, savedColor or
 * selectedColors, onClick builds the dialog and starts a ColorPickerPreferenceTask for tab 0, and
 * updateSelection marks the matching patches as selected. The package-visible fields are the state
 * shared with the listeners and the task attached in onClick.
 */
package com.quaneto.pollock;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ColorPickerPreference extends Preference {

    /**
     * In updateSelection, tab 0 looks up patches by savedSwatch and tab 1 by savedColor;
     * swatchChoice is compared with savedSwatch to tell whether the saved colour's swatch is the
     * one on screen.
     */
    int selectedTab;
    int savedSwatch,
        savedColor,
        swatchChoice;
    boolean multiSelect;

    private int defaultSwatch,
                defaultColor;

    Context context;

    /**
     * Raw lists: colors is handed to the adapter, and selectedColors holds position strings such
     * as "0" and "17" in multi-select mode.
     */
    ArrayList colors;
    ArrayList selectedColors;

    ColorPickerAdapter adapter;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    Button backButton;

    String title;
    ScreenLayoutHelper layoutHelper;

    MaterialDialog dialog;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        selectedTab = 0;
        // -1 means nothing has been loaded or chosen yet; onBindView replaces savedSwatch and
        // savedColor.
        savedSwatch = -1;
        savedColor = -1;
        swatchChoice = -1;
        multiSelect = false;

        this.context = context;

        layoutHelper = new ScreenLayoutHelper(context);

        // Get parameters from layout
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.ColorPickerPreference, 0, 0);
        // Attribute indices: 0 is the multi-select flag, 1 the default swatch and 2 the default
        // colour; the array is recycled even if a read throws.
        try {
            multiSelect = attributes.getBoolean(0, false);
            defaultSwatch = attributes.getInteger(1, 0);
            defaultColor = attributes.getInteger(2, 0);
        } finally {
            attributes.recycle();
        }
        colors = new ArrayList();
        selectedColors = new ArrayList();
    }

    /**
     * Update selection indicators.
     */
    final void updateSelection() {
        if (multiSelect) {
            // Update multiple selections
            for (String s : (ArrayList<String>) selectedColors) {
                // Each saved string is parsed as an index into the RecyclerView's attached
                // children, so a non-numeric string throws NumberFormatException, while a child
                // that is not attached is only logged.
                FrameLayout child = (FrameLayout) recyclerView.getChildAt(Integer.valueOf(s));
                if (child != null) {
                    ColorPickerPatchView patch = child.findViewById(R.id.patch);
                    patch.setSelected(true);
                    patch.invalidate();
                } else Log.e("ColorPicker", "Error updating selection: frame=null");
            }
        } else {
            // Update single selection
            int position = (selectedTab == 0) ? savedSwatch : savedColor;

            if (selectedTab == 1) {
                // This colour isn't visible because the user selected another swatch
                if (swatchChoice != savedSwatch) {
                    Log.d("ColorPicker", "Current colour is not in visible swatch.");
                    return ;
                }
            }

            // getChildAt counts only the child views currently laid out, so the patch is found
            // only when position falls within them.
            FrameLayout child = (FrameLayout) recyclerView.getChildAt(position);
            if (child != null) {
                ColorPickerPatchView patch = child.findViewById(R.id.patch);
                patch.setSelected(true);
                patch.invalidate();
            } else Log.e("ColorPicker", "Error updating selection: frame=null for child at " + position);
        }
    }

    final void stop() {
        // dialog is assigned only in onClick, so this needs an earlier onClick.
        dialog.cancel();
    }

    final void saveColor(int swatch, int colorPosition) {
        // apply() updates memory at once and writes to disk asynchronously.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(this.getKey() + "_swatch", swatch);
        editor.putInt(this.getKey(), colorPosition);
        editor.apply();
        Log.d("ColorPicker", "Saved color at position " + colorPosition + " in swatch " + swatch);
    }

    /**
     * Set up RecyclerView and listeners.
     */
    private void setupRecyclerView(RecyclerView recycler) {
        // Four columns, matching the row length of 4 that ColorPickerPatchView uses for its
        // stagger delays.
        layoutManager = new GridLayoutManager(context, 4);
        recycler.setLayoutManager(layoutManager);
        adapter = new ColorPickerAdapter(colors);
        recycler.setAdapter(adapter);
        recycler.addOnItemTouchListener(new PreferenceTouchListener(this));
    }

    /**
     * Save the selected colours for a multi-select ColorPreference.
     */
    void saveColors(Set selectedColors) {
        SharedPreferences.Editor editor = this.getSharedPreferences().edit();
        // This is the same bare key under which saveColor stores an int, so a key has to stay in
        // one mode for reads to match the stored type.
        editor.putStringSet(this.getKey(), selectedColors);
        editor.apply();
        Log.d("ColorPicker", "Saved colors: " + selectedColors.toString());
    }

    /**
     * Retrieve the last used swatch index.
     */
    private int getSavedSwatch() {
        // -1 is the missing-value marker that onBindView replaces with defaultSwatch.
        return this.getSharedPreferences().getInt(this.getKey() + "_swatch", -1);
    }

    /**
     * Retrieve the last selected color position.
     */
    private int getSavedColor() {
        return this.getSharedPreferences().getInt(this.getKey(), -1);
    }

    private Set getSavedColors() {
        // Falls back to an empty set; when nothing is stored, positions 0 and 17 come back as the
        // selection.
        Set<String> savedColors = this.getSharedPreferences().getStringSet(this.getKey(), new HashSet());
        // Set defaults when nothing has been saved
        if (savedColors.size() == 0) {
            savedColors.add("0");
            savedColors.add("17");
        }
        return savedColors;
    }

    /**
     * Called when this view should be bound to the preference. Load previous colour selection(s).
     */
    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        if (colors == null) {
            colors = new ArrayList();
        }
        if (multiSelect) {
            // Cleared first so that repeated binds replace the loaded positions instead of adding
            // to them.
            selectedColors.clear();
            selectedColors.addAll(getSavedColors());
            Log.d("ColorPicker", "Loading colors " + selectedColors);
        } else {
            // These will be -1 if no value has been saved, in which case we shall use the defaults.
            savedSwatch = getSavedSwatch();
            savedColor = getSavedColor();

            // Only -1 is replaced: with nothing stored and a default swatch of 2, savedSwatch
            // becomes 2, but a stored 0 is kept.
            if (savedSwatch == -1) savedSwatch = defaultSwatch;
            if (savedColor == -1) savedColor = defaultColor;

            Log.d("ColorPicker", "Loading color " + savedColor + " from swatch " + savedSwatch);
        }
    }

    @Override
    public void onClick() {
        title = (String) getTitle();

        // positiveText gets "OK" only in multi-select mode and null otherwise.
        dialog = new MaterialDialog.Builder(context)
                .title(title)
                .customView(R.layout.color_picker, true)
                .positiveText((multiSelect) ? "OK" : null)
                .btnSelector(R.drawable.dialog_button_selector)
                .callback(new SelectedColorsSaver(this))
                .build();

        // Shown before the findViewById calls below, which look up views of the custom layout
        // through the dialog.
        dialog.show();

        recyclerView = dialog.findViewById(R.id.recycler_view);
        setupRecyclerView(recyclerView);

        backButton = dialog.findViewById(R.id.back_button);
        backButton.setOnClickListener(new PreferenceResetClickListener(this));

        // Reset on each opening so the dialog starts on tab 0 with no swatch chosen before the
        // task is run for that tab.
        selectedTab = 0;
        swatchChoice = -1;
        new ColorPickerPreferenceTask(this).execute(selectedTab);
    }
}
