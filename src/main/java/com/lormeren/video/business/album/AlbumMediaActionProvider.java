/*
 * Returns a value chosen by kind: 0 reads the boolean argument "ai_repair_pro" from an AlbumScreen
 * fragment, and any other kind passes a Uri target to MediaSaver.describeSaveImage11InsertUri and
 * returns its result.
 */
package com.lormeren.video.business.album;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.lormeren.video.utils.MediaSaver;

import kotlin.jvm.functions.Function0;

public final class AlbumMediaActionProvider implements Function0 {
    public final int kind;
    public final Object target;

    public AlbumMediaActionProvider(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0: {
                Fragment fragment = (AlbumScreen)this.target;
                AlbumScreen.AlbumScreenCompanion companion = AlbumScreen.AlbumScreenCompanion;
                // requireArguments throws IllegalStateException if the fragment has no arguments
                // bundle; getBoolean yields false when the key is absent.
                return fragment.requireArguments().getBoolean("ai_repair_pro");
            }
            default: {
                return MediaSaver.describeSaveImage11InsertUri(((Uri)this.target));
            }
        }
    }
}
