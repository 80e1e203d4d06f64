/*
 * Stand-in for the dialog library's button kinds (com.a.a.a_2).
 */
package com.a.a;

public enum a_2 {
    POSITIVE,
    NEGATIVE
}
