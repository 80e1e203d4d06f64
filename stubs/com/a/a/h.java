/*
 * Stand-in for the dialog library's button callback (com.a.a.h).
 */
package com.a.a;

public abstract class h {
    /** The positive button was pressed. */
    public abstract void a(c dialog);
}
