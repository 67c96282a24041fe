package com.renvozo.lib.videocache3.main

import app.videocache.SocketDataWriter
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap

/**
 * Creates an empty map of socket data writers keyed by socket.
 */
internal object SocketDataWritersFactory : () -> ConcurrentHashMap<Socket, SocketDataWriter> {
    /**
     * Each call yields a new concurrent map; null sockets or writers cannot be stored.
     */
    override fun invoke(): ConcurrentHashMap<Socket, SocketDataWriter> {
        return ConcurrentHashMap()
    }
}
