package app.account2

/**
 * The account provider the subscription SDK asks for the user and the access token. The app sets
 * it once (MTAccountProvider by default); provider, instance and accountProvider are the same
 * slot under the names its callers use.
 */
object SessionHolder {
    @JvmStatic
    var session: LoginSession? = null

    @JvmStatic
    var provider: LoginSession?
        get() = session
        set(value) {
            session = value
        }

    @JvmStatic
    var instance: LoginSession?
        get() = session
        set(value) {
            session = value
        }

    @JvmStatic
    var accountProvider: LoginSession?
        get() = session
        set(value) {
            session = value
        }
}
