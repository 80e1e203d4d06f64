/*
 * Callback contract for learning which drawer position was selected.
 */
package com.quaneto.pollock;

public interface DrawerItemSelectedListener {
    public void onItemSelected(int position);
}
