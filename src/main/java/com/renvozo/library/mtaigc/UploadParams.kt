/*
 * Describes an upload by fixed module and file type, a file suffix and a mutable token.
 */
package com.renvozo.library.mtaigc

class UploadParams(val suffix: String?) {
    // 上传的类型
    private val module = "AirVid"
    private val fileType = "aigc"
    var token: String? = null

    /** The token type of the upload: the same value as token (the upload's biz type). */
    var uploadTokenType: String?
        get() = token
        set(value) {
            token = value
        }
    /**
     * Equality and hash use only module, fileType and suffix, so two params with different tokens
     * are equal and share a hash bucket.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
                || (other is UploadParams
                && module == other.module
                && fileType == other.fileType
                && suffix == other.suffix)
    }

    /**
     * Standard 31-multiplier combination; a null suffix contributes 0.
     */
    override fun hashCode(): Int {
        var result = module.hashCode()
        result = 31 * result + fileType.hashCode()
        result = 31 * result + (suffix?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "UploadParams(module=$module, fileType=$fileType, suffix=$suffix)"
}
