/*
 * Declares the contract for deriving a string cache key from a PuffBean.
 */
package com.renvozo.puff

import java.security.NoSuchAlgorithmException

interface PuffS3CacheKeyGenerator  {
    /**
     * 使用PuffBean生成一个对应的key
     */
    @Throws(NoSuchAlgorithmException::class)
    fun generateKey(puffBean: PuffBean) : String
}
