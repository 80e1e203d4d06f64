/*
 * Opens a dialog that lists the activity's loaded app labels, sorted alphabetically, so the user
 * can pick one. The chosen row goes to AppSelectedListener, which maps the label back to a package
 * through the activity's label-to-package cache. If the label list is not loaded yet, no dialog is
 * shown and loading is started again.
 */
package com.quaneto.pollock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import java.util.Collections;
import java.util.HashMap;

class AppPickerClickListener implements View.OnClickListener {

    final NotificationActivity activity;

    AppPickerClickListener(NotificationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select app:");

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.add_list_item);
        // With no list, the dialog is skipped and an AppLoadTask is started for the activity, so
        // the user must tap again.
        if (activity.items == null) {
            Toast.makeText(activity.context, "An error has occurred - please try again.", Toast.LENGTH_SHORT).show();
            new AppLoadTask(activity).execute(new String[0]);
            Log.e("Main", "PackageManager error - nameList is null!");
            return;
        }
        // The sort is in place, so it also changes the order of the activity's shared list.
        Collections.sort(activity.items);
        adapter.addAll(activity.items);

        //Hashmap containing all of the Application Labels and their respective package names
        final HashMap<String, String> map = activity.cache;

        builder.setNegativeButton("Cancel", new CancelDialogListener(this));

        builder.setAdapter(adapter, new AppSelectedListener(this, adapter, map));

        AlertDialog dialog = builder.show();
        // getButton only returns a view after show(), so the accent tint is applied here, and only
        // on Lollipop and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            button.setTextColor(activity.getResources().getColor(R.color.Accent));
        }
    }
}
