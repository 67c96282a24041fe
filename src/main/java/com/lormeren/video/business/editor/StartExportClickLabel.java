/*
 * Supplies the fixed export-click log label on every invoke.
 */
package com.lormeren.video.business.editor;

import kotlin.jvm.functions.Function0;

public final class StartExportClickLabel implements Function0 {

    @Override
    public final Object invoke() {
        return "Start Export:click";
    }
}
