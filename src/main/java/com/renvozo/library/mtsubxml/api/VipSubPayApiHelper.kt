/*
 * Runs a subscription purchase from the button click to the dialogs shown after it.
 * handleButtonClick first gates the click behind a GID check, a login check or neither. startPay
 * then resolves the pay platform, rejects logged-out users, shows a loading dialog and may run
 * checkRepeatPurchase; either path ends in submitPay. submitPay builds the statistics map, picks
 * the uid and creates the order with a PayResultCallback. That callback tracks the outcome and
 * turns it into window callbacks, dialogs or toasts. Shared state includes the lazily created
 * SessionHolder.session, the payDialogCallback kept in GlobalCallbacks from onComplete until
 * success or error, and the dialogShown flag.
 */
package com.renvozo.library.mtsubxml.api

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.account2.AccountUtils
import app.account2.MTAccountProvider
import app.account2.SessionHolder
import app.analytics.Logger2
import app.pricing.ButtonClickListener
import app.pricing.GlobalCallbacks
import app.pricing.SubscribeDialogs
import app.pricing.SubscribeTrackHelper
import com.renvozo.library.mtsubxml.widget.DialogCloseListener
import app.subscription2.getName
import app.subscription2.getStatus
import app.subscription2.hasErrorCode
import app.subscription2.isBindError
import app.subscription2.isLoginError
import app.subscription2.isOfflineError
import app.subscription2.isPhoneError
import app.subscription2.isPurchaseError
import app.subscription2.isRestoreError
import app.subscription2.isRetryError
import app.subscription2.isSubscriptionError
import app.subscription2.matchesErrorCode
import billing.model.CallbackResult
import billing.model.ErrorData2
import billing.model.PayResultListener
import billing.model.PopupConfigData
import billing.model.ProductListData
import billing.model.RepeatPurchasePopupReqData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import com.renvozo.library.mtsubxml.PayFlowListener
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.LoadingCallback
import com.renvozo.library.mtsubxml.ui.VipSubLoadingDialog
import com.renvozo.library.mtsubxml.ui.VipSubToastDialog
import com.renvozo.library.mtsubxml.widget.CommonAlertDialog2
import com.renvozo.library.mtsubxml.widget.MemberListDialog
import com.renvozo.library.mtsubxml.widget.RetainHalfWindowDialog
import java.util.concurrent.ConcurrentHashMap
import appcontext.AppContextHolder

/**
 * As an object, its dialogShown flag lives for the whole process and is shared by every
 * PayResultCallback instance, so one retain popup blocks later ones until the flag is cleared.
 */
object VipSubPayApiHelper {

    // 挽留弹窗是否已经弹出过，避免重复弹出
    var dialogShown = false
    /**
     * 处理按钮点击事件
     *
     * 1. 需要 GID 校验时：显示加载动画并发起 GID 校验请求
     * 2. 需要登录校验时：已登录则获取登录状态，未登录则启动登录流程
     * 3. 无需校验时：直接执行回调
     *
     * @param isCheckGid 是否需要进行 GID 校验
     * @param isLoginCheck 是否需要进行登录校验
     * @param mtSubWindowConfig 窗口配置，包含应用 ID、主题等配置信息
     * @param activity FragmentActivity，用于显示对话框和启动登录
     * @param callback 校验通过后的回调
     */
    fun handleButtonClick(
        isCheckGid: Boolean,
        isLoginCheck: Boolean,
        mtSubWindowConfig: MTSubWindowConfigForServe,
        activity: FragmentActivity,
        callback: LoadingCallback,
    ) {
        // 如果需要进行 GID 校验
        if (isCheckGid) {
            // 1. 显示加载动画
            VipSubLoadingDialog.LoadingDialogHelper.showIfNotExist2(
                activity, mtSubWindowConfig.themePathInt
            )
            // 2. 发起 GID 校验请求
            VipSubApiHelper.checkGidRight(
                mtSubWindowConfig.appId,
                "",
                ConfigRequestCallback(mtSubWindowConfig, activity, callback)
            )
            // The GID branch never reaches the login check below; whether and when the callback
            // runs is left to ConfigRequestCallback, which receives the same config, activity and
            // callback.
            return
        }
        // 如果需要进行登录校验
        if (isLoginCheck) {
            // 1. 检查用户是否已登录
            if (AccountUtils.isLoggedIn()) {
                // 2. 已登录：创建登录回调并获取登录状态
                val loginCallback = HandleButtonClickLoginCallback(activity, callback)
                // 3. 获取登录状态
                if (SessionHolder.session == null) {
                    // The session is created lazily on first use; the same create-if-null step is
                    // repeated before each SessionHolder.session!! access in this object.
                    SessionHolder.session = MTAccountProvider()
                }
                // The login state result goes to HandleButtonClickLoginCallback, which wraps the
                // caller's LoadingCallback, so callback.onShow is not called directly on this
                // path.
                SessionHolder.session!!.fetchLoginState(activity, loginCallback)
            } else {
                // 4. 未登录：启动登录流程
                AccountUtils.launchLogin(
                    mtSubWindowConfig.themePathInt,
                    activity,
                    WindowCallbackAdapter(callback)
                )
            }
        } else {
            // 无需校验：直接执行回调
            callback.onShow()
        }
    }

