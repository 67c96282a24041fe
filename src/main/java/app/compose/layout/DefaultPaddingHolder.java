/*
 * Builds one shared J_2 when the class loads, with all four of its values set to zero.
 */
package app.compose.layout;

import androidx.compose.foundation.layout.J_2;

public final class DefaultPaddingHolder {

    public static final J_2 defaultPadding;

    static {
        float padding = (float) 0;
        defaultPadding = new J_2(padding, padding, padding, padding);
    }

}
