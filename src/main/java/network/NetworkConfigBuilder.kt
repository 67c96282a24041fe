package network

/** What the app fills in for its HTTP client: timeouts in milliseconds and default headers. */
class NetworkConfigBuilder {
    var connectTimeout: Long = 5000L
    var readTimeout: Long = 5000L
    var writeTimeout: Long = 5000L
    var headers: Map<String, String> = emptyMap()
}
