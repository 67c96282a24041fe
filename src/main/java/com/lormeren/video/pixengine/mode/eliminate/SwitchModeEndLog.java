/*
 * Builds the log line for the end of a mode switch only when it is invoked, naming the mode number
 * and the current eraser.
 */
package com.lormeren.video.pixengine.mode.eliminate;

import HashHelpers.MessageFormatter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class SwitchModeEndLog implements Function0 {
    public final PEEliminateMode eliminateMode;
    public final int mode;

    public SwitchModeEndLog(int mode, PEEliminateMode eliminateMode) {
        this.mode = mode;
        this.eliminateMode = eliminateMode;
    }

    @Override
    public final Object invoke() {
        KClass effectClass = Reflection.getOrCreateKotlinClass(this.eliminateMode.currentEraser.getClass());
        // The eraser's class is read at invoke time, and MessageFormatter.format receives the
        // mode, the fixed text pieces and the class's simple name.
        return MessageFormatter.format(this.mode, "switchMode(mode=", ") end, currentEffect=", effectClass.getSimpleName());
    }
}
