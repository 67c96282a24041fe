/*
 * Captures a title, five long values, two flags, a modifier and three callbacks, and hands them
 * all back to RalmeVelTrimTimeline in one call when invoked with a Composer.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * This restart lambda replays RalmeVelTrimTimeline with the twelve values captured here when its
 * scope recomposes.
 */
public final class ClipTitleContent implements Function2 {
    public final /* synthetic */ long colorPrimary;
    public final /* synthetic */ long colorSecondary;
    public final /* synthetic */ long colorTertiary;
    public final /* synthetic */ Function2 content;
    public final /* synthetic */ boolean enabled;
    public final /* synthetic */ Modifier modifier;
    public final /* synthetic */ long paddingValue;
    public final /* synthetic */ Function0 onClick;
    public final /* synthetic */ Function1 onValueChange;
    public final /* synthetic */ long spacingValue;
    public final /* synthetic */ String title;
    public final /* synthetic */ boolean visible;

    /**
     * The values are fixed at construction, so a replay shows the arguments of the composition
     * that built this object, not any later ones.
     */
    public /* synthetic */ ClipTitleContent(Modifier modifier, String str, long j, long j2, long j3, boolean z, long j4, long j5, Function0 function0, Function1 function1, Function2 function2, boolean z2, int i) {
        this.modifier = modifier;
        this.title = str;
        this.colorPrimary = j;
        this.colorSecondary = j2;
        this.colorTertiary = j3;
        this.enabled = z;
        this.paddingValue = j4;
        this.spacingValue = j5;
        this.onClick = function0;
        this.onValueChange = function1;
        this.content = function2;
        this.visible = z2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // The incoming changed flags are discarded; a fixed value through updateChangedFlags and a
        // zero default mask go to the call instead. The arguments are positional and must match
        // RalmeVelTrimTimeline's order exactly. Swapping two of the same type, such as two of the
        // long values, would still compile but would pass the wrong values.
        RalmeVelTrimTimelineKt.RalmeVelTrimTimeline(this.modifier, this.title, this.colorPrimary, this.colorSecondary, this.colorTertiary, this.enabled, this.paddingValue, this.spacingValue, this.onClick, this.onValueChange, this.content, this.visible, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(7), 0);
        return Unit.INSTANCE;
    }
}