    /**
     * 支付参数数据类
     *
     * 封装支付流程所需的所有参数，用于在支付流程中传递上下文信息
     *
     * @param activity FragmentActivity 用于显示对话框
     * @param productData ProductListData.ListData 产品数据
     * @param staticsParams ConcurrentHashMap<String, String> 统计参数
     * @param transferData ConcurrentHashMap<String, String> 透传参数
     * @param mtSubWindowConfig MTSubWindowConfigForServe 窗口配置
     * @param ownPayPlatform OwnPayPlatform? 支付平台，可选参数，默认为 null
     * @param isSwitch 是否为切换支付
     * @param payResultType 支付结果类型
     */
    data class PayArgs (
        val activity: FragmentActivity,                    // 当前活动
        val productData: ProductListData.ListData,         // 产品数据
        val staticsParams: ConcurrentHashMap<String, String>, // 统计参数
        val transferData: ConcurrentHashMap<String, String>, // 透传参数
        val mtSubWindowConfig: MTSubWindowConfigForServe,  // 窗口配置
        val ownPayPlatform: OwnPayPlatform? = null,        // 支付平台（可选）
        val isSwitch: Boolean = false,                        // 是否为切换支付
        val payResultType: Int = 1,                          // 支付结果类型
    )

    /**
     * 支付回调实现类
     *
     * 1. 处理支付成功、失败的结果
     * 2. 根据支付结果显示相应的提示
     * 3. 处理支付完成后的回调通知
     */
    class PayResultCallback(
        private val payDialogCallback: MTSub.PayDialogCallback, // 支付提示窗回调
        val payArgs: PayArgs, // 支付参数
        val showLoading: Boolean, // 是否显示支付结果弹窗
        val payCallback: MTSub.ApiCallback<PayResultListener>, // 支付结果监听
        val showError: Boolean // 是否弹出提示支付失败
    ) : RequestCallback<PayResultListener> {

        // 支付成功处理
        override fun onSuccess(result: PayResultListener) {
            // 1. 跟踪半窗支付成功事件
            SubscribeTrackHelper.trackHalfWindowPaySuccess(
                payArgs.staticsParams,
                payArgs.mtSubWindowConfig.pointArgs,
                payArgs.productData,
                "",
                null,
                null
            )
            // 2. 调用支付结果回调
            payArgs.mtSubWindowConfig.vipWindowCallback?.let {
                // The window callback is notified first with a new CallbackResult(true, false)
                // carrying the pay result and the caller's payResultType (1 unless PayArgs set it
                // otherwise).
                it.onPayResult(
                    CallbackResult(true, false).apply {
                        this.setPayResult(result)
                        this.setResultType(payArgs.payResultType)
                    },
                    payArgs.productData)
            }
            // 3. 处理支付结果
            payArgs.mtSubWindowConfig.vipWindowCallback?.let {
                // The window callback decides whether the subscription dialog follows; its
                // default takes PayAction's dismiss path.
                it.checkShowSubDialog(
                    CallbackResult(true, false).apply {
                        // A second, separate CallbackResult is built for checkShowSubDialog rather
                        // than reusing the one given to onPayResult, so each call gets its own
                        // instance.
                        this.setPayResult(result)
                        this.setResultType(payArgs.payResultType)
                    },
                    payArgs.productData,
                    PayAction(this@PayResultCallback, result)
                )
            }
            // 4. 处理支付后的 UI 显示
            if (payArgs.mtSubWindowConfig.vipWindowCallback == null) {
                // On success, payCallback is reached here only when no window callback is set:
                // with showLoading it is handed to the product dialog through
                // ProductCallbackAdapter together with the result, otherwise it is called at once.
                if (showLoading) {
                    SubscribeDialogs.showProductDialog(
                        payArgs.activity,
                        payArgs.mtSubWindowConfig.themePathInt,
                        payArgs.productData,
                        payArgs.mtSubWindowConfig.payDialogOkCountDown,
                        payArgs.mtSubWindowConfig.alertBackgroundImage,
                        ProductCallbackAdapter(payCallback, result)
                    )
                } else {
                    // Without a loading dialog the result is delivered immediately, with no
                    // product dialog in between.
                    payCallback.onCallback(result)
                }
            }
            // 5. 清理回调
            GlobalCallbacks.unregisterCallback(payDialogCallback)
        }

        // 支付请求完成回调
        override fun onComplete() {
            // The custom loading callback and payDialogCallback are registered only here;
            // onSuccess and onError both unregister payDialogCallback, so its onShow/onDismiss
            // hooks stay reachable through GlobalCallbacks until one of them runs.
            MTSub.setCustomLoadingCallback(GlobalCallbacks.listener)
            GlobalCallbacks.registerCallback(payDialogCallback)
        }

        // 支付错误处理
        override fun onError(error: ErrorData2) {
            // 1. 跟踪支付失败事件
            SubscribeTrackHelper.trackHalfWindowPayFailed(
                ConcurrentHashMap(payArgs.staticsParams),
                payArgs.mtSubWindowConfig.pointArgs,
                payArgs.productData,
                error,
                "",
                null,
                null
            )
            // 2. 清理回调
            GlobalCallbacks.unregisterCallback(payDialogCallback)
            // 3. 调用错误回调
            payCallback.onFailed2(error)
            // payCallback learns of every error before this check; the UI below appears only if
            // showLoading or showError is true. For example, the retry at submitPay(payArgs,
            // payCallback, true, false) still gets its UI.
            if (!showLoading && !showError) {
                return
            }
            // 4. 根据错误类型显示相应提示
            when {
                // Branches are tried in order and only the first match runs, so an offline error
                // shows nothing even if a later check would also match it.
                isOfflineError(error) -> {}
                isPhoneError(error) -> {
                    // If appContext is null the chain gives null, and toString turns that into the
                    // text "null", which is then shown; the same holds for every toast built this
                    // way below.
                    val toastStr =
                        AppContextHolder.appContext?.resources?.getString(R.string.vip_sub_sub_second_pay_error)
                            .toString()
                    // Toasts are shown under the tag "VipSubLoadingDialog", the same tag that
                    // onDismiss in submitPay looks up.
                    VipSubToastDialog(
                        payArgs.mtSubWindowConfig.themePathInt,
                        toastStr
                    ).show(
                        payArgs.activity.supportFragmentManager,
                        "VipSubLoadingDialog")
                }
                // This code gets its own localized message; the code value is matched through
                // matchesErrorCode and is not interpreted here.
                matchesErrorCode(error, "30009") -> {
                    val toastStr =
                        AppContextHolder.appContext?.resources?.getString(R.string.vip_sub_pay_error_target).toString()
                    VipSubToastDialog(payArgs.mtSubWindowConfig.themePathInt, toastStr).show(payArgs.activity.supportFragmentManager, "VipSubLoadingDialog")
                }
                // A binding error only shows a toast; unlike the store and login branches it opens
                // no dialog and leaves the pay dialog open.
                isBindError(error) -> {
                    // 绑定/登录错误
                    val toast = AppContextHolder.appContext?.resources?.getString(R.string.vip_sub_error_binding).toString()
                    VipSubToastDialog(payArgs.mtSubWindowConfig.themePathInt, toast).show(payArgs.activity.supportFragmentManager, "VipSubLoadingDialog")
                }
                isSubscriptionError(error) -> {
                    // 订阅错误：提示打开应用商店
                    val buttonClick = AppStoreOpener(2, payArgs.activity)
                    val builder = CommonAlertDialog2.CommonAlertDialogBuilder(payArgs.activity)
                    // With cancelable off, the dialog can be closed only through its buttons: the
                    // negative one closes it and the positive one runs the AppStoreOpener.
                    builder.cancelable = false
                    builder.setTitle(2131887941)
                    builder.setNegativeButton(DialogCloseListener())
                    builder.setPositiveButton(2131887943, ButtonClickListener(buttonClick))
                    builder.create(payArgs.mtSubWindowConfig.themePathInt).show()
                    // The pay dialog is closed right after the alert is shown, so only the alert
                    // remains on screen.
                    MTSub.closePayDialog()
                }
                // Checked after isSubscriptionError, so an error matching both takes the
                // subscription branch.
                hasErrorCode(error, 50) -> {
                    // 提示打开应用商店
                    val buttonClick = AppStoreOpener(1, payArgs.activity)
                    val builder = CommonAlertDialog2.CommonAlertDialogBuilder(payArgs.activity)
                    builder.cancelable = false
                    builder.setTitle(2131887941)
                    builder.setNegativeButton(DialogCloseListener())
                    builder.setPositiveButton(2131887943, ButtonClickListener(buttonClick))
                    builder.create(payArgs.mtSubWindowConfig.themePathInt).show()
                    MTSub.closePayDialog()
                }
                // Both sub-branches request the same popup config, keyed by app id, entrance biz
                // code, the product's popup keys and name, and the trace id; they differ only in
                // which dialog they open.
                isLoginError(error) -> {
                    // With retainDialogVisible set, a member list dialog opens, and the
                    // dialogShown flag is neither read nor set on this path.
                    if (payArgs.mtSubWindowConfig.retainDialogVisible) {
                        VipSubApiHelper.requestPopupConfig(
                            payArgs.mtSubWindowConfig.appId,
                            payArgs.mtSubWindowConfig.entranceBizCode,
                            payArgs.productData.popupKeys,
                            payArgs.productData.getName(),
                            payArgs.mtSubWindowConfig.pointArgs.traceId,
                            object : RequestCallback<PopupConfigData> {
                                // Errors fall through to the interface's default onError, so a
                                // failed config request shows no dialog.
                                override fun onError(error: ErrorData2) {
                                    super.onError(error)
                                }

                                override fun onSuccess(result: PopupConfigData) {
                                    // The popup is skipped when the server says not to show it;
                                    // otherwise each banner's fileUrl is collected, in order, into
                                    // the list the dialog displays.
                                    if (!result.showPopup) return
                                    // 弹起会员列表弹窗
                                    val list = ArrayList(result.popupConfig.banners.map { it.fileUrl })
                                    // RetainDialogPayAction receives this PayResultCallback, so
                                    // the member list dialog's action can work with the same
                                    // payArgs and payCallback.
                                    MemberListDialog(
                                        payArgs.activity,
                                        payArgs.mtSubWindowConfig.themePathInt,
                                        list,
                                        RetainDialogPayAction(this@PayResultCallback)
                                    ).show()
                                }
                            })
                    } else {
                        // Without retainDialogVisible, the half-window retain dialog is used
                        // instead, guarded by the shared dialogShown flag.
                        VipSubApiHelper.requestPopupConfig(
                            payArgs.mtSubWindowConfig.appId,
                            payArgs.mtSubWindowConfig.entranceBizCode,
                            payArgs.productData.popupKeys,
                            payArgs.productData.getName(),
                            payArgs.mtSubWindowConfig.pointArgs.traceId,
                            object : RequestCallback<PopupConfigData> {
                                // As in the other branch, a failed config request only reaches the
                                // default onError handling.
                                override fun onError(error: ErrorData2) {
                                    super.onError(error)
                                }

                                // Both the flag and showPopup must allow it; because dialogShown
                                // belongs to the object, a retain dialog from an earlier payment
                                // also blocks this one.
                                override fun onSuccess(result: PopupConfigData) {
                                    // 已弹出过则不重复弹起
                                    if (dialogShown || !result.showPopup) return
                                    // 弹起挽留弹窗
                                    RetainHalfWindowDialog(
                                        payArgs.activity,
                                        payArgs.mtSubWindowConfig.themePathInt,
                                        result.popupConfig,
                                        payArgs.mtSubWindowConfig.pointArgs,
                                        payArgs.productData,
                                        CancelDialogClickListener(),
                                        RetainDialogPayAction(this@PayResultCallback)
                                    ).show()
                                    // Set only after a successful show; closing the dialog
                                    // (CancelDialogClickListener) resets it.
                                    dialogShown = true
                                }
                            })
                    }
                }
                // Code "20017" and retry errors share one "processing" toast; the code is checked
                // first, but both lead to the same result.
                matchesErrorCode(error, "20017") ||
                        isRetryError(error) -> {
                    // 处理中
                    val toastStr =
                        AppContextHolder.appContext?.resources?.getString(R.string.vip_sub_pay_error_process2)
                            .toString()
                    VipSubToastDialog(
                        payArgs.mtSubWindowConfig.themePathInt,
                        toastStr
                    ).show(
                        payArgs.activity.supportFragmentManager,
                        "VipSubLoadingDialog")
                }
                // Purchase and restore errors each map to their own fixed localized toast.
                isPurchaseError(error) -> {
                    // 购买错误
                    val toast =
                        AppContextHolder.appContext?.resources?.getString(R.string.vip_sub_error_purchase).toString()
                    VipSubToastDialog(payArgs.mtSubWindowConfig.themePathInt, toast).show(
                        payArgs.activity.supportFragmentManager,
                        "VipSubLoadingDialog")
                }
                isRestoreError(error) -> {
                    // 恢复购买错误
                    val toast =
                        AppContextHolder.appContext?.resources?.getString(R.string.vip_sub_error_restore).toString()
                    VipSubToastDialog(payArgs.mtSubWindowConfig.themePathInt, toast).show(
                        payArgs.activity.supportFragmentManager,
                        "VipSubLoadingDialog")
                }
                // This code and the two below show the server's error.message verbatim instead of
                // a localized string.
                matchesErrorCode(error, "30907") -> {
                    val toast = error.message
                    VipSubToastDialog(payArgs.mtSubWindowConfig.themePathInt, toast).show(
                        payArgs.activity.supportFragmentManager,
                        "VipSubLoadingDialog")
                }
                matchesErrorCode(error, "B0203") -> {
                    val toast = error.message
                    VipSubToastDialog(payArgs.mtSubWindowConfig.themePathInt, toast).show(
                        payArgs.activity.supportFragmentManager,
                        "VipSubLoadingDialog")
                }
                matchesErrorCode(error, "B2307") -> {
                    val toast = error.message
                    VipSubToastDialog(payArgs.mtSubWindowConfig.themePathInt, toast).show(
                        payArgs.activity.supportFragmentManager,
                        "VipSubLoadingDialog")
                }
                // The PRE environment branch is reached only when no earlier branch matched, so
                // known errors keep their own toast even in PRE; unmatched errors there show the
                // raw message and code.
                AppContextHolder.apiEnvironment == MTSubAppOptions.ApiEnvironment.PRE -> {
                    // 预发布环境显示错误详情
                    val toastStr = "errorMsg:${error.message},errorCode:${error.errorCode}"
                    VipSubToastDialog(payArgs.mtSubWindowConfig.themePathInt, toastStr).show(
                        payArgs.activity.supportFragmentManager,
                        "VipSubLoadingDialog")
                }
                else -> {
                    // isPayFinish picks between an error dialog that offers a retry and a plain
                    // purchase-error toast.
                    if (error.isPayFinish) {
                        // 显示错误弹窗，确认后重试支付
                        SubscribeDialogs.showErrorDialog(
                            payArgs.activity,
                            payArgs.mtSubWindowConfig.themePathInt,
                            payArgs.productData,
                            null,
                            object : SubscribeDialogs.ButtonClickCallback {
                                override fun onConfirm() {
                                    // The retry calls submitPay directly with showLoading true and
                                    // showError false, so it skips startPay's login check and
                                    // repeat-purchase check; the platform in payArgs was already
                                    // resolved by startPay.
                                    submitPay(payArgs, payCallback, true, false)
                                }
                            },
                            error.errorCode
                        )
                    } else {
                        // 支付错误
                        val toast = AppContextHolder.appContext?.resources?.getString(
                            R.string.vip_sub_error_purchase
                        ).toString()
                        VipSubToastDialog(payArgs.mtSubWindowConfig.themePathInt, toast).show(
                            payArgs.activity.supportFragmentManager,
                            "VipSubLoadingDialog"
                        )
                    }
                }
            }
        }
    }

