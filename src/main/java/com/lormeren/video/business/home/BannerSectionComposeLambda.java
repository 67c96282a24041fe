/*
 * Replays a HomeBannerSection call for a Compose restart. The constructor captures the banners,
 * modifier, click callback, indicator flag and height, and invoke calls the composable again with
 * them and the Composer the runtime supplies.
 */
package com.lormeren.video.business.home;

// Restart lambda for HomeBannerSectionKt.HomeBannerSection.
public final class BannerSectionComposeLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Holds the arguments of one HomeBannerSectionKt.HomeBannerSection call so invoke can repeat it
     * unchanged.
     */
    public final java.util.List banners;
    public final androidx.compose.ui.Modifier modifier;
    public final kotlin.jvm.functions.Function1 onBannerClick;
    public final boolean showIndicator;
    public final float height;

    public BannerSectionComposeLambda(
            java.util.List banners,
            androidx.compose.ui.Modifier modifier,
            kotlin.jvm.functions.Function1 onBannerClick,
            boolean showIndicator,
            float height,
            int someInt) {
        this.banners = banners;
        this.modifier = modifier;
        this.onBannerClick = onBannerClick;
        this.showIndicator = showIndicator;
        this.height = height;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The incoming changed value is only unboxed and not passed on. The call always gets
        // updateChangedFlags(1), built from the constant 1 rather than from any flags of the first
        // call.
        HomeBannerSectionKt.HomeBannerSection(
                banners,
                modifier,
                onBannerClick,
                showIndicator,
                height,
                (androidx.compose.runtime.Composer) composer,
                androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
        return kotlin.Unit.INSTANCE;
    }
}
