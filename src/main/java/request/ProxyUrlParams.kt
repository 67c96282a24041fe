package request

/**
 * The path a player asked the local proxy for, which names the registered video.
 */
class ProxyUrlParams(val path: String)