    /**
     * 检查重复购买情况
     *
     * 1. 查询 IAB Token 的绑定记录
     * 2. 存在绑定记录时请求重复购买弹窗数据
     * 3. 无绑定记录时直接回调继续支付流程
     *
     * @param productType Int 产品类型
     * @param themePathInt Int 主题资源路径索引
     * @param context FragmentActivity 用于显示对话框
     * @param mtSubWindowConfig MTSubWindowConfigForServe 窗口配置
     * @param callback LoadingCallback 支付流程继续的回调
     */
    fun checkRepeatPurchase(
        productType: Int,
        themePathInt: Int,
        context: FragmentActivity,
        mtSubWindowConfig: MTSubWindowConfigForServe,
        callback: LoadingCallback
    ): Unit {
        // The session is created if missing so that isLogin can be asked below.
        if (SessionHolder.session == null) {
            SessionHolder.session = MTAccountProvider()
        }
        // A logged-out user is looked up with an empty user id.
        val userId = if (SessionHolder.session!!.isLogin()) {
            if (SessionHolder.session == null) {
                SessionHolder.session = MTAccountProvider()
            }
            SessionHolder.session!!.userId
        } else {
            ""
        }
        // Only productType 2 maps to "1"; every other value maps to "2", so productType 1 sends
        // "2".
        val productId = if (productType == 2) {
            "1"
        } else {
            "2"
        }
        // 获取 IAB Token 绑定情况
        MTSub.getIabTokenValid(productId, userId, object : MTSub.PayCallback {

            override fun onStatus(
                status: Int,
                bindUid: String,
                bindGid: String,
                nowUid: String,
                nowGid: String) {
                // 判断是否存在绑定记录
                val list = listOf(bindUid, bindGid, nowUid, nowGid)
                // bindList becomes true if any of the four ids is non-empty; for ("", "", "u1",
                // "") it is true.
                var bindList = false
                list.forEach {
                    if (it.isNotEmpty()) {
                        bindList = true
                        // return@forEach ends only the current lambda call, so the loop still
                        // visits the remaining ids, but the flag cannot go back to false.
                        return@forEach
                    }
                }
                // 无绑定记录，直接继续支付流程
                if (!bindList) {
                    // With all four ids empty, the payment continues at once through the caller's
                    // onShow.
                    callback.onShow()
                    return
                }
                // When any record exists, continuing the payment is left to
                // ResumeGuideCallback, which receives the same LoadingCallback.
                MTSub.userRepeatPurchasePopupDataRequest(
                    RepeatPurchasePopupReqData(
                        bindUid,
                        bindGid,
                        nowUid,
                        nowGid,
                        status.toString()
                    ),
                    ResumeGuideCallback(status, themePathInt, context, mtSubWindowConfig, callback)
                )
            }

            override fun onError(errorMsg: String) {
            }
        })
    }

