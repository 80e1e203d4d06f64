/*
 * Holds whether navigation is enabled, false at creation, plus two index values.
 */
package com.quaneto.pollock;

class NavigationState {

    private final MainActivity activity;

    boolean enabled;
    int firstIndex;
    int secondIndex;

    NavigationState(MainActivity activity) {
        super();
        this.activity = activity;
        this.enabled = false;
    }

}
