package com.renvozo.library.account.open.livedata

import androidx.lifecycle.Observer

/** Stand-in (see MTAccount): an event of the account SDK. */
class AccountEvent

/**
 * Stand-in (see MTAccount): an observer of the account SDK's events. The stand-in sends none, so
 * this observer has nothing to react to.
 */
open class AccountEventListener : Observer<AccountEvent> {
    override fun onChanged(value: AccountEvent) {
    }
}