    /**
     * 启动支付流程
     *
     * 1. 检查登录状态
     * 2. 处理重复购买校验
     * 3. 提交支付请求
     *
     * @param payArgs PayArgs 支付参数
     */
    fun startPay(
        payArgs: PayArgs,
        payCallback: MTSub.ApiCallback<PayResultListener>,
        showLoading: Boolean,
        showError: Boolean
    ): Unit {
        // productData is read from the incoming args, before payArgs is shadowed below.
        val productData = payArgs.productData
        // 未指定支付平台时根据产品的支付渠道确定
        val thirdBossPayPlatform = payArgs.ownPayPlatform ?: when (productData.firstPayChannel) {
            11 -> OwnPayPlatform.DUKPAY
            6 -> OwnPayPlatform.ANTOM
            else -> null
        }
        // The shadowing PayArgs carries the resolved platform, so the repeat-purchase closure,
        // submitPay and PayResultCallback all see the same platform value.
        val payArgs = PayArgs(
            activity = payArgs.activity,
            productData = payArgs.productData,
            staticsParams = payArgs.staticsParams,
            transferData = payArgs.transferData,
            mtSubWindowConfig = payArgs.mtSubWindowConfig,
            ownPayPlatform = thirdBossPayPlatform,
            isSwitch = payArgs.isSwitch,
            payResultType = payArgs.payResultType,
        )
        if (SessionHolder.session == null) {
            SessionHolder.session = MTAccountProvider()
        }
        // The session is created on demand before isLogin is read.
        val isLogin = SessionHolder.session!!.isLogin()
        // The flow fails only when the user is logged out off the Google channel, where a purchase
        // is made by the device's gid (as the vip routing skips its login check there). It reports
        // error "30001" before any loading dialog is shown.
        if (!isLogin && AppContextHolder.isGoogleChannel == false) {
            Logger2.log("VipSubPayApiHelper", "Not Login")
            payCallback.onFailed2(ErrorData2("30001", "Not Login"))
            return
        }
        // 强制显示loading框
        VipSubLoadingDialog.LoadingDialogHelper.forceShow2(payArgs.activity, payArgs.mtSubWindowConfig.themePathInt)
        // 检查是否需要进行重复购买校验
        if (AppContextHolder.isGoogleChannel && AppContextHolder.gidCheckEnabled && thirdBossPayPlatform != OwnPayPlatform.DUKPAY) {
            // 检查重复购买情况
            checkRepeatPurchase(
                productData.getStatus(),
                payArgs.mtSubWindowConfig.themePathInt,
                payArgs.activity,
                payArgs.mtSubWindowConfig,
                object : LoadingCallback {
                    // This continuation is the LoadingCallback that checkRepeatPurchase calls,
                    // either directly or through ResumeGuideCallback.
                    override fun onShow() {
                        // 显示支付loading框
                        VipSubLoadingDialog.LoadingDialogHelper.showIfNotExist2(
                            payArgs.activity,
                            payArgs.mtSubWindowConfig.themePathInt
                        )
                        // 提交支付请求
                        submitPay(payArgs, payCallback, showLoading, showError)
                    }
                }
            )
        } else {
            // 提交支付请求
            submitPay(payArgs, payCallback, showLoading, showError)
        }
    }

