package buildinfo

/**
 * The build's identity as the product config request reports it, read from the app's resources.
 */
data class BuildInfo(
    val build: String,
    val channel: String,
    val flavor: String,
    val version: String,
)
