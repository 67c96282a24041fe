/*
 * Lets the user type a redeem code and submit it through MTSub.useRedeemCode. Configuration
 * travels through companion-object fields: VipSubRedeemCodeLauncher.start copies app id, theme,
 * image, callback and analytics values into them before starting the activity, and each instance
 * reads them back, so start must run first. Submitting records an analytics event, then checks
 * connectivity, then checks the code against server-supplied prefix patterns. It shows a
 * VipSubToastDialog and stops at the first failed check. onDestroy clears the shared callback and
 * hides the keyboard.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import app.analytics.SubStatistics
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.OrderRequestCallback
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.PayCallback
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import appcontext.AppContextHolder
import databinding.RedeemCodeBinding
import billing.model.UseRedeemCodeReqData
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

class VipSubRedeemCodeActivity : BaseCompatActivity(), View.OnClickListener {

    var binding: RedeemCodeBinding? = null

    object VipSubRedeemCodeLauncher {
        fun start(
            activity: FragmentActivity?,
            config: MTSubWindowConfigForServe,
            callback: PayCallback?,
        ) {
            appId = config.appId
            themeRes = config.themePathInt
            successImage = config.useRedeemCodeSuccessImage
            VipSubRedeemCodeActivity.callback = callback
            activityId = config.activityId
            customParams = config.pointArgs.customParams
            activity?.startActivity(Intent(activity, VipSubRedeemCodeActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // themeRes stays 0 unless the launcher has run, so opening the screen any other way closes
        // it at once.
        if (themeRes == 0) {
            finish()
            return
        }

        try {
            // The theme is set before inflating so the layout and later theme-attribute lookups
            // use it.
            setTheme(themeRes)

            binding = RedeemCodeBinding.inflate(layoutInflater)
            setContentView(binding!!.root)

            binding!!.submitButton.setOnClickListener(this)
            binding!!.closeButton.setOnClickListener(this)
            binding!!.codeInput.addTextChangedListener(RedeemCodeTextWatcher(this))

            SubStatistics.trackEvent(
                "vip_exchange_enter",
                activityId = activityId,
                customParams = customParams
            )
        } catch (e: Throwable) {
            // Any Throwable raised during setup is printed and the activity finishes.
            e.printStackTrace()
            finish()
        }
        setNavigationBarColor(binding!!.submitButton)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close_button -> {
                val imm =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
                finish()
            }

            R.id.submit_button -> {
                // Logged before any check, so every tap is counted, including taps rejected below.
                SubStatistics.trackEvent(
                    "vip_exchange_submit",
                    activityId = activityId,
                    customParams = customParams
                )
                // When offline, a toast is shown and no request is sent.
                if (!isConnected()) {
                    VipSubToastDialog(
                        themeRes,
                        getString(R.string.mtsub_subscribe_network_error)
                    )
                        .showInActivity(this)
                    return
                }

                val redeemCode = binding!!.codeInput.text.toString()
                if (!isCodeValid(redeemCode)) {
                    VipSubToastDialog(
                        themeRes,
                        getString(R.string.mtsub_subscribe_invalid_expiry_code)
                    ).showInActivity(this)
                    return
                }

                // The result goes to a RedeemCodeRequestCallback that holds this activity, wrapped
                // in an OrderRequestCallback.
                MTSub.useRedeemCode(
                    UseRedeemCodeReqData(
                        appId,
                        binding!!.codeInput.text.toString(),
                        traceId
                    ),
                    OrderRequestCallback(
                        RedeemCodeRequestCallback(this)
                    )
                )
            }
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. Any exception
     * yields false.
     */
    private fun isConnected(): Boolean {
        try {
            val connectivityManager =
                getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        } catch (e: Exception) {
            // ignored
        }
        return false
    }

    /**
     * 兑换码非空，且在下发了前缀规则时至少匹配其中一条
     */
    private fun isCodeValid(redeemCode: String): Boolean {
        if (redeemCode.isEmpty()) {
            return false
        }

        // Without prefix data there is no rule to check, so any non-empty code passes.
        val redeemPrefixData = AppContextHolder.redeemPrefixData
        if (redeemPrefixData == null) {
            return true
        }

        // If prefix data is present but has no list, every code is rejected. An empty list also
        // rejects every code, since any() returns false.
        val prefixLists = redeemPrefixData.prefixList ?: return false
        // Pattern.matches requires the whole code to match: the pattern AB\d+ accepts AB123 but
        // not XAB123.
        return prefixLists.any { prefix ->
            Pattern.matches(prefix.prefixRegular, redeemCode)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared because the field is static and would otherwise keep the callback after this
        // screen is gone.
        callback = null
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    /**
     * 设置导航栏颜色
     */
    fun setNavigationBarColor(view: View) {
        val context = view.context
        val value = TypedValue()
        context.theme.resolveAttribute(R.attr.mtsubxml_color_color_navigation_bar, value, true)
        // Uses the theme of the view's context, so it must run after setTheme and setContentView,
        // as onCreate does.
        window.navigationBarColor = value.data
    }

    companion object {
        /**
         * Sent with each analytics event from this screen, together with activityId.
         */
        var customParams: ConcurrentHashMap<String, String> = ConcurrentHashMap()
        var activityId: String = ""

        var appId: Long = 0
        var themeRes: Int = 0

        val traceId = ""

        /**
         * 礼品码下发兑换码成功图片
         */
        var successImage: String = ""

        /**
         * Set by the launcher on each start and cleared in onDestroy.
         */
        var callback: PayCallback? = null
    }
}
