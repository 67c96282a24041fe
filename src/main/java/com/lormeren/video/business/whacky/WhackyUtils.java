/*
 * Small helpers for whacky play: a comma-joined key string built once when the class loads, and a
 * count fallback.
 */
package com.lormeren.video.business.whacky;

import kotlin.collections.CollectionsKt;

public final class WhackyUtils {
    /**
     * A limit of -1 means no truncation, so "..." never appears and the result is
     * credits,scene_types,pic_num,image_count,duration.
     */
    public static final String requiredKeys = CollectionsKt.joinToString(CollectionsKt.listOf(new String[]{"credits", "scene_types", "pic_num", "image_count", "duration"}), ",", "", "", -1, "...", null);

    // Falls back to 15 when the value is missing or not positive
    public static int positiveOrDefault(Integer num) {
        Integer num2 = null;
        if (num != null) {
            // Zero and negative values fall back as well: for example 0 or -3 give 15, while 4
            // gives 4.
            if (num.intValue() > 0) {
                num2 = num;
            }
            if (num2 != null) {
                return num2.intValue();
            }
        }
        return 15;
    }
}
