/*
 * Sets up a proxy cache session whose request chain is fixed at construction: with qingCDN it runs
 * DispatchV2Chain, then QingCDNChain, then WithoutCacheChain; otherwise LocalCacheChain, then
 * WithoutCacheChain. The last link shares fileHolder, whose file handle stop closes, and
 * createChain returns the chain built here.
 */
package app.videocache

import android.content.Context
import androidx.compose.ui.text.t_2
import com.renvozo.lib.videocache3.chain.Chain
import com.renvozo.lib.videocache3.chain.DispatchV2Chain
import com.renvozo.lib.videocache3.chain.LocalCacheChain
import com.renvozo.lib.videocache3.chain.QingCDNChain
import com.renvozo.lib.videocache3.chain.WithoutCacheChain
import java.io.RandomAccessFile
import video.cache.config.VideoCacheConfig

@Suppress("NAME_SHADOWING")
class CdnCacheFlow(
    context: Context,
    sourceUrl: String,
    config: VideoCacheConfig,
    qingCDN: Boolean
) : ProxyCacheSession(sourceUrl, config) {

    @JvmField
    val chain: Chain

    /**
     * 文件的包裹类的管理类，里面是文件句柄
     */
    @JvmField
    val fileHolder = t_2()

    init {
        // Only the stats part of the config reaches the chain links.
        val config = config.stats
        if (qingCDN) {
            val local = DispatchV2Chain(context, this, config)
            val qingReqStart = QingCDNChain(context, this, config)
            local.append(qingReqStart)
            val withoutCache = WithoutCacheChain(context, this, config, fileHolder, cachePath)
            qingReqStart.append(withoutCache)
            chain = withoutCache.findHead()
        } else {
            val local = LocalCacheChain(context, this, config)
            val withoutCache = WithoutCacheChain(context, this, config, fileHolder, cachePath)
            local.append(withoutCache)
            chain = withoutCache.findHead()
        }
    }

    override fun stop() {
        super.stop()
        // Locking fileHolder keeps the close and the clearing together; any error while closing is
        // swallowed, so this step never throws.
        synchronized(fileHolder) {
            try {
                val file = fileHolder.a as RandomAccessFile?
                file?.close()
                fileHolder.a = null
            } catch (e: Throwable) {
                // closing the file handle is best effort
            }
        }
    }

    override fun createChain(): Chain {
        return chain
    }
}
