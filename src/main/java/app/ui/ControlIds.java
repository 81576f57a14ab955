/*
 * Holds one public static array of fifteen ints; no method here reads it.
 */
package app.ui;

// Resource ids.
public final class ControlIds {
    public static final int[] ids = {2130903137, 2130903443, 2130903493, 2130903494, 2130903495, 2130903496, 2130903725,
            2130903726, 2130903727, 2130903728, 2130903858, 2130903859, 2130903860, 2130903861, 2130904014};
}
