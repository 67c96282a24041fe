/*
 * Three actions share this class by kind. Kind 0 reads a draft-persistence flag from the screen's
 * arguments, kind 1 cancels saving on a VideoEnhanceScreen, and other kinds build a log line
 * naming an eraser task id being cancelled.
 */
package com.lormeren.video.business.editor;

import androidx.fragment.app.Fragment;

import com.lormeren.video.business.enhance.video.VideoEnhanceScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import util.StringUtils;

public final class VideoStudioSwitchAction implements Function0 {
    public final int kind;
    public final Object target;

    public VideoStudioSwitchAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                Fragment fragment = (VideoStudioScreen) target;
                VideoStudioScreen.VideoStudioRoute route = VideoStudioScreen.ROUTE;
                // requireArguments throws if the fragment has no arguments; a missing key yields
                // false, and the result is returned boxed as a Boolean.
                return fragment.requireArguments().getBoolean("disable_draft_persistence", false);
            case 1:
                VideoEnhanceScreen videoEnhanceScreen = (VideoEnhanceScreen) target;
                VideoEnhanceScreen.Route route2 = VideoEnhanceScreen.route;
                videoEnhanceScreen.getEnhanceStateHolder().cancelSave();
                return Unit.INSTANCE;
            default:
                return StringUtils.concat("EraserTask cancel aigcTaskId=", (String) target);
        }
    }
}
