package env

/**
 * The build environment the integrity checks run in: the live (release) environment, with log
 * output off, the signature verification in force and no alternative probe or inspector.
 */
class EnvConfig {
    companion object {
        /** Built for the live servers. */
        val liveEnv: Boolean = true

        /** Extra log output of the checks. */
        val showLog: Boolean = false

        /** Leaves the verification tag out of the header. */
        val tagDisabled: Boolean = false

        /** Puts the verification magic into the header. */
        val magicEnabled: Boolean = true

        /** Never skips the signature verification. */
        val skipVerify: Boolean = false

        /** An alternative descriptor probe; none, so the fallback probe is used. */
        val probeConfig: Any? = null

        /** An alternative APK inspector; none, so the signature checker is used. */
        val inspectorConfig: Any? = null
    }
}
