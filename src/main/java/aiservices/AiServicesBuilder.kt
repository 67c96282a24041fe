package aiservices

/**
 * What the app fills in for its AI services before their configs are built: for each service, the
 * endpoints and credentials of its image and/or video variant.
 */
class AiServicesBuilder {
    var enhanceConfigBuilder = EnhanceConfigBuilder()
    var removeWatermarkConfigBuilder = RemoveWatermarkConfigBuilder()
    var classificationConfigBuilder = ClassificationConfigBuilder()
    var fenbetixConfigBuilder = InpaintingConfigBuilder()
    var amazonS3ConfigBuilder = AmazonS3ConfigBuilder()
    var removeBgConfigBuilder = RemoveBgConfigBuilder()
}

/** A task endpoint: where a task is sent and polled, and the key pair that signs its requests. */
open class EndpointConfigBuilder {
    var requestUrl: String = ""
    var pollingUrl: String = ""
    var apiKey: String = ""
    var apiSecret: String = ""
}

class EnhanceConfigBuilder {
    var imageEnhanceConfigBuilder = ImageEnhanceConfigBuilder()
    var videoEnhanceConfigBuilder = VideoEnhanceConfigBuilder()

    class ImageEnhanceConfigBuilder : EndpointConfigBuilder()
    class VideoEnhanceConfigBuilder : EndpointConfigBuilder()
}

class RemoveWatermarkConfigBuilder {
    var imageRemoveWatermarkConfigBuilder = ImageRemoveWatermarkConfigBuilder()
    var videoRemoveWatermarkConfigBuilder = VideoRemoveWatermarkConfigBuilder()

    class ImageRemoveWatermarkConfigBuilder : EndpointConfigBuilder()
    class VideoRemoveWatermarkConfigBuilder : EndpointConfigBuilder()
}

class ClassificationConfigBuilder {
    var imageClassificationConfigBuilder = ImageClassificationConfigBuilder()

    /** Classification answers at once, so only the request URL is used. */
    class ImageClassificationConfigBuilder : EndpointConfigBuilder()
}

class InpaintingConfigBuilder {
    var imageFenbetixConfigBuilder = ImageFenbetixConfigBuilder()

    /** Inpainting has two request versions sharing one polling URL. */
    class ImageFenbetixConfigBuilder {
        var requestUrl_v1: String = ""
        var requestUrl_v2: String = ""
        var pollingUrl: String = ""
        var apiKey: String = ""
        var apiSecret: String = ""
    }
}

class AmazonS3ConfigBuilder {
    var storageConfigBuilder = StorageConfigBuilder()

    class StorageConfigBuilder {
        var appKey: String = ""
        var appSecret: String = ""
        var bucket: String = ""
    }
}

class RemoveBgConfigBuilder {
    var removeBgConfigBuilder = ImageRemoveBgConfigBuilder()

    class ImageRemoveBgConfigBuilder : EndpointConfigBuilder()
}
