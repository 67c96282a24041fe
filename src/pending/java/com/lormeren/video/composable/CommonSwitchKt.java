package com.lormeren.video.composable;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.CompositionLocalsKt;
import app.theme.ThemeColorAccessors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CommonSwitchKt {
    /**
     * Draws a switch on a Canvas whose thumb moves between two x targets derived from width,
     * height and padding.
     */
    public static final void CommonSwitch(final float cornerRadiusX, final float width, final float height, final float circleStartOffset, final float padding, boolean inEditMode, final long backgroundColor, final long pressedBackgroundColor, final boolean isChecked, final Function1 onCheckedChange, Composer composer, final int changed) {
        int $dirty;
        ComposerImpl $composer = composer.h(-823226841);
        // Each parameter owns a 3-bit slot in changed, starting at bit 1 for cornerRadiusX (mask
        // 6). An empty slot is filled with 4 when $composer.b(...) returns true, else 2. The later
        // slots use the same pattern.
        if ((changed & 6) == 0) {
            $dirty = ($composer.b(cornerRadiusX)?4:2) | changed;
        } else {
            $dirty = changed;
        }
        if ((changed & 48) == 0) {
            $dirty |= ($composer.b(width)?32:16);
        }
        if ((changed & 384) == 0) {
            $dirty |= ($composer.b(height)?256:128);
        }
        if ((changed & 3072) == 0) {
            $dirty |= ($composer.b(circleStartOffset)?2048:1024);
        }
        if ((changed & 24576) == 0) {
            $dirty |= ($composer.b(padding)?16384:8192);
        }
        // inEditMode's slot (bits 16 to 18) is never filled here. Filling resumes at bit 19 with
        // backgroundColor.
        if ((changed & 1572864) == 0) {
            $dirty |= ($composer.e(backgroundColor)?1048576:524288);
        }
        if ((changed & 12582912) == 0) {
            $dirty |= ($composer.e(pressedBackgroundColor)?8388608:4194304);
        }
        if ((changed & 100663296) == 0) {
            $dirty |= ($composer.a(isChecked)?67108864:33554432);
        }
        if ((changed & 805306368) == 0) {
            $dirty |= ($composer.y(onCheckedChange)?536870912:268435456);
        }
        // The skip branch needs bit 0 clear, every slot in mask 306717843 at its 2 value, and
        // $composer.i() true. inEditMode's slot lies outside this mask.
        if (($dirty & 306717843) == 306717842 && $composer.i()) {
            $composer.F();
        } else {
            $composer.q0();
            boolean changedFlag = true;
            if ((changed & 1) != 0 && !$composer.b0()) {
                $composer.F();
            } else {
                inEditMode = true;
            }
            $composer.W();
            // Example: height 32 and padding 4 give circleOffset 12. With width 56 the checked
            // target is 56 - 12 - 4 = 40 and the unchecked one is 12 + 4 = 16, both before
            // conversion through l1.
            final float circleOffset = (height / 2) - padding;
            final State checkedState = androidx.compose.runtime.O0_2.l(isChecked, $composer);
            float targetX;
            if ((Boolean) checkedState.getValue()) {
                $composer.v(472662581);
                targetX = ((Q.d_2) $composer.M(CompositionLocalsKt.e)).l1(width - circleOffset - padding);
                $composer.V(false);
            } else {
                $composer.v(472666253);
                targetX = ((Q.d_2) $composer.M(CompositionLocalsKt.e)).l1(circleOffset + padding);
                $composer.V(false);
            }
            final State offsetX = androidx.compose.animation.core.b_2.b(targetX, null, null, $composer, 0, 30);
            // Both ring colors read the same themeColor.
            final long progressRingColor = ThemeColorAccessors.getColors($composer).themeColor;
            final long pressedProgressRingColor = ThemeColorAccessors.getColors($composer).themeColor;
            final Modifier switchModifier = androidx.compose.ui.draw.p_2.a(SizeKt.s(Modifier.Companion, width, height), cornerRadiusX);
            Unit unit = Unit.INSTANCE;
            $composer.v(472677432);
            // The pointer handler is rebuilt only when onCheckedChange's slot reads 536870912 or
            // $composer.L(checkedState) is true; otherwise the cached one is reused.
            boolean changedHandler = ($dirty & 0x70000000) == 536870912 | $composer.L(checkedState);
            Object invoke = $composer.w();
            Object empty = Composer.Companion.getEmpty();
            if (changedHandler || invoke == empty) {
                invoke = new SwitchKt$CommonSwitch$1$1(onCheckedChange, checkedState, null);
                $composer.o(invoke);
            }
            Function2 pointerHandler = (Function2) invoke;
            $composer.V(false);
            Modifier gestureModifier = androidx.compose.ui.input.pointer.E_2.a(switchModifier, unit, pointerHandler);
            $composer.v(472684098);
            // The drawer captures isChecked, both background colors, width, circleStartOffset,
            // both ring colors, circleOffset and offsetX, and any of them reported as changed
            // rebuilds it. height and padding reach drawing only through circleOffset.
            boolean changedCondition = ($dirty & 0xe000000) == 67108864
                    | (($dirty & 0x380000 ^ 0x180000) > 1048576 && $composer.e(backgroundColor) || ($dirty & 0x180000) == 1048576)
                    | (($dirty & 0x1c00000 ^ 0xc00000) > 8388608 && $composer.e(pressedBackgroundColor) || ($dirty & 0xc00000) == 8388608)
                    | ($dirty & 0x70) == 32 | (($dirty & 0x1c00) != 2048 ? false : changedFlag) | $composer.e(progressRingColor)
                    | $composer.e(pressedProgressRingColor) | $composer.b(circleOffset)
                    | $composer.L(offsetX);
            Object drawer = $composer.w();
            if (changedCondition || drawer == empty) {
                ProgressRingDrawer progressRingDrawer = new ProgressRingDrawer(isChecked, backgroundColor, pressedBackgroundColor, width, circleStartOffset, progressRingColor, pressedProgressRingColor, circleOffset, offsetX);
                $composer.o(progressRingDrawer);
                drawer = progressRingDrawer;
            }
            Function1 onDraw = (Function1) drawer;
            $composer.V(false);
            CanvasKt.a(gestureModifier, onDraw, $composer, 0);
        }
        // The stored CommonSwitchContent gets the same arguments and the caller's original
        // changed, not $dirty.
        final androidx.compose.runtime.q0_2 scope = $composer.X();
        if (scope != null) {
            scope.d = new CommonSwitchContent(cornerRadiusX, width, height, circleStartOffset, padding, inEditMode, backgroundColor, pressedBackgroundColor, isChecked, onCheckedChange, changed);
        }
    }
}