    /**
     * 提交支付请求
     *
     * 1. 构建支付参数
     * 2. 创建支付订单
     * 3. 处理支付结果回调
     *
     * @param payArgs PayArgs 支付参数
     */
    fun submitPay(
        payArgs: PayArgs,
        payCallback: MTSub.ApiCallback<PayResultListener>,
        showLoading: Boolean,
        showError: Boolean): Unit {
        val staticsParams = payArgs.staticsParams
        // The map is sized for staticsParams plus room for the product and trace keys added below.
        val params = HashMap<String, String>(staticsParams.size + 4)
        val productData = payArgs.productData
        val mtSubWindowConfig = payArgs.mtSubWindowConfig
        //put basic parameters
        params.put("sub_period", productData.subPeriod.toString())
        // The base product fields are added before staticsParams, so putAll overwrites them when
        // staticsParams has the same keys.
        params.put("product_type", productData.productType.toString())
        params.put("product_id", productData.productId)
        // do not repeat put on same key
        if (!staticsParams.containsKey("business_trace_id")) {
            params.put(
                "business_trace_id", mtSubWindowConfig.pointArgs.traceId
            )
            payArgs.transferData.put(
                "business_trace_id", mtSubWindowConfig.pointArgs.traceId
            )
        }
        // When the caller already had business_trace_id, it reaches params through this putAll,
        // and transferData is left without the config trace id.
        params.putAll(staticsParams)
        // Only DUKPAY orders use the account user id; every other platform, including null, sends
        // the device GID. Either value is passed as the gid argument.
        val uid = if (payArgs.ownPayPlatform == OwnPayPlatform.DUKPAY) {
            if (SessionHolder.session == null) {
                SessionHolder.session = MTAccountProvider()
            }
            SessionHolder.session!!.userId
        } else {
            AccountUtils.getGid()
        }
        // Kept in GlobalCallbacks between PayResultCallback.onComplete and its success or error
        // handling, these hooks show and hide the shared loading dialog for the activity.
        val payDialogCallback = object : MTSub.PayDialogCallback {

            /**
             * 显示支付loading框
             *
             * @param context 应用上下文
             */
            override fun onShow(context: Context) {
                // showIfNotExist2 reuses a loading dialog that is already showing instead of
                // stacking a second one.
                Logger2.log("VipSubPayApiHelper", "showPayDialog")
                VipSubLoadingDialog.LoadingDialogHelper.showIfNotExist2(
                    payArgs.activity,
                    payArgs.mtSubWindowConfig.themePathInt
                )
            }

            /**
             * 关闭支付loading框
             *
             * @param context 应用上下文
             */
            override fun onDismiss(context: Context) {
                Logger2.log("VipSubPayApiHelper", "dismissPayDialog")
                // The tag lookup comes first, then the static currentInstance; if neither exists,
                // only a log line is written.
                val fragment = payArgs.activity.supportFragmentManager.findFragmentByTag("VipSubLoadingDialog")
                // A toast shown under the same tag is not a VipSubLoadingDialog, so this check
                // fails for it and the currentInstance fallback is used.
                if (fragment is VipSubLoadingDialog) {
                    Logger2.log(
                        "VipSubLoadingDialog",
                        ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed"
                    )
                    // dismissAllowingStateLoss lets the dialog close even after the activity has
                    // saved its state, where a plain dismiss would throw.
                    fragment.dismissAllowingStateLoss()
                    return
                }
                val currentInstance = VipSubLoadingDialog.currentInstance
                if (currentInstance != null) {
                    Logger2.log("VipSubLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                    currentInstance.dismissAllowingStateLoss()
                    return
                }
                Logger2.log("VipSubLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
            }
        }

        // The cashier theme is set before the order is created, so the payment screens use the
        // same theme as these dialogs.
        MTSub.setCashierTheme(mtSubWindowConfig.themePathInt)
        // Order creation gets the merged params, the chosen uid and a new PayResultCallback, which
        // owns payDialogCallback and turns the outcome into the callbacks and dialogs above.
        VipSubApiHelper.createSubProductOrderWithDefaults(
            activity = payArgs.activity,
            productData = productData,
            gid = uid,
            transferData = payArgs.transferData,
            apiCallback = PayResultCallback(
                payDialogCallback = payDialogCallback,
                payArgs = payArgs,
                showLoading = showLoading,
                payCallback = payCallback,
                showError = showError
            ),
            appId = mtSubWindowConfig.appId,
            payCheckInterval = mtSubWindowConfig.payCheckDelayTime,
            ownPayPlatform = payArgs.ownPayPlatform,
            staticsParams = params,
            isSwitch = payArgs.isSwitch,
            traceId = mtSubWindowConfig.pointArgs.traceId
        )
    }
}
