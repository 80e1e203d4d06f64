package com.quaneto.pollock;

import java.util.HashSet;
import java.util.Set;

class SelectedColorsSaver extends com.a.a.h {

    final ColorPickerPreference preference;

    SelectedColorsSaver(ColorPickerPreference p) {
        super();
        this.preference = p;
    }

    @Override
    public void a(com.a.a.c source) {
        // Saves a new HashSet built from the current selection, so later edits to selectedColors
        // are not part of it.
        Set<String> list = new HashSet<String>();
        list.addAll(preference.selectedColors);
        preference.saveColors(list);
    }

}
