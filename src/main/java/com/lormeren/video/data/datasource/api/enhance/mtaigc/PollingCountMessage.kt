package com.lormeren.video.data.datasource.api.enhance.mtaigc

import kotlin.jvm.internal.Ref

/** Builds the log message for the current gateway polling count. */
class PollingCountMessage(
    val pollingCount: Ref.IntRef,
) : () -> Any {
    /**
     * Reads the counter when invoked, so the log shows its current value.
     */
    override fun invoke(): Any = "Gateway emit Polling count=${pollingCount.element}"
}
