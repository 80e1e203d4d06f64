package com.quaneto.pollock;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Colour patches of a picker, one per "#RRGGBB" string. Each bound patch starts unselected and
 * animates in.
 */
public class ColorPickerAdapter extends RecyclerView.Adapter {

    private final List colors;

    public ColorPickerAdapter(List colors) {
        this.colors = colors;
    }

    /**
     * Shows these colours in place of the current ones.
     */
    void show(List newColors) {
        colors.clear();
        colors.addAll(newColors);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_patch, parent, false);
        return new PatchViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorPickerPatchView patch = ((PatchViewHolder) holder).patchView;
        patch.setColor(Color.parseColor((String) colors.get(position)));
        patch.setPosition(position);
        patch.setSelected(false);
        patch.animateIn(position);
    }
}
