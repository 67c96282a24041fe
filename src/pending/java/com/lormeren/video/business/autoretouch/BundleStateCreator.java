package com.lormeren.video.business.autoretouch;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;

/**
 * Rebuilds a Timeline.Window from a Bundle, using the Timeline.Window keys for every field.
 */
public final class BundleStateCreator implements Bundleable.Creator {
    /**
     * Appends int, text, int, text in that order. For example, (3, ", waistValue=", 5, ",
     * shouldersValue=") appends "3, waistValue=5, shouldersValue=".
     */
    public static void appendFields(StringBuilder sb, int i, String str, int i2, String str2) {
        sb.append(i);
        sb.append(str);
        sb.append(i2);
        sb.append(str2);
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        Bundle bundle2 = bundle.getBundle(Timeline.Window.u);
        // A missing media bundle falls back to MediaItem.g instead of failing.
        MediaItem mediaItem = bundle2 == null ? MediaItem.g : (MediaItem) MediaItem.n.fromBundle(bundle2);
        // -9223372036854775807L is Long.MIN_VALUE + 1, which ExoPlayer uses as its unset-time
        // marker. The three time fields that are absent stay unset rather than zero.
        long j = bundle.getLong(Timeline.Window.v, -9223372036854775807L);
        long j2 = bundle.getLong(Timeline.Window.w, -9223372036854775807L);
        long j3 = bundle.getLong(Timeline.Window.x, -9223372036854775807L);
        boolean z = bundle.getBoolean(Timeline.Window.y, false);
        boolean z2 = bundle.getBoolean(Timeline.Window.z, false);
        Bundle bundle3 = bundle.getBundle(Timeline.Window.A);
        // The live configuration stays null when its bundle is absent.
        MediaItem.LiveConfiguration liveConfiguration = bundle3 != null
                ? (MediaItem.LiveConfiguration) MediaItem.LiveConfiguration.l.fromBundle(bundle3)
                : null;
        boolean z3 = bundle.getBoolean(Timeline.Window.B, false);
        long j4 = bundle.getLong(Timeline.Window.C, 0L);
        long j5 = bundle.getLong(Timeline.Window.D, -9223372036854775807L);
        int i = bundle.getInt(Timeline.Window.E, 0);
        int i2 = bundle.getInt(Timeline.Window.F, 0);
        long j6 = bundle.getLong(Timeline.Window.G, 0L);
        Timeline.Window window = new Timeline.Window();
        window.set(Timeline.Window.s, mediaItem, null, j, j2, j3, z, z2, liveConfiguration, j4, j5, i, i2, j6);
        // This flag is not among set()'s arguments, so it is applied after set() returns.
        window.l = z3;
        return window;
    }
}
