/*
 * One process-wide mutable integer, starting at 0 and unsynchronized.
 */
package app.locale;

public final class Counter {
    public static int counter;
}
