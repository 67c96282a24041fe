/*
 * Returns one of two values by id: id 0 gives a fresh snapshot MutableState holding false, and any
 * other id gives MediaSaver.failedCompressMessage().
 */
package com.lormeren.video.business.ralmevel;

import com.lormeren.video.utils.MediaSaver;

import kotlin.jvm.functions.Function0;

public final class RalmeVelDefaultAction implements Function0 {
    public final int id;

    public RalmeVelDefaultAction(int i) {
        this.id = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // With structural equality, writing another false to this state does not count as
                // a change.
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            default:
                return MediaSaver.failedCompressMessage();
        }
    }
}
