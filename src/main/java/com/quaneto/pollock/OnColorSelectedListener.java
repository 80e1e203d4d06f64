package com.quaneto.pollock;

interface OnColorSelectedListener {
    /**
     * x is the swatch and y the colour tab position, the colour COLORS[x][y + 1].
     */
    void onColorSelected(int x, int y);
}
