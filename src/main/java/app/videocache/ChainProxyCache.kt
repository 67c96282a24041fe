/*
 * Builds the chain for one source URL from two links, DispatchV2Chain or HttpDownloadChain, each
 * followed by SocketResponseChain; every link receives this session and the config's stats object.
 */
package app.videocache

import android.content.Context
import com.renvozo.lib.videocache3.chain.Chain
import com.renvozo.lib.videocache3.chain.DispatchV2Chain
import com.renvozo.lib.videocache3.chain.HttpDownloadChain
import com.renvozo.lib.videocache3.chain.SocketResponseChain
import video.cache.config.VideoCacheConfig

class ChainProxyCache(
    context: Context,
    sourceUrl: String,
    proxyServer: VideoCacheConfig,
    dispatch: Boolean
) : ProxyCacheSession(sourceUrl, proxyServer) {

    private val chain: Chain

    /**
     * Returns the one chain built in init on every call, so process() and stop() in
     * ProxyCacheSession act on the same instance.
     */
    override fun createChain(): Chain = chain

    init {
        val urlKeyProvider = proxyServer.stats
        // dispatch picks the first link; in both branches the stored chain is what findHead()
        // returns from the SocketResponseChain appended after it.
        chain = if (dispatch) {
            val dispatchV2Chain = DispatchV2Chain(context, this, urlKeyProvider)
            val socketResponseFlow = SocketResponseChain(context, this, urlKeyProvider)
            dispatchV2Chain.append(socketResponseFlow)
            socketResponseFlow.findHead()
        } else {
            val httpDownloadFlow = HttpDownloadChain(context, this, urlKeyProvider)
            val socketResponseFlow = SocketResponseChain(context, this, urlKeyProvider)
            httpDownloadFlow.append(socketResponseFlow)
            socketResponseFlow.findHead()
        }
    }
}
