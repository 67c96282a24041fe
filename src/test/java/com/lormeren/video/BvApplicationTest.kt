package com.lormeren.video

import org.robolectric.RuntimeEnvironment
import app.media.ScaleUtils
import com.renvozo.lib.videocache3.main.CacheRegistry
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.strategy.HttpMovedRetryStrategy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BvApplicationTest {
    @Test
    fun onCreateRegistersTheVideoCacheConfig() {
        val app = RuntimeEnvironment.getApplication()
        val config = CacheRegistry.redirectConfig!!
        assertSame(app, config.context)
        assertEquals(HttpMovedRetryStrategy.FOLLOW_HTTP_DIRECT, config.redirectStrategy)
        assertFalse(VideoCacheLogger.enabled)
        assertEquals(1L, ScaleUtils.flags and 1L)
    }
}
