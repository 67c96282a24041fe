/*
 * Rebuilds a Timeline.Window from a Bundle. Each field is read under a key made by
 * Util.intToStringMaxRadix from its index, and a missing key falls back to a default, so a partial
 * or empty bundle still yields a window. The file also holds a helper that appends int and String
 * pieces to a StringBuilder.
 */
package com.lormeren.video.business.autoretouch;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.util.Util;

public final class BundleStateCreator implements Bundleable.Creator {
    /**
     * Appends i, str, i2 and str2 in that order. For example, appendFields(sb, 3, ", a=", 4, ",
     * b=") adds "3, a=4, b=". BodyTuneEffectData.toString uses it to add two fields per call.
     */
    public static void appendFields(StringBuilder sb, int i, String str, int i2, String str2) {
        sb.append(i);
        sb.append(str);
        sb.append(i2);
        sb.append(str2);
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        Bundle bundle2 = bundle.getBundle(Util.intToStringMaxRadix(1));
        // When the media item bundle is missing, MediaItem.EMPTY is used instead of null.
        MediaItem mediaItem = bundle2 == null ? MediaItem.EMPTY : (MediaItem) MediaItem.CREATOR.fromBundle(bundle2);
        // These three time fields share the same default when their keys are missing.
        long j = bundle.getLong(Util.intToStringMaxRadix(2), -9223372036854775807L);
        long j2 = bundle.getLong(Util.intToStringMaxRadix(3), -9223372036854775807L);
        long j3 = bundle.getLong(Util.intToStringMaxRadix(4), -9223372036854775807L);
        boolean z = bundle.getBoolean(Util.intToStringMaxRadix(5), false);
        boolean z2 = bundle.getBoolean(Util.intToStringMaxRadix(6), false);
        Bundle bundle3 = bundle.getBundle(Util.intToStringMaxRadix(7));
        // The live configuration stays null when its bundle is missing.
        MediaItem.LiveConfiguration liveConfiguration = bundle3 != null
                ? (MediaItem.LiveConfiguration) MediaItem.LiveConfiguration.CREATOR.fromBundle(bundle3)
                : null;
        boolean z3 = bundle.getBoolean(Util.intToStringMaxRadix(8), false);
        // Fields 9 and 13 default to 0, while field 10 uses the same default as the time fields
        // above.
        long j4 = bundle.getLong(Util.intToStringMaxRadix(9), 0L);
        long j5 = bundle.getLong(Util.intToStringMaxRadix(10), -9223372036854775807L);
        int i = bundle.getInt(Util.intToStringMaxRadix(11), 0);
        int i2 = bundle.getInt(Util.intToStringMaxRadix(12), 0);
        long j6 = bundle.getLong(Util.intToStringMaxRadix(13), 0L);
        Timeline.Window window = new Timeline.Window();
        // Fills the window in one set call, using the single-window UID and a null manifest.
        // isPlaceholder is assigned after set, so the restored value is the one the window keeps.
        window.set(Timeline.Window.SINGLE_WINDOW_UID, mediaItem, null, j, j2, j3, z, z2, liveConfiguration, j4, j5, i, i2, j6);
        window.isPlaceholder = z3;
        return window;
    }
}
