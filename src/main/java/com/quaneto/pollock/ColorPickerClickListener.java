/*
 * Click handler for a row's color button. It opens a ColorPickerDialog for that row's subscription
 * string and hands it a ColorSelectListener, which reads back the adapter, item, holder and
 * position captured here to apply the chosen color.
 */
package com.quaneto.pollock;

import android.app.FragmentManager;
import android.view.View;

class ColorPickerClickListener implements View.OnClickListener {
    final NotifyAdapter adapter;
    final String item;
    final NotifyViewHolder holder;
    final int position;

    ColorPickerClickListener(NotifyAdapter adapter, String item, NotifyViewHolder holder, int position) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = adapter.activity.getFragmentManager();
        ColorPickerDialog dialog = ColorPickerDialog.newInstance(item);
        dialog.setOnColorSelectedListener(new ColorSelectListener(this));
        dialog.show(fm, "ColorPickerDialog");
    }
}
