/*
 * Reads an HTTP response body as a Ktor ByteReadChannel inside a suspending invoke operator.
 */
package com.lormeren.video.data.datasource.api.rmbg

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.utils.io.ByteReadChannel

internal class RemoveBg2Request2 {
    suspend operator fun invoke(response: HttpResponse) {
        val channel = response.call.body<ByteReadChannel>()
    }
}
