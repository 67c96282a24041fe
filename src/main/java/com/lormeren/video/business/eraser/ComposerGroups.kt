package com.lormeren.video.business.eraser

import androidx.compose.runtime.Composer

/** Outlined step between two remembered callbacks of one decompiled composable body. */
object ComposerGroups {
    /**
     * Closes the group of the previous remembered value, opens the next one under [key] and tells
     * whether [instance] differs from the one stored there on the last pass.
     */
    @JvmStatic
    fun changedInNextGroup(composer: Composer, key: Int, instance: Any?): Boolean {
        composer.endReplaceableGroup()
        composer.startReplaceableGroup(key)
        return composer.changedInstance(instance)
    }
}
