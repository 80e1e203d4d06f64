/*
 * Builds, off the main thread, a list of installed application labels and a map from label to
 * package name, and stores both on the NotificationActivity passed in. doInBackground does the
 * loading, and onPostExecute then calls the activity's setupFab on the UI thread. As a result,
 * setupFab runs only after the fields are filled or after the load has failed and been logged.
 */
package com.quaneto.pollock;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppLoadTask extends AsyncTask<String, Void, String> {
    final NotificationActivity activity;
    PackageManager packageManager;
    List installedApps;

    public AppLoadTask(NotificationActivity activity) {
        this.activity = activity;
    }

    protected void onPreExecute() {
    }

    protected String doInBackground(String... params) {
        return loadInstalledApps(params);
    }

    protected void onPostExecute(String result) {
        onLoadComplete(result);
    }

    protected String loadInstalledApps(String ... params) {
        try {
            /**
             * Retrieve list of installed applications
             * and map their labels to their package names
             */
            packageManager = activity.getPackageManager();
            installedApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

            // Fresh collections replace any earlier ones. If two apps share a label, the map keeps
            // the last package name while the list holds the label twice.
            activity.cache = new HashMap<>();
            activity.items = new ArrayList<>();

            for (ApplicationInfo appInfo : (List<ApplicationInfo>) installedApps) {
                String appName = packageManager.getApplicationLabel(appInfo).toString();
                activity.cache.put(appName, appInfo.packageName); // Populate cache for quick access later
                activity.items.add(appName); // Populate list of application labels
            }
        } catch (Exception e) {
            Log.e("Main", "Error loading packages: " + e.toString());
        }

        return null;
    }

    protected void onLoadComplete(String result) {
        activity.setupFab();
    }
}
