/*
 * Stand-in for the material dialog library's button kinds.
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
