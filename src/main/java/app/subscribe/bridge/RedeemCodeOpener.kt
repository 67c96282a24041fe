package app.subscribe.bridge

import app.account2.AccountUtils
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.h5.script.MTSubTopScript
import com.renvozo.library.mtsubxml.ui.VipSubRedeemCodeActivity

class RedeemCodeOpener(
    private val script: MTSubTopScript,
    private val windowConfig: MTSubWindowConfigForServe
) : AccountUtils.LoginCallback() {

    override fun onSuccess() {
        val act = script.activity
        if (act !is FragmentActivity) {
            return
        }
        VipSubRedeemCodeActivity.VipSubRedeemCodeLauncher.start(act, windowConfig, windowConfig.vipWindowCallback)
    }
}
