/*
 * Shows the user's current subscription contract and lets them start terminating it. onCreate
 * builds the view binding by looking up each required view by id, then reads the intent extras
 * (app, group, trace and account ids, plus an optional contract). Next it sizes the header images
 * to the screen width and either registers a reflectively created login helper or calls
 * loadContract. loadContract uses the contract passed in or queries the server, and bindContract
 * fills the price, renewal date, status and an optional retention reward card. A terminate click
 * goes either to a separate Google Play management activity or to a server retention-judge
 * request, and relieveContract uses the requesting flag to allow only one unsign request at a
 * time.
 */
package com.renvozo.library.mtsubxml.ui

import app.account.AccountUtils
import app.account.SystemUtils2
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import views.ViewFinder
import subscription.buyer.BuyerStore
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.api.SubRequestCallback
import com.renvozo.library.mtsubxml.api.UnSignContractStartTask
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.MTSubPayWindowKt.PayWindowListener
import com.renvozo.library.mtsubxml.widget.CommonAlertDialog2
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout
import com.renvozo.library.mtsubxml.widget.RoundedImageView
import appcontext.AppContextHolder
import dispatch.AppDispatchers
import databinding.VipSubMangerBinding
import kotlinx.coroutines.CoroutineScope
import billing.model.GetValidContractData
import billing.model.RetentionJudgeReqData
import app.pricing.ClickGuard
import app.pricing.DialogTextHelper
import app.pricing.MoneyFormatter
import app.pricing.PriceFormatter
import app.pricing.loadImageSafely
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext

/**
 * Handles clicks on the back and terminate buttons, and is a CoroutineScope tied to the activity
 * lifecycle.
 */
class VipSubMangerActivity : BaseCompatActivity(), View.OnClickListener, CoroutineScope {
    /**
     * Account type and id sent with the relieve request; when the intent lacks them, onCreate
     * fills them from the current login.
     */
    private var validContractAccountType = 0
    private var validContractAccountId: String = ""
    private var binding: VipSubMangerBinding? = null
    /**
     * The contract on screen, set from the intent extra in onCreate or from a successful query in
     * loadContract; while it is null, a server-side terminate click falls back to
     * showTerminationDialog.
     */
    var validContract: GetValidContractData.ContractListData? = null

    /**
     * Stays -1 when the intent has no appId extra, and is replaced by the passed contract's appId
     * when that is not blank.
     */
    private var appId: Long = 0L

    private var groupId = ""

    /**
     * Set by relieveContract through getAndSet; while it is true, onClick ignores every click and
     * further relieve calls return at once.
     */
    val requesting = AtomicBoolean(false)

    /**
     * Defaults to -1 when the extra is missing; it is also forwarded to the Google Play manager
     * activity and to the termination dialog.
     */
    var themeId: Int = 0

    private var traceId: String = ""

    companion object {
        /**
         * A retentionReward.rewardType equal to this value means there is no reward, so
         * bindContract hides the retention card.
         */
        const val DEFAULT_VALUE = 0
    }

    override fun onClick(v: View?) {
        // Drops the click while a relieve request is pending or when it follows a previous click
        // too closely.
        if (requesting.get() || ClickGuard.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.backButton -> finish()
            R.id.tvBtnTerminate -> {
                // Google Play is chosen only on the Google channel when payChannel, trimmed, does
                // not contain "dukpay". A null contract or null payChannel makes the comparison
                // not true, so it also routes to Google Play there; for example, " dukpay_card "
                // routes to SERVER.
                val channel =
                    if (AppContextHolder.isGoogleChannel && validContract?.payChannel?.trim()
                            ?.contains("dukpay") != true
                    ) {
                        ContractTerminationDestination.GOOGLE_PLAY
                    } else {
                        ContractTerminationDestination.SERVER
                    }

                when (channel) {
                    ContractTerminationDestination.GOOGLE_PLAY -> {
                        Intent(this, VipSubIABMangerActivity::class.java).apply {
                            this.putExtra("themeId", themeId)
                            startActivity(this)
                        }
                    }

                    ContractTerminationDestination.SERVER -> {
                        // showTerminationDialog reads the contract from BuyerStore instead, and
                        // shows nothing when none is stored there either.
                        if (validContract == null) {
                            showTerminationDialog()
                            return
                        }
                        val judgeReqData = RetentionJudgeReqData(
                            appId = "$appId",
                            contractId = "${validContract?.contractId}",
                        )
                        // The retention check runs with the same request data handed to
                        // RightsCallback, together with this activity.
                        MTSub.promoteRetentionJudgeRequest(
                            judgeReqData,
                            RightsCallback(this, judgeReqData)
                        )
                    }
                }
            }
        }
    }


