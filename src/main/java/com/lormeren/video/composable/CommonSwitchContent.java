package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda of CommonSwitchKt.CommonSwitch: recomposes the switch with the arguments of the
 * call that stored it.
 */
public final class CommonSwitchContent implements Function2<Object, Object, Unit> {
    public final float cornerRadiusX;
    public final float width;
    public final float height;
    public final float circleStartOffset;
    public final float padding;
    public final boolean inEditMode;
    public final long backgroundColor;
    public final long pressedBackgroundColor;
    public final boolean isChecked;
    public final Function1 onCheckedChange;
    public final int changed;

    public CommonSwitchContent(float cornerRadiusX, float width, float height, float circleStartOffset, float padding, boolean inEditMode, long backgroundColor, long pressedBackgroundColor, boolean isChecked, Function1 onCheckedChange, int changed) {
        this.cornerRadiusX = cornerRadiusX;
        this.width = width;
        this.height = height;
        this.circleStartOffset = circleStartOffset;
        this.padding = padding;
        this.inEditMode = inEditMode;
        this.backgroundColor = backgroundColor;
        this.pressedBackgroundColor = pressedBackgroundColor;
        this.isChecked = isChecked;
        this.onCheckedChange = onCheckedChange;
        this.changed = changed;
    }

    @Override
    public final Unit invoke(Object composer, Object ignored) {
        CommonSwitchKt.CommonSwitch(cornerRadiusX, width, height, circleStartOffset, padding, inEditMode, backgroundColor, pressedBackgroundColor, isChecked, onCheckedChange, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
