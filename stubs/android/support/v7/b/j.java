/*
 * Stand-in for the support library's palette callback (android.support.v7.b.j).
 */
package android.support.v7.b;

public interface j {
    /** Called on the main thread once the palette's colours are known. */
    void a(e palette);
}
