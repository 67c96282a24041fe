/*
 * Holds one upload outcome, which counts as success only with a URL and no error.
 */
package aigc.upload

import com.renvozo.library.mtaigc.MtAigcError

/**
 * 上传结果
 *
 */
internal data class UploadResponse(
    internal val url: String?,
    internal val error: MtAigcError?,
) {
    val isSuccess: Boolean get() = url != null && error == null
}
