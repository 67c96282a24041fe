/*
 * Two helpers. a appends a boolean and a closing char and returns the whole builder text. b maps
 * key to a new empty list, replacing any earlier value, and returns that list.
 */
package androidx.compose.animation;

import java.util.ArrayList;
import java.util.Map;

public final class j_2 {
    public static String a(StringBuilder builder, boolean value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static ArrayList b(Map map, Object key) {
        ArrayList list = new ArrayList<>();
        map.put(key, list);
        return list;
    }
}
