/*
 * Supplies the fixed setup-end log message each time it is invoked.
 */
package com.lormeren.video.business.editor;

import kotlin.jvm.functions.Function0;

public final class SetupDataProvider implements Function0 {

    @Override
    public final Object invoke() {
        return "MediaKit:setupData end";
    }
}
