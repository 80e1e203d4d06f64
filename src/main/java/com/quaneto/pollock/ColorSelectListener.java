/*
 * Applies a color picked in the dialog to the row that opened it, then rewrites that row's
 * subscription string through the adapter.
 */
package com.quaneto.pollock;

import android.graphics.Color;

import com.quaneto.pollock.animation.ColorPalette;

class ColorSelectListener implements OnColorSelectedListener {
    final ColorPickerClickListener clickListener;

    ColorSelectListener(ColorPickerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onColorSelected(int x, int y) {
        // The picker's y is shifted by one both here and in the stored string, so getItemColor
        // reads the same cell. For x=2, y=0 the row becomes pkg;2;1 and shows COLORS[2][1].
        int color = Color.parseColor(ColorPalette.COLORS[x][y + 1]);
        clickListener.adapter.applyBackground(clickListener.holder.colorButton, color);
        String newSubscription = clickListener.adapter.extractPackageName(clickListener.item.toString())
                                    + ";"
                                    + x
                                    + ";"
                                    + (y + 1);
        clickListener.adapter.replaceItem(newSubscription, clickListener.position);
    }
}
