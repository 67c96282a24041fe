/*
 * Builds a retry log line lazily; because the counter is read at call time, the line shows its
 * current value, for example "tag download failed, retry=2/3 host=h ex=timeout".
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc

import kotlin.jvm.internal.Ref

class RetryLogMessage(
    private val tag: String,
    private val retryCounter: Ref.IntRef,
    private val host: String,
    private val error: Exception,
) : () -> Any? {

    override fun invoke(): Any = "$tag download failed, retry=${retryCounter.element}/3 host=$host ex=${error.message.orEmpty()}"

}
