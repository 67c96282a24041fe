/*
 * Zero-argument callback with two captured values whose roles depend on the variant: variant 0
 * returns a tab-change message built from two BottomTabMode values, and other variants forward a
 * project item click to a HomeScreen.
 */
package com.lormeren.video.business.enhance.video;

import com.lormeren.video.business.home.HomeProjectItemData;
import com.lormeren.video.business.home.HomeScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VideoEnhanceTabStateHandler implements Function0 {
    public final int variant;
    public final Object first;
    public final Object second;

    public VideoEnhanceTabStateHandler(int variant, Object first, Object second) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return VideoEnhanceStateHolder.tabChangeMessage((VideoEnhanceStateHolder.BottomTabMode) this.first, (VideoEnhanceStateHolder.BottomTabMode) this.second);
            default:
                ((HomeScreen) this.second).onProjectItemClick((HomeProjectItemData) this.first, (HomeScreen) this.second);
                return Unit.INSTANCE;
        }
    }
}
