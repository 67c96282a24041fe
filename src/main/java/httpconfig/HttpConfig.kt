package httpconfig

/**
 * Settings of an HTTP client: the request, connect and socket timeouts in milliseconds, and the
 * headers sent with every request.
 */
class HttpConfig {
    var requestTimeoutMillis: Long = 0L
    var connectTimeoutMillis: Long = 0L
    var socketTimeoutMillis: Long = 0L
    var headers: Map<String, String> = emptyMap()
}
