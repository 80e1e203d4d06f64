package com.quaneto.pollock;

/**
 * Calls drawerToggle.syncState(). The toggle must already be set when this runs.
 */
class DrawerSyncRunnable implements Runnable {
    private final NavigationDrawerFragment fragment;

    DrawerSyncRunnable(NavigationDrawerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.drawerToggle.syncState();
    }
}
