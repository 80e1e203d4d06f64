/*
 * Two choices for how the drawer toggle indicator is drawn.
 */
package com.quaneto.pollock;

enum DrawerIndicatorStyle {
    BURGER,
    ARROW
}
