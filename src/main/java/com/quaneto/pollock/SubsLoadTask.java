/*
 * Reads the saved subscriptions off the main thread into the activity's subscriptions field. Then,
 * on the UI thread, it shows or hides the instructions view and hands the list to the adapter.
 */
package com.quaneto.pollock;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

public class SubsLoadTask extends AsyncTask<String, Void, String> {
    final NotificationActivity activity;

    public SubsLoadTask(NotificationActivity activity) {
        this.activity = activity;
    }

    protected void onPreExecute() {
    }

    protected String doInBackground(String... params) {
        return loadSubscriptions(params);
    }

    protected void onPostExecute(String result) {
        onSubscriptionsLoaded(result);
    }

    protected String loadSubscriptions(String ... params) {
        try {
            // A failed read is logged, and the field is left as it was.
            activity.subscriptions = activity.readSubscriptions();
        } catch (Exception e) {
            Log.e("Main", "AsyncTask error." + e.toString());
        }

        return null;
    }

    protected void onSubscriptionsLoaded(String result) {
        if (activity.subscriptions.isEmpty())
            activity.findViewById(R.id.instructions).setVisibility(View.VISIBLE);
        else
            activity.findViewById(R.id.instructions).setVisibility(View.GONE);

        // setDataset notifies the RecyclerView and posts an update after 50 ms.
        activity.adapter.setDataset(activity.subscriptions);
        Log.d("Main", "Subs loaded.");


    }

}
