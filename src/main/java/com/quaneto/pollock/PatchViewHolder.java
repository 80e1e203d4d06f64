/*
 * Keeps the patch view of one ColorPickerAdapter item, looked up once by id when the holder is
 * created.
 */
package com.quaneto.pollock;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PatchViewHolder extends RecyclerView.ViewHolder {
    ColorPickerPatchView patchView;
    final ColorPickerAdapter adapter;

    public PatchViewHolder(ColorPickerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        patchView = view.findViewById(R.id.patch);
    }

}
