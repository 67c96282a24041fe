/*
 * Runs an action immediately and formats a polling-count log line.
 */
package com.lormeren.video.business.devil.materialenv

import kotlin.jvm.internal.Ref

internal fun runAction(action: () -> Unit) {
    action()
}

/**
 * Reads element at call time, so the current count is logged.
 */
internal fun pollingCountMessage(count: Ref.IntRef): String =
    "Gateway(AI Repair) emit Polling count=${count.element}"
