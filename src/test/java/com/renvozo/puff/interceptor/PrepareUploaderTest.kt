package com.renvozo.puff.interceptor

import com.renvozo.puff.meitu.chunkcompse.ChunkComposeUploader
import com.renvozo.puff.uploader.wrapper.ICustomPuffUploader
import org.junit.Assert.assertNotSame
import org.junit.Test

/** A custom uploader keeps one upload's call and bean, so two uploads must not share one. */
class PrepareUploaderTest {
    @Test
    fun eachUploadGetsItsOwnCustomUploader() {
        val prepare = PrepareUploader()
        val find = PrepareUploader::class.java
            .getDeclaredMethod("findCustomUploader", Class::class.java).apply { isAccessible = true }
        val first = find.invoke(prepare, ChunkComposeUploader::class.java) as ICustomPuffUploader
        val second = find.invoke(prepare, ChunkComposeUploader::class.java) as ICustomPuffUploader
        assertNotSame(first, second)
    }
}
