/*
 * Carries one upload's size, path, time and result code.
 */
package com.renvozo.library.mtaigc.aigc

internal data class AigcUploadEvent(
    val uploadSize: Long,
    val uploadPath: String,
    val uploadTime: Long,
    val code: Int
)
