package bradeza

/** Values the push SDK works out once per process and reuses for every request. */
object TokenHelper {
    /** The version name sent with push requests; null until first worked out. */
    @JvmStatic
    @Volatile
    var cachedVersionName: String? = null
}
