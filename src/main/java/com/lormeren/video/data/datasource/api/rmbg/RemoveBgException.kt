/*
 * A runtime failure of the remove-background API that carries a message and an error code, which
 * is -1 when none is given.
 */
package com.lormeren.video.data.datasource.api.rmbg

class RemoveBgException(
    message: String,
    val errorCode: Int = -1,
) : RuntimeException(message)
