/*
 * Handles the result of a payment started from the subscription dialog fragment. On success it
 * records the order id, reports success to the window callback, shows the product dialog and
 * closes the fragment. On failure it reports the error and then walks an ordered chain of error
 * checks, where the first match picks one reaction and returns. onComplete and onCancel both clear
 * the fragment's isRequesting flag, and onCancel also closes any loading dialog and unregisters
 * the pay dialog callback.
 */
package com.renvozo.library.mtsubxml.ui

import app.pricing.getActiveActivity
import androidx.fragment.app.FragmentActivity
import app.analytics.Logger2
import app.pricing.GlobalCallbacks
import app.pricing.SubscribeDialogs
import app.pricing.SubscribeTrackHelper
import app.subscription2.SubscriptionErrorChecks
import billing.model.CallbackResult
import billing.model.ErrorData2
import billing.model.PayResultListener
import billing.model.PopupConfigData
import billing.model.ProductListData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.widget.MemberListDialog
import com.renvozo.library.mtsubxml.widget.RetainHalfWindowDialog
import java.util.concurrent.ConcurrentHashMap

class PayCallback(
    private val presenter: VipSubDialogFragment,
    private val params: ConcurrentHashMap<String, String>,
    private val product: ProductListData.ListData
) : RequestCallback<PayResultListener> {
    override fun onSuccess(data: PayResultListener) {
        val orderId = data.transactionId
        // The order id is written into params before the success event is tracked, so the event
        // carries it. Any earlier order_id entry is overwritten.
        params["order_id"] = orderId
        SubscribeTrackHelper.trackHalfWindowPaySuccess(params, presenter.config.pointArgs, product, "", null, null)
        presenter.config.vipWindowCallback?.onPayResult(
            CallbackResult(true, false).apply { setPayResult(data) },
            product
        )

        // The product dialog needs a live activity. With none it is skipped, but the fragment is
        // still closed below.
        val context: FragmentActivity? = presenter.getActiveActivity()
        if (context != null) {
            SubscribeDialogs.showProductDialog(
                context,
                presenter.config.themePathInt,
                product,
                presenter.config.payDialogOkCountDown,
                presenter.config.alertBackgroundImage,
                DismissAnimationCallback(presenter, data, product)
            )
        }

        presenter.consumeFunctionAndDismiss(true)
    }

    override fun onError(errorData: ErrorData2) {
        SubscribeTrackHelper.trackHalfWindowPayFailed(
            params,
            presenter.config.pointArgs,
            product,
            errorData,
            "",
            null,
            null
        )
        presenter.config.vipWindowCallback?.onPayResult(
            CallbackResult(false, false).apply {
                setErrorData(errorData)
            },
            product
        )

        // Login errors cancel the h5 script and every other error restores it. Because this runs
        // before the checks below, it also happens for offline errors, which return without any
        // UI.
        if (SubscriptionErrorChecks.isLoginError(errorData)) {
            presenter.h5Script?.onCancel()
        } else {
            presenter.h5Script?.onRestore()
        }

        // Each check below returns on a match, so an error that fits several checks only gets the
        // first reaction. Reordering the checks changes which message the user sees.
        if (SubscriptionErrorChecks.isOfflineError(errorData)) {
            return
        }
        if (SubscriptionErrorChecks.isPhoneError(errorData)) {
            presenter.showErrorToast(R.string.error_not_relate_to_phone)
            return
        }
        if (SubscriptionErrorChecks.matchesErrorCode(errorData, "30009")) {
            presenter.showErrorToast(R.string.vip_sub_error_dialog_gplay_already_used)
            return
        }
        if (SubscriptionErrorChecks.isBindError(errorData)) {
            presenter.showErrorToast(R.string.mtsub_vip_sub_error_ali_bind)
            return
        }
        // This second login check is reached only when none of the earlier checks matched.
        if (SubscriptionErrorChecks.isLoginError(errorData)) {
            // When retainDialogVisible is set, the popup config is fetched. If the config asks for
            // a popup, its banner file URLs are shown in a member list dialog on the presenter's
            // activity.
            if (presenter.config.retainDialogVisible) {
                VipSubApiHelper.requestPopupConfig(
                    presenter.config.appId,
                    presenter.config.entranceBizCode,
                    product.popupKeys,
                    product.productId,
                    presenter.config.pointArgs.traceId,
                    object : RequestCallback<PopupConfigData> {
                        override fun onSuccess(values: PopupConfigData) {
                            if (!values.showPopup) {
                                return
                            }

                            // The banner file URLs are collected, in banner order, into an
                            // ArrayList for the dialog.
                            val items = ArrayList(values.popupConfig.banners.map { it.fileUrl })
                            presenter.activity?.let { activity ->
                                MemberListDialog(
                                    activity,
                                    presenter.config.themePathInt,
                                    items,
                                    ItemRemoveClickListener(product, presenter)
                                ).show()
                            }
                        }
                    }
                )
                return
            }
            // When retainDialogVisible is not set, the same popup config request drives the retain
            // half-window dialog instead, on the currently active activity.
            VipSubApiHelper.requestPopupConfig(
                presenter.config.appId,
                presenter.config.entranceBizCode,
                product.popupKeys,
                product.productId,
                presenter.config.pointArgs.traceId,
                object : RequestCallback<PopupConfigData> {
                    override fun onSuccess(values: PopupConfigData) {
                        // The retain dialog is shown at most once
                        if (presenter.pending || !values.showPopup) {
                            return
                        }

                        presenter.getActiveActivity()?.let { activity ->
                            RetainHalfWindowDialog(
                                activity,
                                presenter.config.themePathInt,
                                values.popupConfig, presenter.config.pointArgs, product, DismissCancelListener(
                                presenter
                            ), ItemRemoveClickListener(
                                    product,
                                    presenter
                                )
                            ).show()
                            // The flag is set only after show() and only when an activity was
                            // found. A missing activity therefore leaves the next login error free
                            // to try again.
                            presenter.pending = true
                        }
                    }
                }
            )
            return
        }
        // The refund dialog variant depends on which check matched: 2 for a subscription error, 1
        // for error code 50.
        if (SubscriptionErrorChecks.isSubscriptionError(errorData)) {
            presenter.showRefundDialog(2)
            return
        }
        if (SubscriptionErrorChecks.hasErrorCode(errorData, 50)) {
            presenter.showRefundDialog(1)
            return
        }
        // Error code 20017 and retry errors share the same SDK initialisation toast.
        if (SubscriptionErrorChecks.matchesErrorCode(errorData, "20017") || SubscriptionErrorChecks.isRetryError(errorData)) {
            presenter.showErrorToast(R.string.vip_sub_error_dialog_init_sdk)
            return
        }
        if (SubscriptionErrorChecks.isPurchaseError(errorData)) {
            presenter.showErrorToast(R.string.mtsub_vip_handle_pay_failed)
            return
        }
        if (SubscriptionErrorChecks.isRestoreError(errorData)) {
            presenter.showErrorToast(R.string.restore_failed)
            return
        }
        // The four codes that follow show the server-supplied message text instead of a fixed
        // string resource.
        if (SubscriptionErrorChecks.matchesErrorCode(errorData, "30907")) {
            presenter.showMessageToast(errorData.message)
            return
        }
        if (SubscriptionErrorChecks.matchesErrorCode(errorData, "B0203")) {
            presenter.showMessageToast(errorData.message)
            return
        }
        if (SubscriptionErrorChecks.matchesErrorCode(errorData, "B0205")) {
            presenter.showMessageToast(errorData.message)
            return
        }
        if (SubscriptionErrorChecks.matchesErrorCode(errorData, "B2307")) {
            presenter.showMessageToast(errorData.message)
            return
        }
        // Any remaining error whose payment did not finish gets the generic pay-failed toast. Only
        // finished payments reach the error dialog below.
        if (!errorData.isPayFinish) {
            presenter.showErrorToast(R.string.mtsub_vip_handle_pay_failed)
            return
        }

        val errorCode = errorData.errorCode
        // The error dialog receives the error code and a PresenterCallback for the product. If
        // there is no active activity, nothing is shown.
        presenter.getActiveActivity()?.let { activity ->
            SubscribeDialogs.showErrorDialog(
                activity,
                presenter.config.themePathInt,
                product,
                presenter.config.vipWindowCallback,
                PresenterCallback(product, presenter),
                errorCode
            )
        }
    }

    override fun onComplete() {
        presenter.isRequesting.set(false)
    }

    override fun onCancel() {
        presenter.isRequesting.set(false)
        presenter.config.vipWindowCallback?.onPayDialogDismissed()
        presenter.config.vipWindowCallback?.onPayRequestFinished()
        // The loading dialog is looked up by its fragment tag first, then through
        // VipSubLoadingDialog.currentInstance. If neither exists, only a log line is written.
        val fragment = presenter.hostActivity?.supportFragmentManager?.findFragmentByTag("VipSubLoadingDialog")
        if (fragment is VipSubLoadingDialog) {
            Logger2.d(
                "VipSubLoadingDialog",
                ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed"
            )
            fragment.dismissAllowingStateLoss()
        } else {
            val current = VipSubLoadingDialog.currentInstance
            if (current != null) {
                Logger2.d("VipSubLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                current.dismissAllowingStateLoss()
            } else {
                Logger2.d("VipSubLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
            }
        }
        // Unregistered last, after the window callback has been told that the pay dialog was
        // dismissed and the request finished.
        GlobalCallbacks.unregisterCallback(presenter.payDialogCallback)
    }
}
