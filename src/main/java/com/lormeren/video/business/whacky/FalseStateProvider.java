/*
 * Initializer for remembered state: each call creates a new MutableState holding false with
 * structural equality, so writing an equal value causes no recomposition.
 */
package com.lormeren.video.business.whacky;

import androidx.compose.runtime.SnapshotStateKt;

import kotlin.jvm.functions.Function0;

public final class FalseStateProvider implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Boolean bool = Boolean.FALSE;
        return SnapshotStateKt.mutableStateOf(bool, SnapshotStateKt.structuralEqualityPolicy());
    }
}
