/*
 * Supplies the fixed export-failure label text each time it is invoked.
 */
package com.lormeren.video.business.editor;

import kotlin.jvm.functions.Function0;

public final class ExportFailedLabel implements Function0 {

    @Override
    public final Object invoke() {
        return "Export Filed";
    }
}
