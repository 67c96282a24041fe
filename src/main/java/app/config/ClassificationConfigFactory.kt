package app.config

/** Settings of the image classification service, filled in by a configuration block. */
object ClassificationConfigFactory {
    class Builder {
        var modelUrl: String = ""
        var appKey: String = ""
        var appSecret: String = ""
    }
}
