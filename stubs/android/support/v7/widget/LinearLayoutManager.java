/*
 * Stand-in for the support library's LinearLayoutManager: the RecyclerView stand-in shows its rows
 * in one column.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    /** The adapter position of the last row on screen, or NO_POSITION when none is. */
    public int findLastVisibleItemPosition() {
        return recyclerView == null ? RecyclerView.NO_POSITION : recyclerView.getLastVisiblePosition();
    }
}
