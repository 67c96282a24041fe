/*
 * Session for sources that ProxyCacheFactory routes here by their "Local" prefix; its chain is
 * whatever findHead() returns from a single LocalFileChain, and createChain() hands back that same
 * object on every call.
 */
package app.videocache

import android.content.Context
import com.renvozo.lib.videocache3.chain.Chain
import com.renvozo.lib.videocache3.chain.LocalFileChain
import video.cache.config.VideoCacheConfig

class LocalProxyCache(
    context: Context,
    sourceUrl: String,
    proxyServer: VideoCacheConfig
) : ProxyCacheSession(sourceUrl, proxyServer) {

    private val chain: Chain

    override fun createChain(): Chain = chain

    init {
        val keyProvider = proxyServer.stats
        val localFileChain = LocalFileChain(context, this, keyProvider)
        chain = localFileChain.findHead()
    }
}
