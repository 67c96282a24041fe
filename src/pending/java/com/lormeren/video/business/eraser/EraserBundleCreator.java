package com.lormeren.video.business.eraser;

import android.os.Bundle;

import androidx.compose.runtime.Composer;

import checks.Checks;

import com.google.android.exoplayer2.g1_2;
import com.google.android.exoplayer2.h_2;
import com.google.android.exoplayer2.p1_2;

public final class EraserBundleCreator implements Modifier.a_2 {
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

    @Override
    public Modifier b(Bundle bundle) {
        // A missing type key reads as -1 and fails the check; only 3 is accepted.
        int rendererType = bundle.getInt(g1_2.a, -1);
        Checks.checkArgument(rendererType == 3);
        // If the p1_2.e flag is absent or false, the no-arg constructor is used. Otherwise p1_2.f
        // is passed, defaulting to false.
        if (bundle.getBoolean(p1_2.e, false)) {
            return new p1_2(bundle.getBoolean(p1_2.f, false));
        }
        return new p1_2();
    }
}
