/*
 * A preference that keeps a set of strings under its key and, when clicked, opens a multi-choice
 * dialog listing display labels. The constructor loads the label, value and optional default
 * arrays. onClick maps the saved (or default) values to positions in entryValues and pre-checks
 * those positions in the dialog.
 */
package com.quaneto.pollock;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultiSelectListPreference extends Preference {
    String[] entries;
    String[] entryValues;
    String[] defaultValues;
    Context context;
    Integer[] selectedIndices;

    public MultiSelectListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.ListPreference, 0, 0);
        Resources res = context.getResources();

        try {
            // Styled attribute indices 0, 1 and 3 give labels, values and defaults. entries and
            // entryValues must share order and length, since a position in entryValues checks the
            // item at that position in entries.
            entries = res.getStringArray(a.getResourceId(0, 0));
            entryValues = res.getStringArray(a.getResourceId(1, 0));
            // Default values are optional
            int defaultValuesId = a.getResourceId(3, 0);
            if (defaultValuesId != 0) {
                defaultValues = res.getStringArray(defaultValuesId);
            }
        } finally {
            a.recycle();
        }

    }

    void saveValues(Set<String> values) {
        SharedPreferences.Editor edit = getEditor();
        edit.putStringSet(getKey(), values);
        // commit writes synchronously, so the set is stored before saveValues returns.
        edit.commit();
    }

    private String[] getSavedValues(String key) {
        SharedPreferences sPrefs = getPreferenceManager().getSharedPreferences();
        // If there are no shared preferences, a one-element array comes back, so onClick's
        // length-zero test for defaults does not fire.
        String[] ret = {""};
        Set<String> empty = new HashSet<>();
        if (sPrefs != null) {
            ret = sPrefs.getStringSet(key, empty).toArray(new String[0]);
        }
        return ret;
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
    }

    @Override
    public void onClick() {
        String title = (String) getTitle();
        String[] savedMembers = getSavedValues(getKey());

        // Defaults are used only when the stored set is missing or empty.
        if (savedMembers.length == 0 && defaultValues != null && defaultValues.length != 0) {
            Log.d("MultiListPreference", "Loading default values");
            savedMembers = defaultValues;
        }

        // Convert saved values to their indices in entryValues; the dialog
        // shows entries[index] for each of them.
        ArrayList<Integer> ints = new ArrayList<>();
        List<String> entryValuesList = Arrays.asList(entryValues);
        for (String str : savedMembers) {
            // Values absent from entryValues are dropped. For example, with entryValues
            // {"a","b","c"}, saved {"c","x"} gives positions [2].
            if (entryValuesList.contains(str))
                ints.add(entryValuesList.indexOf(str));
        }

        // When nothing matches, the first item is checked; saved {"x"} gives [0].
        if (ints.isEmpty()) ints.add(0);

        selectedIndices = ints.toArray(new Integer[ints.size()]);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title).items(entries)
                .itemsCallbackMultiChoice(selectedIndices, new MultiSelectChangeListener(this))
                .btnSelector(R.drawable.dialog_button_selector)
                .positiveText("OK")
                .show();
    }

}
