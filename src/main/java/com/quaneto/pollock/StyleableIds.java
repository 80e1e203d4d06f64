package com.quaneto.pollock;

/**
 * The attribute sets that the custom views and preferences read from their XML, by index in the
 * order of res/values/attrs.xml.
 */
public final class StyleableIds {
    public static final int[] DreamView = R.styleable.DreamView;
    static final int[] ColorPickerPreference = R.styleable.ColorPickerPreference;
    static final int[] ListPreference = R.styleable.ListPreference;
}
