package request

/**
 * What a video cache session knows about its source; ProxyCacheSession keeps the source URL here
 * and builds each request from it.
 */
class SourceInfo {
    var url: String = ""
}
