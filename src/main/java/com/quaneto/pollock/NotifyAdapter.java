/*
 * Backs the subscription RecyclerView: each row shows an installed app's label and a color button
 * whose background comes from the palette cell encoded in the subscription string. setDataset,
 * addItem, replaceItem and removeItem each edit the list, notify RecyclerView and then ask the
 * activity for a delayed update. setActivity must be called before binding or editing, since
 * labels, colors and updates all go through the activity.
 */
package com.quaneto.pollock;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaneto.pollock.animation.ColorPalette;

import java.util.List;

/**
 * List of Strings representing currently active application subscriptions.
 * Each string is formatted like so:
 * <packageName>;<ColorPalette index 1>;<ColorPalette index 2>
 *
 * Any time Strings are stored or retrieved they must be in this format.
 */

public class NotifyAdapter extends RecyclerView.Adapter {
    NotificationActivity activity;

    private List dataset;

    public NotifyAdapter(List dataset) {
        this.dataset = dataset;
    }

    /**
     * Gives a view a solid background of the given color, plus pressed feedback in the resource
     * color Light. Lollipop and later get a ripple; earlier versions get a state list.
     */
    void applyBackground(View view, int color) {

        int accentColor = activity.getResources().getColor(R.color.Light);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // All three states map to the same accent, so the ripple color does not change with
            // the button's state.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled},
                    new int[]{android.R.attr.state_checked},
                    new int[]{android.R.attr.state_pressed},
            };
            int[] colors = new int[]{
                    accentColor,
                    accentColor,
                    accentColor,
            };
            ColorStateList rippleColor = new ColorStateList(states, colors);

            ColorDrawable colorDrawable = new ColorDrawable(color);

            RippleDrawable rippleDrawable = new RippleDrawable(rippleColor, colorDrawable, null);
            view.setBackground(rippleDrawable);

        } else {
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(accentColor));
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(accentColor));
            // StateListDrawable uses the first state set that matches. The empty set matches
            // everything, so it must come last to serve as the idle color.
            stateListDrawable.addState(new int[]{}, new ColorDrawable(color));

            view.setBackground(stateListDrawable);
        }

    }

    @Override
    public int getItemCount() {
        return dataset == null ? 0 : dataset.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public String extractPackageName(String item) {
        // Returns the text before the first ';'. A string with no ';' is returned whole.
        return item.split(";")[0]; // Extract packageName from item
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((NotifyViewHolder)holder, position);
    }

    public void setActivity(NotificationActivity activity) {
        this.activity = activity;
    }

    /**
     * Fills one row. Null or empty data leaves the holder untouched; otherwise the label comes
     * from the package manager, and the button gets the stored color and a picker listener.
     */
    public void bindView(NotifyViewHolder holder, int position) {

        if (dataset == null) {
            Log.d("NotifyAdapter", "Results are null.");
            return;
        }

        if (dataset.isEmpty()) {
            return;
        }

        String item = (String) dataset.get(position);

        try {
            PackageManager packageManager = activity.getPackageManager();

            // If the package can't be resolved, the catch shows the raw package name instead of a
            // label.
            ApplicationInfo info = packageManager.getApplicationInfo(extractPackageName(item), 0); // Get info about this package

            holder.labelView.setText(packageManager.getApplicationLabel(info));

        } catch (Exception e) {
            holder.labelView.setText(extractPackageName(item));
        }

        applyBackground(holder.colorButton, getItemColor(item));

        // The listener keeps the position from bind time, so a later color pick writes back to
        // that index.
        holder.colorButton.setOnClickListener(new ColorPickerClickListener(this, item, holder, position));
    }

    /**
     * Swaps in an updated subscription. An invalid position is logged and skipped, but the
     * activity update is still posted.
     */
    public void replaceItem(String item, int position) {
        try {
            dataset.set(position, item);
            notifyItemChanged(position);

            Log.d("NotifyAdapter", "mDataset: " + dataset.toString());
        } catch (Exception e) {
            Log.d("NotifyAdapter", "Error replacing item: " + e.toString());
        }

        activity.postDelayedUpdate(0);
    }

    public void setDataset(List dataset) {
        this.dataset = dataset;
        notifyDataSetChanged();

        Log.d("NotifyAdapter", "mDataset: " + dataset.toString());
        // Unlike the other changes, this update is posted after 50 ms rather than 0.
        activity.postDelayedUpdate(50);
    }

    /**
     * Decodes the two palette indexes, so pkg;3;2 gives COLORS[3][2]. It throws if there are fewer
     * than three fields, if an index is not numeric, or if an index falls outside the palette.
     */
    public int getItemColor(String item) {
        String[] itemSpecs = item.split(";");
        int x = Integer.valueOf(itemSpecs[1]);
        int y = Integer.valueOf(itemSpecs[2]);
        return Color.parseColor(ColorPalette.COLORS[x][y]);
    }

    public NotifyViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.notify_list_item, viewGroup, false);
        return new NotifyViewHolder(this, itemView);
    }

    public void addItem(String item) {
            dataset.add(item);
            notifyItemInserted(dataset.size() - 1);
            // Once the list holds at least one entry, the instructions view is hidden.
            activity.findViewById(R.id.instructions).setVisibility(View.GONE);

        Log.d("NotifyAdapter", "Item added. mDataset: " + dataset.toString());

        activity.postDelayedUpdate(0);
    }

    public List getDataset() {
        return dataset;
    }

    public void removeItem(int position) {
        // The activity's FAB is hidden before removal. A failed removal is logged, and the update
        // is still posted.
        activity.hideFab();
        try {
            Log.d("NotifyAdapter", "Removing " + dataset.get(position) + " from position " + position);
            dataset.remove(position);
            notifyItemRemoved(position);

            Log.d("NotifyAdapter", "mDataset: " + dataset.toString());

        } catch (Exception e) {
            Log.e("NotifyAdapter", "Probably an index out of bounds..?: " + e.toString());
        }

        activity.postDelayedUpdate(0);
    }
}
