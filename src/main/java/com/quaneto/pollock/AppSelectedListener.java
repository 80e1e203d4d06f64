/*
 * Handles the user's pick from the app dialog. It maps the chosen label to a package name, loads
 * that package's icon as a bitmap and starts palette extraction in the background.
 * PaletteGenerateListener then turns the result into a stored item.
 */
package com.quaneto.pollock;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;
import android.util.Log;
import android.widget.ArrayAdapter;

import java.util.HashMap;

class AppSelectedListener implements DialogInterface.OnClickListener {

    final AppPickerClickListener parent;
    private final ArrayAdapter adapter;
    private final HashMap map;

    AppSelectedListener(AppPickerClickListener parent,
                        ArrayAdapter adapter,
                        HashMap map) {
        super();
        this.parent = parent;
        this.adapter = adapter;
        this.map = map;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String selectedApp = (String) adapter.getItem(which);
        // The position indexes the sorted adapter, so the label is resolved back to its package
        // through the shared cache.
        String selectedPackage = (String) map.get(selectedApp);

        Log.d("Main", "Selected app: " + selectedApp);

        // Any failure, such as an uninstalled package, is logged and nothing is added.
        try {
            Drawable drawable = parent.activity.getPackageManager().getApplicationIcon(selectedPackage);
            Bitmap bitmap = NotificationActivity.drawableToBitmap(drawable);

            Palette.generateAsync(bitmap, new PaletteGenerateListener(this, selectedPackage));

        } catch (Exception ex) {
            Log.e("Main", "Package not found: " + selectedPackage);
        }

    }
}
