package com.quaneto.pollock;

import android.view.View;

public interface OnItemClickListener {
    /**
     * Receives the tapped row view and its position.
     */
    void onItemClick(View v, int position); // Implement elsewhere to react to click events
}
