package com.renvozo.lib.videocache3.bridge

/**
 * A service that a link of a cache chain offers to the other links of the same chain.
 */
interface Bridge
