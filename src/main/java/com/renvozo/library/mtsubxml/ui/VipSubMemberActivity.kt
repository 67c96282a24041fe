/*
 * A half-screen membership window for users who already have a subscription. Launcher.start puts
 * the window config, VIP data and listener into companion fields before it starts the activity,
 * and every later step reads those shared fields. onCreate checks and binds the layout, keeps the
 * root hidden behind a loading dialog while marketing data loads, sizes a few views, and routes
 * all clicks to onClick. Clicks can open the contract list or the non-member purchase screen. A
 * successful purchase there fetches VIP info again and redraws the state through setVipState.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2
import app.analytics.SubStatistics
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.ContractListLauncher
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.MTSubPayWindowKt as SubCallbacks
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.api.VipPurchaseListener
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout
import com.renvozo.library.mtsubxml.widget.NonTouchableScrollView
import appcontext.AppContextHolder
import databinding.VipSubMemberBinding
import billing.model.ProductListData
import billing.model.PayResultListener
import billing.model.VipInfoByEntranceData
import app.pricing.ClickGuard
import app.pricing.DialogTextHelper as DateTextUtils
import app.pricing.loadImageSafely
import app.pricing.SubscribeTrackHelper
import vip.VipInfoUtils
import views.ViewFinder
import java.util.concurrent.ConcurrentHashMap

class VipSubMemberActivity : BaseCompatActivity(), View.OnClickListener {

    /**
     * Stays null if onCreate ran without a window config, so every use goes through safe calls.
     */
    var binding: VipSubMemberBinding? = null
    /**
     * Makes sure onVipWindowFinish fires only once, however many times finish() is called.
     */
    var finishCalled = false
    var lifecycleHelper: VipSubBannerController? = null
    /**
     * Makes hideLoading run only once; it is set on the first call, whether that comes from
     * loading or from onDestroy.
     */
    var loadingHidden = false

    /**
     * Shared by all instances and written by Launcher.start before the activity starts;
     * VipDataCallback can replace vipData and isVip later.
     */
    companion object {
        var isVip = false
        var vipData: VipInfoByEntranceData? = null
        var requestCallback: VipPurchaseListener? = null
        var windowConfig: MTSubWindowConfigForServe? = null
    }

    object Launcher {
        fun start(
            activity: FragmentActivity,
            subWindowConfig: MTSubWindowConfigForServe,
            vipData: VipInfoByEntranceData,
            callback: VipPurchaseListener?
        ) {
            val intent = Intent(activity, VipSubMemberActivity::class.java)
            windowConfig = subWindowConfig
            VipSubMemberActivity.vipData = vipData
            requestCallback = callback
            // isVip comes from haveValidContract, not from vipInfo.isVip, and it picks which
            // branch setVipState shows.
            VipSubMemberActivity.isVip = vipData.vipInfo.haveValidContract
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.mtsub_vip__nonmember_activity_in, 0)
        }
    }

    override fun finish() {
        // finish() can run from the close icon, from onResume when no config is set, and from the
        // system, so the guard keeps the host callback from firing twice.
        if (!finishCalled) {
            finishCalled = true
            windowConfig?.vipWindowCallback?.onVipWindowFinish()
        }
        super.finish()
    }

    override fun onClick(v: View?) {
        // Drops taps that ClickGuard treats as too fast, so a double tap cannot open two screens
        // or log two events.
        if (ClickGuard.isFastClick()) {
            return
        }

        when (v?.id) {
            R.id.mtsub_vip__vip_close_icon -> {
                finish()
                // Called after finish() so the exit uses a fade-out instead of the default
                // transition.
                overridePendingTransition(0, R.anim.mtsub_vip__common_fade_out)
            }
            R.id.mtsub_vip__vip_renew_layout -> {
                val serve = windowConfig ?: return

                SubStatistics.onEvent(
                    "vip_halfwindow_renew_click",
                    source = serve.pointArgs.source,
                    customParams = serve.pointArgs.customParams
                )

                // ContactUsCallback goes in so a contact-us action inside the contract list
                // reaches the host callback with this activity as the context.
                ContractListLauncher.launchContractList(
                    this,
                    serve.appId,
                    serve.themePathInt,
                    serve.vipManagerImage,
                    serve.vipGroupId,
                    serve.googleToken,
                    serve.pointArgs.traceId,
                    ContactUsCallback(serve, this)
                )
            }
            R.id.mtsub_vip_iv_gradient_layout -> {
                val serve = windowConfig ?: return

                // Logs the same event name as the renew row but adds touch, material, location and
                // function arguments.
                SubStatistics.onEvent(
                    "vip_halfwindow_renew_click",
                    serve.pointArgs.touch,
                    serve.pointArgs.materialId,
                    location = serve.pointArgs.location,
                    functionId = serve.pointArgs.functionId,
                    source = serve.pointArgs.source,
                    customParams = serve.pointArgs.customParams
                )
                System.currentTimeMillis()

                // ProgressCallback makes a purchase finished in the non-member screen trigger a
                // new VIP info request that updates this window.
                VipSubNonmemberActivity.openActivity(
                    this,
                    serve,
                    apiConfig = ProgressCallback(serve, this)
                )
            }
            R.id.mtsub_vip__vip_contact_us_layout -> {
                windowConfig?.let { serve ->
                    SubStatistics.onEvent(
                        "vip_halfwindow_contact_us_click",
                        source = serve.pointArgs.source,
                        customParams = serve.pointArgs.customParams
                    )
                }
                windowConfig?.vipWindowCallback?.onContactUsClick(this)
            }
            R.id.mtsub_vip__vip_confirm_button -> {
                // Scrolls the policy area back to the top and shows the icon; no other branch
                // changes the icon's visibility.
                binding?.nonTouchableScroll?.fullScroll(View.FOCUS_UP)
                binding?.iconView?.visibility = View.VISIBLE
            }
            R.id.mtsub_vip__vip_privacy_layout -> {
                windowConfig?.let { serve ->
                    SubStatistics.onEvent(
                        "vip_halfwindow_privacy_clause_click",
                        source = serve.pointArgs.source,
                        customParams = serve.pointArgs.customParams
                    )
                }
                windowConfig?.vipWindowCallback?.onPrivacyPolicyClick(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before super.onCreate and before any content is set.
        delegate.requestWindowFeature(Window.FEATURE_NO_TITLE)

        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        super.onCreate(savedInstanceState)
        // With no config, none of the layout is built, binding stays null, and onResume then
        // finishes the activity.
        windowConfig?.let {
            // The theme is set before inflation so the views resolve theme attributes such as the
            // toolbar color read below.
            setTheme(it.themePathInt)

            val view = layoutInflater.inflate(R.layout.mtsub_vip__activity_vip_sub_member, null, false)
            // Every child view of the layout is required; a missing one fails with its resource name
            val missingView: (Int) -> Nothing = { id ->
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            val iconView = ViewFinder.findChildViewById(R.id.mtsub_vip__vip_icon, view) as FontIconView?
                ?: missingView(R.id.mtsub_vip__vip_icon)
            val renewButton = ViewFinder.findChildViewById(R.id.mtsub_vip__vip_renew_layout, view) as LinearLayoutCompat?
                ?: missingView(R.id.mtsub_vip__vip_renew_layout)
            val confirmButton = ViewFinder.findChildViewById(R.id.mtsub_vip__vip_confirm_button, view) as AppCompatButton?
                ?: missingView(R.id.mtsub_vip__vip_confirm_button)
            // The footer and tip views are only checked for presence and are not kept in the
            // binding.
            ViewFinder.findChildViewById(R.id.mtsub_vip__vip_footer_btn_layout, view) as LinearLayoutCompat?
                ?: missingView(R.id.mtsub_vip__vip_footer_btn_layout)
            val privacyButton = ViewFinder.findChildViewById(R.id.mtsub_vip__vip_privacy_layout, view) as LinearLayoutCompat?
                ?: missingView(R.id.mtsub_vip__vip_privacy_layout)
            val nonTouchableScrollView =
                ViewFinder.findChildViewById(R.id.mtsub_vip__vip_privacy_policy_layout, view) as NonTouchableScrollView?
                    ?: missingView(R.id.mtsub_vip__vip_privacy_policy_layout)
            val recyclerView = ViewFinder.findChildViewById(R.id.mtsub_vip__rv_vip_contract_list, view) as RecyclerView?
                ?: missingView(R.id.mtsub_vip__rv_vip_contract_list)
            val contactUsLayout = ViewFinder.findChildViewById(R.id.mtsub_vip__vip_contact_us_layout, view) as LinearLayoutCompat?
                ?: missingView(R.id.mtsub_vip__vip_contact_us_layout)
            val closeIcon = ViewFinder.findChildViewById(R.id.mtsub_vip__vip_close_icon, view) as FontIconView?
                ?: missingView(R.id.mtsub_vip__vip_close_icon)
            val topImage = ViewFinder.findChildViewById(R.id.mtsub_vip_iv_vip_sub_merber_top, view) as AppCompatImageView?
                ?: missingView(R.id.mtsub_vip_iv_vip_sub_merber_top)
            val vipBackground = ViewFinder.findChildViewById(R.id.mtsub_vip__vip_background, view) as AppCompatImageView?
                ?: missingView(R.id.mtsub_vip__vip_background)
            val gradientLayout =
                ViewFinder.findChildViewById(R.id.mtsub_vip_iv_gradient_layout, view) as MtSubGradientBackgroundLayout?
                    ?: missingView(R.id.mtsub_vip_iv_gradient_layout)
            val titleTextView = ViewFinder.findChildViewById(R.id.mtsub_vip_iv_title_text_view, view) as AppCompatTextView?
                ?: missingView(R.id.mtsub_vip_iv_title_text_view)
            val expireText = ViewFinder.findChildViewById(R.id.mtsub_vip_iv_expire_text_view, view) as TextView?
                ?: missingView(R.id.mtsub_vip_iv_expire_text_view)
            ViewFinder.findChildViewById(R.id.mtsub_vip_iv_tip_text_view, view) as TextView?
                ?: missingView(R.id.mtsub_vip_iv_tip_text_view)
            // The layout root must be a ScrollView; any other root type throws ClassCastException
            // here.
            val rootView = view as ScrollView

            binding = VipSubMemberBinding(
                rootView,
                iconView,
                renewButton,
                confirmButton,
                privacyButton,
                nonTouchableScrollView,
                recyclerView,
                contactUsLayout,
                closeIcon,
                topImage,
                vipBackground,
                gradientLayout,
                titleTextView,
                expireText
            )
            setContentView(rootView)
            // The content stays hidden until hideLoading makes the root visible again.
            rootView.visibility = View.INVISIBLE

            windowConfig?.let { serve ->
                VipSubLoadingDialog.LoadingDialogHelper.showIfNotExist(this, serve.themePathInt)

                // VipSubMemberCallback gets this activity along with the group, biz code and trace
                // id.
                VipSubApiHelper.requestMarketingModuleDataByGroup(
                    serve.appId,
                    VipSubMemberCallback(serve, this),
                    serve.entranceBizCode,
                    serve.vipGroupId,
                    serve.pointArgs.traceId
                )

                binding?.let { binding ->
                    loadImageSafely(binding.vipBackground, serve.vipCenterBackgroundImage)
                }
            }

            val typedValue = TypedValue()
            // Resolves the theme color attribute so the navigation bar matches the toolbar
            // background.
            theme.resolveAttribute(R.attr.mtsub_vip__toolbar_bg_color, typedValue, true)
            val color = typedValue.data
            window.navigationBarColor = color

            binding?.let { binding ->
                val topView = binding.mtsubVipIvVipSubMerberTop
                (topView.layoutParams as ViewGroup.LayoutParams).height =
                    ((topView.resources.displayMetrics.widthPixels - DensityUtils.dpToPx(24) * 2) * 0.40408164f).toInt()
                // Screens 2160px tall or less get an 18dp top margin on the contract list and the
                // policy scroll; the casts require those parents to be a RelativeLayout and a
                // LinearLayoutCompat.
                if (topView.resources.displayMetrics.heightPixels <= 2160) {
                    (binding.rvVipContractList.layoutParams as RelativeLayout.LayoutParams).topMargin =
                        DensityUtils.dpToPx(18)
                    (binding.nonTouchableScroll.layoutParams as LinearLayoutCompat.LayoutParams).topMargin =
                        DensityUtils.dpToPx(18)
                }
            }
            binding?.gradientLayout?.setOnClickListener(this)
            binding?.closeIcon?.setOnClickListener(this)
            binding?.contactLayout?.setOnClickListener(this)
            binding?.privacyLayout?.setOnClickListener(this)
            binding?.renewLayout?.setOnClickListener(this)
            binding?.confirmButton?.setOnClickListener(this)

            // Runs only after the views are bound and the listeners set, so the host sees the show
            // callback once the window can take clicks.
            windowConfig?.let { serve ->
                serve.vipWindowCallback?.onVipWindowShow()
                SubscribeTrackHelper.trackHalfWindowExposure(serve.pointArgs.customParams as ConcurrentHashMap<String, Any>, serve.pointArgs, null)
            }
        }
    }

    override fun onDestroy() {
        // Dismisses any loading dialog still open, using a state-loss-tolerant dismiss, before the
        // activity goes away.
        hideLoading()
        windowConfig?.let {
            it.vipWindowCallback?.onVipWindowDestroy()

            SubStatistics.onEvent(
                "vip_halfwindow_close",
                customParams = it.pointArgs.customParams
            )
        }
        super.onDestroy()
        // lifecycleHelper is not assigned in this class, so these calls do nothing unless another
        // caller sets it.
        lifecycleHelper?.release()
        // Tells the listener given to Launcher.start to refresh, so it can reload after the window
        // closes.
        requestCallback?.onRefresh()
    }

    override fun onPause() {
        super.onPause()
        lifecycleHelper?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // finish() does not return early, so setVipState still runs; with binding null its safe
        // calls do nothing.
        if (windowConfig == null) {
            finish()
        }
        lifecycleHelper?.onResume()

        setVipState()
    }

    /**
     * Reads the shared isVip and vipData, so it is called again from onResume and VipDataCallback
     * to show changes made while another screen was on top.
     */
    fun setVipState() {
        // Members see the expiry line at 14sp and no purchase entry; otherwise the same expiry
        // string goes into the title and the gradient purchase entry is shown.
        if (isVip) {
            binding?.gradientLayout?.visibility = View.GONE
            binding?.expireText?.visibility = View.VISIBLE
            binding?.titleText?.visibility = View.GONE
            binding?.expireText?.text =
                String.format(
                    AppContextHolder.context?.resources?.getString(R.string.mtsub_vip__contract_vip_expire_date_text).toString(),
                    DateTextUtils.formatDate(VipInfoUtils.getExpireTime(vipData?.vipInfo))
                )
            binding?.expireText?.textSize = 14f
        } else {
            // The text size is reset here because a later member state makes the same view 14sp.
            binding?.expireText?.textSize = 16f
            binding?.gradientLayout?.visibility = View.VISIBLE
            binding?.expireText?.visibility = View.GONE
            binding?.titleText?.text =
                String.format(
                    AppContextHolder.context?.resources?.getString(R.string.mtsub_vip__contract_vip_expire_date_text).toString(),
                    DateTextUtils.formatDate(VipInfoUtils.getExpireTime(vipData?.vipInfo))
                )
            binding?.titleText?.visibility = View.VISIBLE
        }
    }

    /**
     * Can be reached from loading completion and from onDestroy; the flag keeps the second call
     * from making the root visible again or dismissing twice.
     */
    fun hideLoading() {
        if (loadingHidden) return
        loadingHidden = true
        binding?.root?.visibility = View.VISIBLE
        val dialog = supportFragmentManager.findFragmentByTag("VipSubLoadingDialog")
        // The dialog is looked up first by its fragment tag and then through the static sInstance;
        // if neither exists, only a log line is written.
        if (dialog != null && dialog is VipSubLoadingDialog) {
            Logger2.log("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
            dialog.dismissAllowingStateLoss()
        } else if (VipSubLoadingDialog.sInstance != null) {
            Logger2.log("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
            VipSubLoadingDialog.sInstance?.dismissAllowingStateLoss()
        } else {
            Logger2.log("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
        }
    }

    /**
     * Changes nothing unless vipInfo.isVip is true; a non-VIP response leaves the old data and
     * display in place.
     */
    class VipDataCallback(private val activity: VipSubMemberActivity) : RequestCallback<VipInfoByEntranceData> {
        override fun onSuccess(request: VipInfoByEntranceData) {
            if (request.vipInfo.isVip) {
                vipData = request
                isVip = request.vipInfo.haveValidContract

                activity.setVipState()
            }
        }
    }

    /**
     * Only onProductsLoaded acts; restore, refresh, cancel and fail are no-ops.
     */
    class ProgressCallback(
        private val serve: MTSubWindowConfigForServe,
        private val activity: VipSubMemberActivity
    ) : VipPurchaseListener {
        override fun onProductsLoaded(
            progressCheckData: PayResultListener,
            data: ProductListData.ListData
        ) {
            // Fetches the current VIP info so VipDataCallback can update the shared state and
            // redraw this activity.
            VipSubApiHelper.getVipInfo(
                serve.appId,
                serve.vipGroupId,
                VipDataCallback(activity),
                serve.entranceBizCode,
                serve.pointArgs.traceId
            )
        }

        override fun onRestore() {
        }

        override fun onRefresh() {
        }

        override fun onCancel() {
        }

        override fun onFail() {
        }
    }

    /**
     * Passed to the contract list so its contact action is handled by the window's host callback.
     */
    class ContactUsCallback(
        private val serve: MTSubWindowConfigForServe,
        private val activity: VipSubMemberActivity
    ) : SubCallbacks.PayWindowListener {
        override fun onAction() {
            serve.vipWindowCallback?.onContactUsClick(activity)
        }
    }
}
