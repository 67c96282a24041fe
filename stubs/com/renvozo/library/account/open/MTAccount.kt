package com.renvozo.library.account.open

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvozo.library.account.open.livedata.AccountEvent

/**
 * Stand-in for the maker's account (sign-in) SDK, which no registry serves. There is no sign-in
 * service behind it: nobody is ever logged in, so there is no user, id or token, and the login,
 * switch-account and identity screens are not shown; no account event is ever sent.
 */
object MTAccount {

    private val events = MutableLiveData<AccountEvent>()

    @JvmStatic
    fun subscribe(): LiveData<AccountEvent> = events

    @JvmStatic
    fun isLogin(): Boolean = false

    @JvmStatic
    fun getAccessToken(): String? = null

    @JvmStatic
    fun getUserId(): String? = null

    @JvmStatic
    fun getUserBean(refresh: Boolean): AccountUserBean? = null

    @JvmStatic
    fun login(context: Context, builder: LoginBuilder) {
    }

    @JvmStatic
    fun startSwitchAccountActivity(context: Context) {
    }

    @JvmStatic
    fun identityAuth(activity: FragmentActivity, params: String) {
    }
}

/** The signed-in user as the account SDK describes it. */
class AccountUserBean(val id: Long, val screenName: String?, val avatar: String?)

/** How the login screen is shown. */
enum class UI { HALF_SCREEN }

/** The options of one login request. */
class LoginBuilder(ui: UI)
