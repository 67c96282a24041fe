/*
 * Chooses among four actions by kind: 0 reads the "whacky_supports_video" boolean argument of an
 * AlbumScreen, 1 toggles playback in a VideoStudioScreen, 2 calls HomeScreen.showClickToast, and
 * any other kind formats an UploadState.Failure and its exception into text. The target passed in
 * must be of the type its kind casts to.
 */
package com.lormeren.video.business.album;

import androidx.fragment.app.Fragment;

import com.lormeren.video.business.editor.VideoStudioScreen;
import com.lormeren.video.business.home.HomeScreen;
import com.lormeren.video.data.datasource.api.storage.UploadState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AlbumVideoActionProvider implements Function0 {
    public final int kind;
    public final Object target;

    public AlbumVideoActionProvider(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0: {
                Fragment fragment = (AlbumScreen)this.target;
                AlbumScreen.AlbumScreenCompanion companion = AlbumScreen.AlbumScreenCompanion;
                // requireArguments throws IllegalStateException if no arguments bundle is set; a
                // missing key reads as false.
                return fragment.requireArguments().getBoolean("whacky_supports_video");
            }
            case 1: {
                VideoStudioScreen videoStudioScreen = (VideoStudioScreen)this.target;
                VideoStudioScreen.Companion route = VideoStudioScreen.Companion;
                // The current isPlaying state decides the call, so a playing studio pauses and any
                // other state starts playback.
                if(videoStudioScreen.getStudioState().isPlaying()) {
                    videoStudioScreen.getStudioState().pause();
                }
                else {
                    videoStudioScreen.getStudioState().play();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                return HomeScreen.showClickToast((HomeScreen)this.target);
            }
            default: {
                // Concatenation renders the exception with its toString, or "null" when none is
                // set.
                return "Upload failure: exception = " + ((UploadState.Failure)this.target).exception;
            }
        }
    }
}
