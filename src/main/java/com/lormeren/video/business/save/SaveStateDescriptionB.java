/*
 * Returns the message from SaveStateHolder.initPlayerIgnoredMessage, computed only at invoke time.
 */
package com.lormeren.video.business.save;

import kotlin.jvm.functions.Function0;

public final class SaveStateDescriptionB implements Function0 {

    @Override
    public final Object invoke() {
        return SaveStateHolder.initPlayerIgnoredMessage();
    }
}
