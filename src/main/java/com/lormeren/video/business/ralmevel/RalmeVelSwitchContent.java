/*
 * Each constructor fixes classId and fills the same three fields with different kinds of value.
 * The first stores two Function0 callbacks and a collapse flag for RalmeVelEditTopBar. The second
 * stores a NetworkImageBanner in $onToggleClick and a Function1 in $onClear for ImageBannerSlide.
 * invoke casts the fields back to the types its branch needs, which match what each constructor
 * stored, so classId and the field contents must always be set together.
 */
package com.lormeren.video.business.ralmevel;

import com.lormeren.video.business.home.HomeBanner;
import com.lormeren.video.business.home.HomeBannerSectionKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// One class serves two composable lambdas; classId selects which one runs.
public final class RalmeVelSwitchContent implements Function2 {
    /**
     * 0 selects RalmeVelEditTopBar and 1 selects ImageBannerSlide. Any value other than 0 takes the
     * banner branch.
     */
    public final int classId;
    /**
     * Typed Object because it holds a Function0 in one mode and a banner in the other.
     */
    public final Object $onToggleClick;
    public final Function $onClear;
    public final boolean $collapse$inlined;

    public RalmeVelSwitchContent(int changedFlags, Function0 onToggleClick, Function0 onClear, boolean collapse) {
        this.classId = 0;
        this.$onToggleClick = onToggleClick;
        this.$onClear = onClear;
        this.$collapse$inlined = collapse;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changed).getClass();
                changed = RecomposeScopeImplKt.updateChangedFlags(1);
                RalmeVelEditScreenViewKt.RalmeVelEditTopBar((Function0) this.$onToggleClick, (Function0) this.$onClear, this.$collapse$inlined, composer, (int) changed);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changed).getClass();
                changed = RecomposeScopeImplKt.updateChangedFlags(1);
                // ImageBannerSlide takes the banner, then the flag, then the callback, unlike the
                // top bar, which takes its two callbacks before the flag.
                HomeBannerSectionKt.ImageBannerSlide((HomeBanner.NetworkImageBanner) this.$onToggleClick, this.$collapse$inlined, (Function1) this.$onClear, composer2, (int) changed);
                return Unit.INSTANCE;
        }
    }

    public RalmeVelSwitchContent(HomeBanner.NetworkImageBanner banner, boolean collapse, Function1 onClear, int changedFlags) {
        this.classId = 1;
        this.$onToggleClick = banner;
        this.$collapse$inlined = collapse;
        this.$onClear = onClear;
    }
}
