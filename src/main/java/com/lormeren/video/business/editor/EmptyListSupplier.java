/*
 * Supplies a new, empty ArrayList on each call, so no two callers share one.
 */
package com.lormeren.video.business.editor;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class EmptyListSupplier implements Function0 {

    @Override
    public final Object invoke() {
        return new ArrayList();
    }
}
