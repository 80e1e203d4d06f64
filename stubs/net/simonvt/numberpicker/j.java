/*
 * Stand-in for the number picker library's value-change callback (net.simonvt.numberpicker.j).
 */
package net.simonvt.numberpicker;

public interface j {
    void a(NumberPicker picker, int oldValue, int newValue);
}
