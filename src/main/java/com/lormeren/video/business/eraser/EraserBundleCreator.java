package com.lormeren.video.business.eraser;

import android.os.Bundle;

import androidx.compose.runtime.Composer;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.ThumbRating;

/**
 * R8 merged the player library's thumb-rating creator (fromBundle) with two outlines of the app
 * into this class.
 */
public final class EraserBundleCreator implements Bundleable.Creator<ThumbRating> {
    /**
     * A null first argument makes the StringBuilder constructor throw. Null later arguments are
     * appended as "null".
     */
    public static String concatStrings(String a, String b, String c, String d) {
        return new StringBuilder(a).append(b).append(c).append(d).toString();
    }

    public static boolean changedScreenKey(Composer composer, int value, EraserVideoScreen screen) {
        composer.endReplaceableGroup();
        composer.startReplaceableGroup(value);
        return composer.changedInstance(screen);
    }

    /**
     * A bundle whose rating type is not the thumb type (3) fails the library's check. Without the
     * rated flag the rating is unrated; otherwise the thumbs-up flag is read, defaulting to false.
     */
    @Override
    public ThumbRating fromBundle(Bundle bundle) {
        return ThumbRating.CREATOR.fromBundle(bundle);
    }
}
