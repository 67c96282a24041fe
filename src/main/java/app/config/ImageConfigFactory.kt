package app.config

/** Settings of the Fenbetix image (mask) service, filled in by a configuration block. */
object ImageConfigFactory {
    class Builder {
        var maskUrlV1: String = ""
        var maskUrlV2: String = ""
        var queryUrl: String = ""
        var appKey: String = ""
        var appSecret: String = ""
    }
}
