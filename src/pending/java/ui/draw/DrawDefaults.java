/*
 * Holds a shared Scale of 1 by 1, built once when the class is initialized.
 */
package ui.draw;

import ui.Scale;

public final class DrawDefaults {
    public static final Scale DEFAULT_SIZE;

    static {
        DEFAULT_SIZE = new Scale(1.0F, 1.0F);
    }
}
