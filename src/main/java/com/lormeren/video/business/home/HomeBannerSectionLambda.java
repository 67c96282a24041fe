package com.lormeren.video.business.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.google.android.exoplayer2.ExoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Function2 of a Composer and an Int flags value. It calls HomeBannerSectionKt.VideoBannerSlide
 * again with the ten captured arguments. Many of them are adjacent booleans of the same type, so a
 * swap in the argument order still compiles.
 */
public final class HomeBannerSectionLambda implements Function2 {
    public final ExoPlayer player;
    public final String title;
    public final String subtitle;
    public final boolean isLoading;
    public final boolean isSelected;
    public final Function1 onItemClick;
    public final boolean showTitle;
    public final boolean showBadge;
    public final boolean showDivider;
    public final boolean isEnabled;

    public HomeBannerSectionLambda(ExoPlayer player, String title, String subtitle, boolean isLoading, boolean isSelected, Function1 onItemClick, boolean showTitle, boolean showBadge, boolean showDivider, boolean isEnabled, int changed) {
        this.player = player;
        this.title = title;
        this.subtitle = subtitle;
        this.isLoading = isLoading;
        this.isSelected = isSelected;
        this.onItemClick = onItemClick;
        this.showTitle = showTitle;
        this.showBadge = showBadge;
        this.showDivider = showDivider;
        this.isEnabled = isEnabled;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The flags passed on are always RecomposeScopeImplKt.updateChangedFlags(1), whatever changedArg holds.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        ExoPlayer player = this.player;
        String title = this.title;
        String subtitle = this.subtitle;
        boolean isLoading = this.isLoading;
        boolean isSelected = this.isSelected;
        Function1 onItemClick = this.onItemClick;
        boolean showTitle = this.showTitle;
        boolean showBadge = this.showBadge;
        boolean showDivider = this.showDivider;
        boolean isEnabled = this.isEnabled;
        HomeBannerSectionKt.VideoBannerSlide(player, title, subtitle, isLoading, isSelected, onItemClick, showTitle, showBadge, showDivider, isEnabled, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
