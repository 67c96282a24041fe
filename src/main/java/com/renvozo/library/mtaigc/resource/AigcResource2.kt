/*
 * Abstract base for local resources that must be turned into a file before upload. A subclass
 * supplies `toFile` and `release`, and `toAbsolutePath` by default returns the path of the file
 * `toFile` makes. Given that upload path, `fileSize` measures it and `releasePath` wraps it back
 * into a `File` for `release`.
 */
package com.renvozo.library.mtaigc.resource

import android.graphics.Bitmap.CompressFormat
import com.renvozo.library.mtaigc.UploadParams
import com.renvozo.library.mtaigc.aigc.AigcResourceMetadata
import java.io.File

abstract class AigcResource2(
    /**
     * 上传参数
     */
    open val uploadParams: UploadParams
) : AigcResource() {

    /**
     * Every resource of this kind reports itself cacheable unless a subclass overrides this again.
     */
    override val cacheable: Boolean = true

    /**
     * 创建对应的File。重点在于创建转换后的Bitmap。
     */
    abstract fun toFile(format: CompressFormat): File

    /**
     * 转换到绝对路径（上传的路径）默认调用toFile().absolutePath
     * 必须保证地址的可读性。
     * 重点在于创建转换后的Bitmap。
     */
    open fun toAbsolutePath(format: CompressFormat): String {
        return toFile(format).absolutePath
    }

    /**
     * By default there is no metadata, so callers must accept null.
     */
    open fun getImageInfo(): AigcResourceMetadata? {
        return null
    }

    /**
     * 返回文件大小。
     */
    open fun fileSize(uploadPath: String): Long {
        // `File.length()` returns 0 for a missing path, so a missing file reads as size 0.
        return File(uploadPath).length()
    }

    /**
     * No-op hook that subclasses may override.
     */
    open fun onUploaded(uploadPath: String, url: String) {

    }

    abstract fun release(file: File)

    /**
     * The path is treated as a plain filesystem path.
     */
    open fun releasePath(uploadPath: String) {
        release(File(uploadPath))
    }
}
