// Stand-in for the analytics SDK's upload configuration (config.UploadConfig), which no registry
// serves: the names of its local files and the endpoints and keys of its report server. The
// server is not part of this project; TeemoConfigFactory points the endpoints at a setting.
package config

class UploadConfig(
    /** Name (without extension) of the SDK's shared storage file. */
    @JvmField val storageName: String,
    /** Name of the SDK's local data file that the launch report reads. */
    @JvmField val fileKey: String,
    /** Launch-report endpoints: index 0 is the overseas one, the others domestic. */
    @JvmField val launchUrls: List<String>,
    /** Session-report endpoints, indexed like launchUrls. */
    @JvmField val sessionUrls: List<String>,
    @JvmField val appKey: String,
    @JvmField val overseaAppKey: String,
    @JvmField val xorKey: String,
    @JvmField val overseaXorKey: String,
)
