/*
 * Stand-in for the dialog library's multi-choice callback (com.a.a.j).
 */
package com.a.a;

public interface j {
    /** The positive button was pressed with these items checked. */
    void a(c dialog, Integer[] which, CharSequence[] text);
}
