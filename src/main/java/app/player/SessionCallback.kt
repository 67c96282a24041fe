package app.player

import app.account2.AccountUtils
import com.renvozo.library.mtsubxml.ui.VipSubLoadingDialog
import com.renvozo.library.mtsubxml.ui.VipSubMangerActivity

/**
 * Runnable that dispatches on kind; a kind without a case does nothing. Kind 2 follows a
 * successful unsign on the subscription management screen (posted 3 s later, so the server has
 * applied it): the loading dialog closes and the contract is queried again for the current gid.
 */
class SessionCallback(private val activity: VipSubMangerActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                VipSubLoadingDialog.sInstance?.dismissDialogSafely()
                if (!activity.isFinishing) {
                    activity.loadContract(AccountUtils.getGid(), true)
                }
            }
        }
    }
}