    /**
     * Combines lifecycleScope's context with the main dispatcher, so coroutines started on this
     * scope end with the activity's lifecycle.
     */
    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext + AppDispatchers.main

    /**
     * Static slots shared across the process; onDestroy clears only instanceRef, while instance
     * keeps whatever was stored in it.
     */
    class ContractHolder {
        companion object {
            var instance: PayWindowListener? = null
            var instanceRef: WeakReference<PayWindowListener>? = null
        }
    }

    /**
     * getAndSet returns the previous value, so a second call made while the first is in flight
     * returns without sending anything.
     */
    fun relieveContract(contract: GetValidContractData.ContractListData) {
        if (requesting.getAndSet(true)) {
            return
        }
        val callback = MangerRequestCallback(this)
        // Runs the start task on the main thread before the network call; the same callback object
        // also receives the unsign result, wrapped in SubRequestCallback.
        VipSubApiHelper.runOnMainThread(true, UnSignContractStartTask(callback))
        MTSub.relieveContract(
            contract.contractId.toString(),
            validContractAccountId,
            validContractAccountType,
            SubRequestCallback(callback),
            traceId
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setTheme receives -1 when the intent carries no themeId.
        themeId = intent.getIntExtra("themeId", -1)
        setTheme(themeId)

        val rootView = layoutInflater.inflate(R.layout.mtsub_vip_activity_vip_sub_manager, null, false)
        // Tracks the id currently being looked up, so a failed lookup can report exactly which
        // view is missing.
        var missingId = R.id.llContent
        // Each lookup returns from the labelled block with null on the first missing view.
        // llContent is checked only for presence and is not passed to the binding.
        val newBinding = run bind@{
            ViewFinder.findChild<LinearLayout>(missingId, rootView) ?: return@bind null
            missingId = R.id.backButton
            val backButton = ViewFinder.findChild<FontIconView>(missingId, rootView) ?: return@bind null
            missingId = R.id.mtsub_vip_iv_vip_sub_manager_background
            val background = ViewFinder.findChild<RoundedImageView>(missingId, rootView) ?: return@bind null
            missingId = R.id.lottie
            val lottie = ViewFinder.findChild<ImageView>(missingId, rootView) ?: return@bind null
            missingId = R.id.tvProductName
            val tvProductName = ViewFinder.findChild<TextView>(missingId, rootView) ?: return@bind null
            missingId = R.id.tvDiscount
            val tvDiscount = ViewFinder.findChild<AppCompatTextView>(missingId, rootView) ?: return@bind null
            missingId = R.id.tvCost
            val tvCost = ViewFinder.findChild<AppCompatTextView>(missingId, rootView) ?: return@bind null
            missingId = R.id.tvCurrency
            val tvCurrency = ViewFinder.findChild<AppCompatTextView>(missingId, rootView) ?: return@bind null
            missingId = R.id.tvBenefit
            val tvBenefit = ViewFinder.findChild<AppCompatTextView>(missingId, rootView) ?: return@bind null
            missingId = R.id.tvSubTitle
            val tvSubTitle = ViewFinder.findChild<AppCompatTextView>(missingId, rootView) ?: return@bind null
            missingId = R.id.tvPrice
            val tvPrice = ViewFinder.findChild<TextView>(missingId, rootView) ?: return@bind null
            missingId = R.id.tvPeriod
            val tvPeriod = ViewFinder.findChild<TextView>(missingId, rootView) ?: return@bind null
            missingId = R.id.tvStatus
            val tvStatus = ViewFinder.findChild<TextView>(missingId, rootView) ?: return@bind null
            missingId = R.id.tvPriceDiffent
            val tvPriceDiffent = ViewFinder.findChild<TextView>(missingId, rootView) ?: return@bind null
            missingId = R.id.tvBtnTerminate
            val tvBtnTerminate = ViewFinder.findChild<TextView>(missingId, rootView) ?: return@bind null
            missingId = R.id.cvBgRetention
            val cvBgRetention = ViewFinder.findChild<ConstraintLayout>(missingId, rootView) ?: return@bind null
            missingId = R.id.tvBestDeal
            val tvBestDeal = ViewFinder.findChild<TextView>(missingId, rootView) ?: return@bind null
            missingId = R.id.layoutBestDeal
            val layoutBestDeal =
                ViewFinder.findChild<MtSubGradientBackgroundLayout>(missingId, rootView) ?: return@bind null
            // The layout root must be a NestedScrollView, or this cast throws.
            VipSubMangerBinding(
                rootView as NestedScrollView,
                backButton, background, lottie, tvProductName, tvDiscount,
                tvCost, tvCurrency, tvBenefit, tvSubTitle, tvPrice,
                tvPeriod, tvStatus, tvPriceDiffent, tvBtnTerminate, cvBgRetention,
                tvBestDeal, layoutBestDeal
            )
        }
        // Fails fast with the resource name of the missing view, for example one ending in
        // "tvBestDeal".
        if (newBinding == null) {
            val resourceName = rootView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = newBinding
        setContentView(rootView)

        appId = intent.getLongExtra("appId", -1L)
        groupId = intent.getStringExtra("groupId") ?: ""
        traceId = intent.getStringExtra("traceId") ?: ""
        // Uses the current login status and user identifier when no account was passed in, so the
        // relieve request always carries an account.
        validContractAccountType =
            intent.getIntExtra("validContractAccountType", AccountUtils.getLoginStatus().toInt())
        validContractAccountId =
            intent.getStringExtra("validContractAccountId") ?: AccountUtils.getUserIdentifier().orEmpty()

        // A passed contract takes priority: it sets appId (when not blank) and groupId from its
        // vipGroup, and is stored in BuyerStore with the buyer params fetched without a gid.
        validContract =
            intent.getParcelableExtra<GetValidContractData.ContractListData>("EXTRA_VALID_CONTRACT")
                ?.also {
                    if (it.appId.isNotBlank()) {
                        appId = it.appId.toLong()
                    }
                    groupId = it.vipGroup
                    val storeParam = BuyerStore.getBuyerParamsNoGid()
                    BuyerStore.contractStore = BuyerStore.ContractStore(storeParam, it)
                }
        val imageBackground = intent.getStringExtra("managerBg").toString()
        binding?.let {
            loadImageSafely(it.mtsubVipIvVipSubManagerBackground, imageBackground)
        }

        // The real display width minus 32dp; for example, 1080px at density 3 gives 1080 − 96 =
        // 984px.
        val screenWidth =
            (window.windowManager.run {
                val point = Point()
                defaultDisplay.getRealSize(point)
                point.x
            } - DensityUtils.dpToPx(32f))
                .toInt()

        binding?.run {
            // The height keeps a fixed ratio to the width: 984 × 0.54810494 ≈ 539.3, stored as
            // 539px.
            mtsubVipIvVipSubManagerBackground.layoutParams = LinearLayout.LayoutParams(
                screenWidth,
                (screenWidth * 0.54810494f).toInt()
            )
            // The overlay is 14dp wider and 12dp taller than the background; at density 3 this is
            // 1026 × 575px.
            lottie.layoutParams = LinearLayout.LayoutParams(
                (screenWidth + DensityUtils.dpToPx(14f)).toInt(),
                (screenWidth * 0.54810494f + DensityUtils.dpToPx(12f)).toInt()
            )
            this.backButton.setOnClickListener(this@VipSubMangerActivity)
            this.tvBtnTerminate.setOnClickListener(this@VipSubMangerActivity)
            setNavigationBarColor(mtsubVipIvVipSubManagerBackground)
        }

        // On the Google channel with a client id, the login helper is created by reflection and
        // registered as a lifecycle observer. If that fails, the contract is loaded directly.
        if (AppContextHolder.isGoogleChannel && AppContextHolder.googleToken.isNotEmpty()) {
            try {
                (Class.forName("com.renvozo.library.mtsubgms.MTSubGoogleLoginHelperCreator").newInstance() as? LoginHelperCreator)?.apply {
                    lifecycle.addObserver(start())
                }
            } catch (e: Exception) {
                // refreshAfter is false, so a contract that came in the intent is shown without a
                // query.
                loadContract(AccountUtils.getGid().orEmpty(), false)
            }
        } else {
            loadContract(AccountUtils.getGid().orEmpty(), false)
        }

    }

    /**
     * Glide target that applies the loaded rounded image as the retention card's background; when
     * the request is cleared, the placeholder (possibly null) replaces it.
     */
    class BackgroundTarget(val binding: VipSubMangerBinding) :
        com.bumptech.glide.request.target.CustomTarget<Drawable>() {

        override fun onResourceReady(resource: Drawable, transition: com.bumptech.glide.request.transition.Transition<in Drawable>?) {
            binding.cvBgRetention.setBackground(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            binding.cvBgRetention.setBackground(placeholder)
        }
    }

    /**
     * Clears only the weak reference in ContractHolder; the strong instance slot is left as it is.
     */
    override fun onDestroy() {
        super.onDestroy()
        ContractHolder.instanceRef = null
    }

    /**
     * The view only supplies the theme; vipNavigationBarColor is resolved with references
     * followed, and its data is used as the navigation bar color.
     */
    fun setNavigationBarColor(view: View) {
        view.apply {
            val typedValue =
                TypedValue().also {
                    this.context.getTheme().resolveAttribute(R.attr.vipNavigationBarColor, it, true)
                }
            window.navigationBarColor = typedValue.data
        }
    }

    /**
     * Binds the known contract right away unless a refresh is requested. Otherwise it queries by
     * appId, groupId, gid and traceId, and on success takes the first returned contract, falling
     * back to BuyerStore's; if both are null, nothing is bound.
     */
    fun loadContract(gid: String, refreshAfter: Boolean) {
        val contract = validContract
        if (contract != null && !refreshAfter) {
            bindContract(contract)
            return
        }
        VipSubApiHelper.queryValidContract(
            appId,
            object : RequestCallback<GetValidContractData> {
                override fun onSuccess(json: GetValidContractData) {
                    (json.data?.getOrNull(0)
                        ?: BuyerStore.getContract())?.apply {
                        validContract = this
                        bindContract(this)
                    }
                }
            },
            groupId,
            gid,
            traceId
        )
    }

    @SuppressLint("SetTextI18n")
    fun bindContract(contractListData: GetValidContractData.ContractListData) {
        binding?.apply {
            val tvName = tvProductName
            val layoutBestDeal = layoutBestDeal
            val cvBgRetention = cvBgRetention
            val tvBenefit = tvBenefit
            val tvCurrency = tvCurrency
            val tvDiscount = tvDiscount
            val tvCost = tvCost
            val tvPeriod = tvPeriod
            val tvPrice = tvPrice
            val tvStatus = tvStatus
            val tvPriceDiffent = tvPriceDiffent

            val renewPlanText = AppContextHolder.context?.resources?.getString(
                R.string.retention_contract_terms_cycle
            ).toString()
            val formattedDate =
                DialogTextHelper.formatDate(contractListData.nextWithholdTime)
            // Inserts the formatted next withholding time into the renewal-cycle template.
            val finalRenewPlanText = String.format(renewPlanText, formattedDate)
            tvPeriod.text = finalRenewPlanText

            val originMoneyText = AppContextHolder.context?.resources?.getString(
                R.string.vip_sub_manager_next_cost_format
            ).toString()

            // planAmount is in minor units: the code divides it by 100 below.
            val amount = contractListData.planAmount

            val strAmount: String = amount.toString()


            // One decimal place fewer for each trailing zero of the amount in cents
            var scale = strAmount.length - 1
            var realScale = 2
            while (scale > -1 && realScale > 0) {
                if (strAmount.getOrNull(scale) == '0') {
                    realScale--
                    scale--
                } else {
                    break
                }
            }


            // The scale only drops digits that are zero, so ROUND_UP never changes the value here.
            val amountBg: java.math.BigDecimal =
                BigDecimal(amount).divide(
                    BigDecimal(100.0),
                    realScale,
                    java.math.BigDecimal.ROUND_UP
                )
            // Ruble amounts go through the currency-aware formatter; all others are shown as the
            // money symbol followed by SystemUtils2's number format.
            val costFmt =
                if (MoneyFormatter.isRubleCurrency(null, contractListData.moneyUnit, contractListData.moneySymbol)) {
                    MoneyFormatter.formatWithCurrencySymbol(amountBg.toPlainString(), contractListData.moneySymbol)
                } else {
                    contractListData.moneySymbol + SystemUtils2.formatNumber(amountBg)
                }
            val currencyAmount = String.format(
                originMoneyText, costFmt
            )
            tvPrice.text = currencyAmount

            val statusStr = AppContextHolder.context?.resources?.getString(
                R.string.vip_sub_manager_status_subscribing

            ).toString()
            // The status label is the same subscribing text for every contract; userContractStatus
            // only changes the line below it.
            tvStatus.text = statusStr

            tvName.text = contractListData.productName
            tvName.requestLayout()
            // Status 1 and status 2 each map to their own status string; any other status leaves
            // the line empty.
            val statusMsg = when (contractListData.userContractStatus) {
                1 -> {
                    val currentStatus = AppContextHolder.context?.resources?.getString(
                        R.string.vip_sub_manager_status_unstopped
                    ).toString()
                    currentStatus

                }

                2 -> {
                    val currentStatus = AppContextHolder.context?.resources?.getString(
                        R.string.vip_sub_manager_status_stop_after_current

                    ).toString()
                    currentStatus
                }

                else -> ""
            }

            tvPriceDiffent.text = statusMsg

            val retentionReward = contractListData.retentionReward
            if (retentionReward.rewardType != DEFAULT_VALUE) {
                cvBgRetention.visibility = View.VISIBLE
                // A blank title hides the best-deal badge while the rest of the reward card is
                // still shown.
                if (retentionReward.title.isNotBlank()) {
                    layoutBestDeal.visibility = View.VISIBLE
                    tvBestDeal.text = retentionReward.title
                } else {
                    layoutBestDeal.visibility = View.GONE
                }


                tvSubTitle.text = retentionReward.value
                tvBenefit.text = retentionReward.label

                // Glide ties the request to this activity, center-crops the image and rounds its
                // corners by 12dp before BackgroundTarget sets it as the card background.
                val urlRequest = com.bumptech.glide.Glide.with(this@VipSubMangerActivity)
                    .load(retentionReward.imageUrl)
                    .transform(
                        com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        com.bumptech.glide.load.resource.bitmap.RoundedCorners(
                            DensityUtils.dpToPxInt(12)
                        ),
                    )
                urlRequest.into(
                    BackgroundTarget(this)
                )

                // Type 1 shows a discount and type 2 a price; any other non-default type shows the
                // card with only its title, subtitle, benefit and image.
                when (retentionReward.rewardType) {
                    1 -> {
                        tvCurrency.visibility = View.GONE
                        tvCost.text = retentionReward.discount.discountText
                        val realType = StringBuilder()
                        // The "off" text is prepended only for discountType 1; the type's title
                        // text is appended in every case.
                        if (retentionReward.discount.discountType == 1) {
                            realType.append(
                                AppContextHolder.context?.resources?.getString(
                                    R.string.vip_sub_discount_off
                                ).toString()
                            )
                        }
                        realType.append(
                            DialogTextHelper
                                .getTitleForType(retentionReward.discount.discountType)
                        )
                        tvDiscount.text = realType.toString()
                    }

                    2 -> {
                        // Converts the minor-unit price through a Double string; for example, 990
                        // becomes 9.9.
                        val realBigDecimal = BigDecimal("${retentionReward.price.toDouble() / 100}")
                        val priceStr =
                            if (realBigDecimal.signum() == 0) {
                                java.math.BigDecimal.ZERO.setScale(
                                    0,
                                    java.math.BigDecimal.ROUND_DOWN
                                )
                            } else {
                                realBigDecimal.run {
                                    stripTrailingZeros()
                                }
                            }.toPlainString()
                        val isRubleCurrency =
                            MoneyFormatter.isRubleCurrency(null, contractListData.moneyUnit, contractListData.moneySymbol)
                        // For rubles the symbol is folded into the cost text and the separate
                        // currency view is hidden; otherwise the symbol sits in tvCurrency in
                        // front of the bare number.
                        tvCurrency.visibility = if (isRubleCurrency) View.GONE else View.VISIBLE
                        tvCurrency.text = contractListData.moneySymbol
                        tvCost.text = if (isRubleCurrency)
                            PriceFormatter.formatAmountNoCountry(
                                priceStr,
                                contractListData.moneySymbol,
                                contractListData.moneyUnit
                            )
                        else priceStr
                        tvDiscount.visibility = View.GONE
                    }

                    else -> {}
                }
            } else {
                // With no reward, the whole retention card is hidden and the reward fields keep
                // whatever they held before.
                cvBgRetention.visibility = View.GONE
            }

        }
    }

    /**
     * Uses the contract held by BuyerStore rather than validContract, and shows nothing when there
     * is none. The message names the next withholding date, the dialog has no negative button, and
     * confirming passes that contract to SelectItemClickListener.
     */
    fun showTerminationDialog() {
        val contract = BuyerStore.getContract() ?: return
        CommonAlertDialog2.CommonAlertDialogBuilder(this).apply {
            setTitle(R.string.vip_sub_manager_termination_dialog_title)

            message = AppContextHolder
                .context?.resources?.getString(
                    R.string.vip_sub_manager_termination_dialog_body,
                ).toString().format(
                    DialogTextHelper.formatDate(
                        contract.nextWithholdTime
                    )
                )
            messageSize = 14
            setNegativeButton(null)
            setPositiveButton(
                R.string.vip_sub_manager_termination_dialog_confirm_button,
                SelectItemClickListener(this@VipSubMangerActivity, contract)
            )
        }.create(themeId).show()
    }
}
