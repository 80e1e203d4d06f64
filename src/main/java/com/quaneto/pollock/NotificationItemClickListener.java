/*
 * Item click callback for the notification list that only logs the clicked position at debug level
 * and changes nothing else.
 */
package com.quaneto.pollock;

import android.util.Log;
import android.view.View;

class NotificationItemClickListener implements OnItemClickListener {

    private final NotificationActivity activity;

    NotificationItemClickListener(NotificationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        Log.d("Main", "Item clicked at position " + position);
    }
}
