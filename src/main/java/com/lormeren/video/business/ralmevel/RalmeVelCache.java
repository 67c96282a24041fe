/*
 * Holds process-wide static state: a position and an insertion-ordered map.
 */
package com.lormeren.video.business.ralmevel;

import java.util.LinkedHashMap;

public final class RalmeVelCache {
    public static long lastPosition;
    public static final LinkedHashMap entries = new LinkedHashMap<>();
}
