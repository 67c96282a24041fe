/*
 * Defines a zero default index and compiles a ${...} placeholder regex when the class is loaded.
 */
package util;

import java.util.regex.Pattern;

public final class PlaceholderPattern {

    public static final int defaultIndex = 0;

    static {
        Pattern.compile("\\$\\{(.*?)\\}");
    }
}
