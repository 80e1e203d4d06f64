package com.afollestad.materialdialogs.util;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public class RecyclerUtil {

  public static boolean canRecyclerViewScroll(View view) {
    RecyclerView rv = (RecyclerView) view;
    RecyclerView.LayoutManager lm = rv.getLayoutManager();
    // One less than the adapter's item count, so it lines up with the zero-based position that
    // findLastVisibleItemPosition() reports below.
    final int lastItemPosition = rv.getAdapter().getItemCount() - 1;
    int lastVisibleItem;
    if (lm instanceof LinearLayoutManager) {
        lastVisibleItem = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
    } else if (lm instanceof GridLayoutManager) {
        lastVisibleItem = ((GridLayoutManager) lm).findLastVisibleItemPosition();
    } else {
        throw new MaterialDialog.NotImplementedException("Material Dialogs currently only supports LinearLayoutManager and GridLayoutManager. Please report any new layout managers.");
    }

    // True when findLastVisibleItemPosition() reports a position, and either that position is not
    // lastItemPosition or the last child's bottom extends past the bottom padding edge.
    return lastVisibleItem != RecyclerView.NO_POSITION &&
        (lastVisibleItem != lastItemPosition ||
        rv.getChildAt(rv.getChildCount() - 1).getBottom() > rv.getHeight() - rv.getPaddingBottom());
  }

  public static boolean isRecyclerView(View view) {
    if (view instanceof RecyclerView) {
      return true;
    }
    return false;
  }
}
