/*
 * Stand-in for the dialog library's single-choice callback (com.a.a.k).
 */
package com.a.a;

public interface k {
    /** The positive button was pressed with this item chosen. */
    void a(c dialog, int which, CharSequence text);
}
