package config

import android.content.Context
import appcontext.AppContextHolder

/**
 * How the subscription SDK identifies the buyer: by the account user id or by the device gid.
 * The gid and context are the process-wide ones of AppContextHolder.
 */
object SubConfig {

    /** GID mode: the device gid is the user id unless an account is forced or preferred. */
    @JvmField var useGidAsUserId: Boolean = false

    /** The account user id is used even in GID mode. */
    @JvmField var forceAccountId: Boolean = false

    /** In GID mode, a logged-in user is identified by the account user id. */
    @JvmField var preferAccountIfLoggedIn: Boolean = false

    val gid: String
        get() = AppContextHolder.cachedGid

    val context: Context
        get() = AppContextHolder.context
}
