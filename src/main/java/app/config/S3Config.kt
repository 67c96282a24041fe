/*
 * Storage key, secret and bucket name for Amazon S3 access.
 */
package app.config

data class S3Config(
    val storage: StorageConfig
) {
    data class StorageConfig(
        val appKey: String,
        val appSecret: String,
        val bucket: String
    )
}
