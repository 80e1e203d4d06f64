/*
 * Stand-in for the dialog library's unchecked exception (com.a.a.m).
 */
package com.a.a;

public class m extends RuntimeException {

    public m(String message) {
        super(message);
    }
}
