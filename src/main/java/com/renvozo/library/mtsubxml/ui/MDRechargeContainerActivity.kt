/*
 * Hosts the recharge half window. Launcher.launch stores the config, callback, balance and entity
 * ids in companion fields and then starts this activity. onCreate reads those fields back to show
 * a RechargeHalfWindowFragment. The Intent carries no extras, so launch must set the fields before
 * the activity is created. onDestroy resets the fields to their empty defaults.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import java.lang.ref.WeakReference

class MDRechargeContainerActivity : BaseCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        runCatching {
            // A null config means the companion fields were not set, so the activity finishes
            // itself. runCatching is inline, so this return leaves onCreate. Any other exception
            // thrown in the block is caught and dropped.
            val configValue = config ?: run { finish(); return }
            // With no pending callback, no fragment is shown and the activity is not finished.
            pendingCallback?.let {
                // The fragment gets the callback wrapped together with a WeakReference to this
                // activity, not a direct reference to the activity.
                RechargeHalfWindowFragment().show(
                    this,
                    configValue,
                    WeakActivityCallback(WeakReference(this), it),
                    configValue.entranceBizCode,
                    balance,
                    meidouEntityId = meidouEntityId,
                    meiyeEntityId = meiyeEntityId
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        config = null
        pendingCallback = null
        balance = 0
        meidouEntityId = ""
        meiyeEntityId = ""
    }

    object Launcher {
        fun launch(
            activity: FragmentActivity,
            config: MTSubWindowConfigForServe,
            callback: RechargeHalfWindowFragment.Callback2,
            balance: Long,
            meidouEntityId: String,
            meiyeEntityId: String
        ) {
            MDRechargeContainerActivity.config = config
            MDRechargeContainerActivity.balance = balance
            pendingCallback = callback
            MDRechargeContainerActivity.meidouEntityId = meidouEntityId
            MDRechargeContainerActivity.meiyeEntityId = meiyeEntityId
            activity.startActivity(Intent(activity, MDRechargeContainerActivity::class.java))
            // Passing zero for both resources turns off the enter and exit animations for this
            // switch.
            activity.overridePendingTransition(0, 0)
        }
    }

    companion object {
        var config: MTSubWindowConfigForServe? = null
        var balance: Long = 0
        var pendingCallback: RechargeHalfWindowFragment.Callback2? = null
        var meidouEntityId: String = ""
        var meiyeEntityId: String = ""
    }
}
