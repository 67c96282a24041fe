package com.renvozo.lib.videocache3.main

import app.videocache.ChainCallback
import app.videocache.SocketDataWriter
import java.util.concurrent.ConcurrentHashMap

/**
 * Creates an empty map of flow callbacks keyed by socket data writer.
 */
internal object FlowCallbacksFactory : () -> ConcurrentHashMap<SocketDataWriter, ChainCallback> {
    /**
     * Each call builds a new map; ConcurrentHashMap accepts no null writer or callback.
     */
    override fun invoke(): ConcurrentHashMap<SocketDataWriter, ChainCallback> {
        return ConcurrentHashMap()
    }
}
