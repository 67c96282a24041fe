/*
 * Shows a vertical list of an account's valid renewal contracts and opens a detail screen for the
 * row the user taps. onCreate reads the account, app, group and theme parameters and a first
 * contract list from the launching Intent. It wraps each contract as a row of one holder type,
 * drawn by RenewalManagementItem, and colors the account label in the title. Every onResume
 * queries MTSub again for the same account and group and replaces the list. contracts and items
 * stay parallel, so an adapter position also indexes the contract sent to the detail screen.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.SubStatistics
import app.pricing.ClickGuard
import app.vip.ui.RenewalManagementItem
import billing.model.GetValidContractData.ContractListData
import billing.model.ErrorData2
import billing.model.GetValidContractByGroupReqData
import billing.model.GetValidContractData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.widget.ClickMovementMethod
import com.renvozo.library.mtsubxml.widget.FontIconView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import appcontext.AppContextHolder
import dispatch.AppDispatchers
import app.account.AccountUtils
import views.ViewFinder
import recycler.base.BaseRecyclerViewAdapter
import recycler.base.BaseRecyclerViewData
import recycler.base.BaseViewHolderHandler
import databinding.VipSubAllManagerBinding

internal class VipSubAllManagerActivity : BaseCompatActivity(), View.OnClickListener,
    CoroutineScope, BaseRecyclerViewAdapter.GlobalEventListener {

    /**
     * The dispatcher added on the right replaces the lifecycle scope's own dispatcher, so work
     * runs on the shared app dispatcher but is still cancelled with the activity lifecycle.
     */
    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext + AppDispatchers.dispatcher

    private var appId: Long = 0
    private var groupId: String = ""
    private var traceId: String = ""
    private var validContractAccountType: Int = 0
    private var validContractAccountId: String = ""
    private var themeId: Int = 0
    private var binding: VipSubAllManagerBinding? = null
    private var managerBg: String = ""

    /**
     * Every row uses this single view type, and holderMap maps it to RenewalManagementItem, so
     * each BaseRecyclerViewData built here gets that holder.
     */
    @JvmField
    val holderType: Int = 1
    /**
     * Kept index-aligned with items: both are cleared and refilled together from the same list,
     * and onEvent turns an adapter position into an index here.
     */
    private val contracts = ArrayList<ContractListData>()
    /**
     * Built once from the theme's accent color attribute, then reused.
     */
    private var accentSpan: ForegroundColorSpan? = null
    val holderMap = SparseArray<Class<out BaseViewHolderHandler<out Any>>>()
    val items = ArrayList<BaseRecyclerViewData<Any>>(8)
    val adapter = BaseRecyclerViewAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        themeId = intent.getIntExtra("themeId", -1)
        // The theme is applied before inflating, so the layout and the later accent attribute
        // lookup resolve against it; a missing extra passes -1.
        setTheme(themeId)

        val rootView = layoutInflater.inflate(R.layout.vip_sub_all_manager, null, false)
        // A missing required child fails at once with a NullPointerException naming the resource,
        // before any content is set.
        val titleView = ViewFinder.findChildViewById(R.id.title_view, rootView) as AppCompatTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.title_view)
            )
        val recyclerView = ViewFinder.findChildViewById(R.id.recycler_view, rootView) as RecyclerView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.recycler_view)
            )
        val closeView = ViewFinder.findChildViewById(R.id.close_view, rootView) as FontIconView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.close_view)
            )
        val root = rootView as NestedScrollView
        binding = VipSubAllManagerBinding(root, titleView, recyclerView, closeView)
        setContentView(root)

        appId = intent.getLongExtra("appId", -1)
        groupId = intent.getStringExtra("groupId").orEmpty()
        traceId = intent.getStringExtra("traceId").orEmpty()
        // When the caller passes no account type or id, the current login status and user
        // identifier are used instead.
        validContractAccountType = intent.getIntExtra(
            "validContractAccountType",
            AccountUtils.getLoginStatus().toInt()
        )
        validContractAccountId = intent.getStringExtra("validContractAccountId")
            ?: AccountUtils.getUserIdentifier().orEmpty()
        managerBg = intent.getStringExtra("managerBg").orEmpty()
        val realSize = Point()
        val windowManager = window.windowManager
        windowManager.defaultDisplay.getRealSize(realSize)

        binding?.closeView?.setOnClickListener(this)

        contracts.clear()
        // The rows from the Intent extra appear before the onResume request returns; a missing
        // extra gives an empty list.
        contracts.addAll(
            intent.getParcelableArrayListExtra<ContractListData>("EXTRA_VALID_CONTRACT_LIST") ?: emptyList()
        )
        holderMap.put(holderType, RenewalManagementItem::class.java)
        items.apply {
            addAll(contracts.map { BaseRecyclerViewData(it, holderType) })
        }
        adapter.apply {
            setDataList(this@VipSubAllManagerActivity.items)
            setMode(themeId)
            viewHolderClasses = holderMap
            listener = this@VipSubAllManagerActivity
        }

        binding?.let {
            it.recyclerView.apply {
                // The adapter gets a reference to the RecyclerView as well as being set as its
                // adapter.
                this@VipSubAllManagerActivity.adapter.recyclerView = this
                this.adapter = this@VipSubAllManagerActivity.adapter
                layoutManager = LinearLayoutManager(
                    this@VipSubAllManagerActivity,
                    RecyclerView.VERTICAL,
                    false
                )
            }
        }

        adapter.notifyDataSetChanged()

        // With no contracts the title highlight is never set up.
        if (contracts.isEmpty()) return

        // Highlights the account label inside the title and makes it clickable
        binding?.let { vb ->
            val tv = vb.titleView
            val myAccountLabel =
                AppContextHolder.context?.resources?.getString(R.string.mtsub_vip_sub_all_manager_title_extra)
                    .toString()
            val origin = tv.text.toString()
            val sp = SpannableStringBuilder(origin)
            // The span covers the label's characters, for example a 4-character label at index 10
            // covers 10 to 14; EXCLUSIVE_INCLUSIVE lets text typed at the end join the span.
            val start = origin.indexOf(myAccountLabel)
            val end = start + myAccountLabel.length
            val color = tv.context
            if (accentSpan == null) {
                val typedValue = TypedValue()
                color.theme.resolveAttribute(R.attr.mtsub_vip_color_theme, typedValue, true)
                accentSpan = ForegroundColorSpan(typedValue.data)
            }
            sp.setSpan(accentSpan!!, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            val context = tv.context
            sp.setSpan(LinkClickableSpan(context), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            // Both spans cover the same range, and ClickMovementMethod is set so touches reach the
            // clickable span.
            tv.movementMethod = ClickMovementMethod()
            tv.text = sp
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the return from the detail screen, so changes made
        // there show up here.
        MTSub.getAllValidContractRequest(
            GetValidContractByGroupReqData(
                accountType = validContractAccountType,
                accountId = validContractAccountId,
                appId = appId,
                vipGroup = groupId,
                traceId = traceId,
            ),
            object : MTSub.ApiCallback<GetValidContractData> {
                // On failure nothing changes and the current list stays on screen.
                override fun onFailed(error: ErrorData2) {
                }

                fun showLoading(): Boolean = false

                override fun onCallback(request: GetValidContractData) {
                    // Both lists are cleared before refilling to keep them aligned; a response
                    // with null data leaves the list empty.
                    contracts.clear()
                    items.clear()
                    request.data?.let {
                        contracts.addAll(it)
                        items.apply {
                            addAll(contracts.map { BaseRecyclerViewData(it, holderType) })
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        )
    }

    override fun onClick(v: View?) {
        // Rapid repeat clicks are dropped before any view is handled.
        if (ClickGuard.isFastClick()) return
        when (v?.id) {
            R.id.close_view -> {
                finish()
            }
        }
    }

    /**
     * Every row event, whatever its code, opens VipSubMangerActivity for the contract at that
     * position and forwards the same parameters, so the detail screen can query the same account
     * and group.
     */
    override fun onEvent(
        code: Int,
        position: Int,
        data: BaseRecyclerViewData<Any>,
        extra: Any?
    ) {
        val intent = Intent(this, VipSubMangerActivity::class.java).apply {
            putExtra("appId", appId)
            putExtra("managerBg", managerBg)
            putExtra("themeId", themeId)
            putExtra("traceId", traceId)
            putExtra("groupId", groupId)
            putExtra("validContractAccountType", validContractAccountType)
            putExtra("validContractAccountId", validContractAccountId)
            // The position indexes contracts directly, which depends on contracts and items
            // staying aligned.
            putExtra("EXTRA_VALID_CONTRACT", contracts[position])

            val paramsMap = hashMapOf<String, String>().apply {
                put("contract_id", contracts[position].contractId.toString())
                put("app_id", contracts[position].appId)
            }
            // The analytics event, carrying the contract id and app id, is sent while the Intent
            // is built, before startActivity.
            SubStatistics.sendEventWithParams("renewal_managementplan_click", customParams = paramsMap)
        }
        startActivity(intent)
    }
}
