package app.sign

/** Values SignInterceptor keeps for every request it signs. */
object SignConfig {
    /** The request header whose value the signature carries as tech token. */
    const val HEADER_TECH_TOKEN = "Tech-Token"

    /** "package,,,android<versionCode>", built once per process. */
    @JvmStatic
    var clientInfo: String? = null
}
