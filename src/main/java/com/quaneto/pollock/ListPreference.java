/*
 * Shows string entries in a single-choice MaterialDialog and stores a value as a string under the
 * preference key. The entries, their values and a default value come from layout attributes.
 * onClick preselects the stored value's index, falling back to the default's index and then to 0,
 * and passes the choice handling to EntrySelectedListener.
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

import java.util.Arrays;
import java.util.List;

public class ListPreference extends Preference {

    String[] entries, entryValues;
    /**
     * Overwritten by attribute 2 in the constructor, which yields null when the attribute is
     * absent.
     */
    String defaultValue = "-1";

    Context context;

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        Resources resources = context.getResources();
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.ListPreference, 0, 0);
        int resId;

        // Attributes 0 and 1 are string-array resource ids; a missing one leaves entries or
        // entryValues null. The array is recycled even if a read throws.
        try {
            resId = attributes.getResourceId(0, 0);
            if (resId != 0) entries = resources.getStringArray(resId);
            resId = attributes.getResourceId(1, 0);
            if (resId != 0) entryValues = resources.getStringArray(resId);

            defaultValue = attributes.getString(2);
        } finally {
            attributes.recycle();
        }
    }

    final void saveValue(String value) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString(getKey(), value);
        // commit() writes synchronously and blocks until the value is stored.
        editor.commit();
    }

    private String getStoredValue(String key) {
        SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();

        if (sharedPreferences == null) {
            Log.e("ListPreference", "Shared preferences = null");
        } else {
            // Returns "-1" both for an unset key and when preferences are unavailable, so callers
            // cannot tell the two apart.
            return sharedPreferences.getString(key, "-1");
        }
        return "-1";
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
    }

    @Override
    public void onClick() {
        final String title = (String) getTitle();

        // Find saved value, if it exists
        String storedValue = getStoredValue(this.getKey());
        // entryValues must be set, because Arrays.asList throws on a null array.
        List entryValuesList = Arrays.asList(entryValues);

        int selected; // default selection
        // With values {"a","b","c"}, a stored "c" selects 2; with nothing stored ("-1") and
        // default "b" it selects 1; otherwise the first item is selected.
        if (entryValuesList.contains(storedValue)) {
            selected = entryValuesList.indexOf(storedValue);
        } else if (entryValuesList.contains(defaultValue)) {
            selected = entryValuesList.indexOf(defaultValue);
        } else {
            selected = 0;
        }

        new MaterialDialog.Builder(context)
                .title(title)
                .items(entries)
                .itemsCallbackSingleChoice(selected, new EntrySelectedListener(this))
                .btnSelector(R.drawable.dialog_button_selector)
                .positiveText("OK")
                .show();

    }
}
