/*
 * Builds the cache key as the MD5 of the file path, or the uri text when the path is null or
 * empty, joined with size, module, type tag and suffix.
 */
package com.renvozo.puff.uploader.wrapper

import com.renvozo.puff.PuffBean
import com.renvozo.puff.PuffS3CacheKeyGenerator
import com.renvozo.puff.uploader.library.utils.DigestUtils
import java.security.NoSuchAlgorithmException

public class DefaultPuffS3CacheKeyGenerator : PuffS3CacheKeyGenerator {

    @Throws(NoSuchAlgorithmException::class)
    override fun generateKey(puffBean: PuffBean): String {
        return if (!puffBean.filePath.isNullOrEmpty())
            // The separator before module is "$": path "/a.jpg", size 10, module "m" gives
            // "/a.jpg#10$m#tag#suffix" before hashing.
            DigestUtils.md5("${puffBean.filePath}#${puffBean.fileSize}$${puffBean.module}#${puffBean.puffFileType.tag}#${puffBean.puffFileType.suffix}")
        else
            DigestUtils.md5("${puffBean.uri?.toString()}#${puffBean.fileSize}$${puffBean.module}#${puffBean.puffFileType.tag}#${puffBean.puffFileType.suffix}")
    }
}
