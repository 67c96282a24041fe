/*
 * Draws a toggle switch on a Canvas. Its knob slides between two pixel positions picked from
 * isChecked, and animateFloatAsState animates the move. A tap handler built from onCheckedChange
 * and the remembered checked State is attached through pointerInput to a box sized to width by
 * height and clipped to rounded corners. The handler and the drawing lambda are both kept in the
 * composer's slots and rebuilt only when an input they depend on reports a change. Change tracking
 * runs through the packed $dirty word, and the call registers a CommonSwitchContent so the runtime
 * can re-run it with the same arguments.
 */
package com.lormeren.video.composable;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.animation.core.AnimateAsStateKt;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.CompositionLocalsKt;
import theme.ThemeColorsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CommonSwitchKt {
    /**
     * All sizes, offsets and cornerRadiusX are in dp, and only the knob targets are multiplied by
     * the local density into pixels. The changed word comes from the caller, and its bit 0 takes
     * part in both the skip test and the defaults step below.
     */
    public static final void CommonSwitch(final float cornerRadiusX, final float width, final float height, final float circleStartOffset, final float padding, boolean inEditMode, final long backgroundColor, final long pressedBackgroundColor, final boolean isChecked, final Function1 onCheckedChange, Composer composer, final int changed) {
        int $dirty;
        // Every path, including the skip path, reaches the endRestartGroup call at the end. This
        // start must stay paired with it, or the composer's group stack gets out of step.
        Composer $composer = composer.startRestartGroup(-823226841);
        // Each parameter owns a 3-bit slot in changed, starting at bit 1 for cornerRadiusX (mask
        // 6). An empty slot is filled with 4 when $composer.changed(...) returns true, else 2. The later
        // slots use the same pattern.
        if ((changed & 6) == 0) {
            $dirty = ($composer.changed(cornerRadiusX)?4:2) | changed;
        } else {
            $dirty = changed;
        }
        if ((changed & 48) == 0) {
            $dirty |= ($composer.changed(width)?32:16);
        }
        if ((changed & 384) == 0) {
            $dirty |= ($composer.changed(height)?256:128);
        }
        if ((changed & 3072) == 0) {
            $dirty |= ($composer.changed(circleStartOffset)?2048:1024);
        }
        if ((changed & 24576) == 0) {
            $dirty |= ($composer.changed(padding)?16384:8192);
        }
        // The slot between padding and backgroundColor, bits 16 to 18, is left as the caller
        // passed it, so inEditMode is never compared here.
        if ((changed & 1572864) == 0) {
            $dirty |= ($composer.changed(backgroundColor)?1048576:524288);
        }
        if ((changed & 12582912) == 0) {
            $dirty |= ($composer.changed(pressedBackgroundColor)?8388608:4194304);
        }
        if ((changed & 100663296) == 0) {
            $dirty |= ($composer.changed(isChecked)?67108864:33554432);
        }
        if ((changed & 805306368) == 0) {
            // changedInstance compares by reference, so a new lambda instance counts as a change
            // even if it behaves the same.
            $dirty |= ($composer.changedInstance(onCheckedChange)?536870912:268435456);
        }
        // The skip branch needs bit 0 clear, every slot in mask 306717843 at its 2 value, and
        // $composer.getSkipping() true. inEditMode's slot lies outside this mask.
        if (($dirty & 306717843) == 306717842 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            // When bit 0 of changed is set and the defaults are still valid, the group is skipped.
            // In every other case inEditMode is set to true, whatever value was passed in.
            $composer.startDefaults();
            // changedFlag is never reassigned, so in the drawer condition below the
            // circleStartOffset term comes down to its slot reading 2048.
            boolean changedFlag = true;
            if ((changed & 1) != 0 && !$composer.getDefaultsInvalid()) {
                $composer.skipToGroupEnd();
            } else {
                inEditMode = true;
            }
            $composer.endDefaults();
            // Example: height 32 and padding 4 give circleOffset 12. With width 56 the checked
            // target is 56 - 12 - 4 = 40 and the unchecked one is 12 + 4 = 16, both before
            // conversion from dp to pixels.
            final float circleOffset = (height / 2) - padding;
            // rememberUpdatedState keeps one State object for this call site and writes the latest
            // isChecked into it on each composition. The tap handler that holds it therefore reads
            // the current value without being rebuilt.
            final State checkedState = SnapshotStateKt.rememberUpdatedState(isChecked, $composer, 0);
            float targetX;
            // Each branch has its own replaceable group key, so the composer keeps the checked and
            // unchecked density reads apart when isChecked flips.
            if ((Boolean) checkedState.getValue()) {
                $composer.startReplaceableGroup(472662581);
                targetX = ((Density) $composer.consume(CompositionLocalsKt.getLocalDensity())).getDensity() * (width - circleOffset - padding);
                $composer.endReplaceableGroup();
            } else {
                $composer.startReplaceableGroup(472666253);
                targetX = ((Density) $composer.consume(CompositionLocalsKt.getLocalDensity())).getDensity() * (circleOffset + padding);
                $composer.endReplaceableGroup();
            }
            // The returned State moves toward targetX over several frames. The drawer receives
            // this State rather than targetX, so it can read the positions in between.
            final State offsetX = AnimateAsStateKt.animateFloatAsState(targetX, null, 0f, null, null, $composer, 0, 30);
            final long progressRingColor = ThemeColorsKt.getThemeColors($composer, 0).getThemeColor();
            final long pressedProgressRingColor = ThemeColorsKt.getThemeColors($composer, 0).getThemeColor();
            // Clipping to the rounded shape of radius cornerRadiusX cuts off anything the Canvas
            // draws outside the corners.
            final Modifier switchModifier = ClipKt.clip(ComposeJvm.size(Modifier.Companion, width, height), ComposeJvm.roundedCornerShape(cornerRadiusX));
            Unit unit = Unit.INSTANCE;
            $composer.startReplaceableGroup(472677432);
            // The pointer handler is rebuilt only when onCheckedChange's slot reads 536870912 or
            // $composer.changed(checkedState) is true; otherwise the cached one is reused.
            boolean changedHandler = ($dirty & 0x70000000) == 536870912 | $composer.changed(checkedState);
            // rememberedValue reads the slot at this position. On the first composition it equals
            // Composer.Companion.getEmpty(), which forces the handler to be built even when
            // nothing reports a change.
            Object invoke = $composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (changedHandler || invoke == empty) {
                invoke = ComposeJvm.commonSwitchTapHandler(onCheckedChange, (MutableState) checkedState);
                $composer.updateRememberedValue(invoke);
            }
            Function2 pointerHandler = (Function2) invoke;
            $composer.endReplaceableGroup();
            // pointerHandler is passed as the key as well as the block. The pointer coroutine
            // therefore restarts each time a new handler is remembered and keeps running while the
            // cached one is reused.
            Modifier gestureModifier = SuspendingPointerInputFilterKt.pointerInput(switchModifier, pointerHandler, pointerHandler);
            $composer.startReplaceableGroup(472684098);
            // A color term calls $composer.changed again only when its slot's two low bits are
            // both clear or its top bit is set; a slot reading 4 counts as changed without that
            // call. Example: if only isChecked changed, its slot reads 67108864 and a fresh drawer
            // is built with the new isChecked. If nothing changed, the cached drawer is kept
            // unless offsetX, circleOffset or a theme color reports a change.
            boolean changedCondition = ($dirty & 0xe000000) == 67108864
                    | (($dirty & 0x380000 ^ 0x180000) > 1048576 && $composer.changed(backgroundColor) || ($dirty & 0x180000) == 1048576)
                    | (($dirty & 0x1c00000 ^ 0xc00000) > 8388608 && $composer.changed(pressedBackgroundColor) || ($dirty & 0xc00000) == 8388608)
                    | ($dirty & 0x70) == 32 | (($dirty & 0x1c00) != 2048 ? false : changedFlag) | $composer.changed(progressRingColor)
                    | $composer.changed(pressedProgressRingColor) | $composer.changed(circleOffset)
                    | $composer.changed(offsetX);
            Object drawer = $composer.rememberedValue();
            if (changedCondition || drawer == empty) {
                // progressRingDrawer is handed the offsetX State itself rather than its current
                // float.
                ProgressRingDrawer progressRingDrawer = ComposeJvm.progressRingDrawer(isChecked, backgroundColor, pressedBackgroundColor, width, circleStartOffset, progressRingColor, pressedProgressRingColor, circleOffset, offsetX);
                $composer.updateRememberedValue(progressRingDrawer);
                drawer = progressRingDrawer;
            }
            Function1 onDraw = (Function1) drawer;
            $composer.endReplaceableGroup();
            CanvasKt.Canvas(gestureModifier, onDraw, $composer, 0);
        }
        // endRestartGroup returns null when this group read nothing that can invalidate it.
        // Otherwise CommonSwitchContent receives the original changed word and inEditMode as it
        // stands after the defaults step.
        final androidx.compose.runtime.ScopeUpdateScope scope = $composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new CommonSwitchContent(cornerRadiusX, width, height, circleStartOffset, padding, inEditMode, backgroundColor, pressedBackgroundColor, isChecked, onCheckedChange, changed));
        }
    }
}
