package com.quaneto.pollock;

interface OnColorSelectedListener {
    /**
     * x and y index ColorPalette.COLORS as COLORS[x][y].
     */
    void onColorSelected(int x, int y);
}
