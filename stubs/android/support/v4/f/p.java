/*
 * Stand-in for the support library's simple array map (android.support.v4.f.p): a plain hash map.
 */
package android.support.v4.f;

import java.util.HashMap;

public class p extends HashMap {
}
