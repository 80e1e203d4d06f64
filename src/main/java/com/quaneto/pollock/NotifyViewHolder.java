/*
 * Holds the label and color button of one inflated subscription row for NotifyAdapter. bindView
 * sets the label text and gives the button its color and click listener.
 */
package com.quaneto.pollock;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Provides a reference to the item views for NotificationActivity RecyclerView
 */
public class NotifyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    RelativeLayout itemLayout;
    TextView labelView;
    final Button colorButton;
    final NotifyAdapter adapter;

    public NotifyViewHolder(final NotifyAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        // These ids must exist in notify_list_item, the layout that NotifyAdapter inflates.
        itemLayout = view.findViewById(R.id.list_item);
        labelView = view.findViewById(R.id.textView);
        colorButton = view.findViewById(R.id.buttonColor);
    }

    @Override
    public void onClick(View v) {
        getAdapterPosition();
    }
}
