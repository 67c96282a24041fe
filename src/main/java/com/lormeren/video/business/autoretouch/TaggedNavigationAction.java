/*
 * Runs one of three click actions picked by classId. Id 0 calls an optional callback. Id 1 leaves
 * the eraser screen once its work has been handed to a background task. Any other id opens the
 * membership page from the watermark-removal screen. Each id expects its own target type, and the
 * call always returns Unit.
 */
package com.lormeren.video.business.autoretouch;

import androidx.fragment.app.FragmentActivity;

import com.lormeren.video.business.album.AlbumScreen;
import com.lormeren.video.business.eraser.EraserVideoScreen;
import com.lormeren.video.business.home.HomeTabViewModel;
import com.lormeren.video.business.home.MainTabType;
import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkScreen;
import com.lormeren.video.business.subscription.MtsubEntry;
import com.nordadex.androidx.navigation.fragment.FragmentNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TaggedNavigationAction implements Function0 {
    public final int classId;
    public final Object target;

    public TaggedNavigationAction(Object obj, int i) {
        this.classId = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.classId;
        Object obj = this.target;
        switch (i) {
            case 0:
                Function0 function0 = (Function0) obj;
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            case 1:
                EraserVideoScreen.EraserVideoRoute eraserVideoRoute = EraserVideoScreen.ROUTE;
                EraserVideoScreen eraserVideoScreen = (EraserVideoScreen) obj;
                // Navigation happens only when handoffToBackgroundTask returns true; on false the
                // screen stays as it is. On true, the home view model first switches to the
                // current-projects tab, and then tabEnhancerLazy decides where to go.
                if (eraserVideoScreen.getStateHolder().handoffToBackgroundTask()) {
                    ((HomeTabViewModel) eraserVideoScreen.getHomeViewModelLazy().getValue()).selectTab(MainTabType.PROJECTS_CURRENT);
                    // A true value navigates to the album screen; false goes up one level.
                    if (((Boolean) eraserVideoScreen.tabEnhancerLazy.getValue()).booleanValue()) {
                        FragmentNavigator.DefaultImpls.navigate(eraserVideoScreen.getNavController(), AlbumScreen.AlbumScreenCompanion);
                    } else {
                        eraserVideoScreen.getNavController().navigateUp();
                    }
                }
                return Unit.INSTANCE;
            default:
                VideoRemoveWatermarkScreen.Companion screenKey = VideoRemoveWatermarkScreen.Companion;
                VideoRemoveWatermarkScreen videoRemoveWatermarkScreen = (VideoRemoveWatermarkScreen) obj;
                // The hint click is recorded and playback is paused before the member page opens,
                // so the video is not left playing behind it.
                videoRemoveWatermarkScreen.getStateHolder().analyseHintClick();
                videoRemoveWatermarkScreen.getStateHolder().pause();
                FragmentActivity activity = videoRemoveWatermarkScreen.getActivity();
                // With no activity the member page is skipped, although the click was already
                // recorded and playback already paused.
                if (activity != null) {
                    // The four null arguments are the defaults (no source, material, function or
                    // callback).
                    MtsubEntry.showMemberPage(activity, videoRemoveWatermarkScreen.getNavController(), null, null, null, null);
                }
                return Unit.INSTANCE;
        }
    }
}
