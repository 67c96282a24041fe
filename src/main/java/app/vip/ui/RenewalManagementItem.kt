/*
 * Binds one renewal contract row by showing the contract's vip name and description and wiring a
 * position-based click listener. Every bind also sends a "renewal_management_plan_exp" event
 * tagged with the contract id and app id.
 */
package app.vip.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.analytics.SubStatistics
import billing.model.GetValidContractData
import java.util.HashMap
import recycler.base.BaseRecyclerViewData
import recycler.base.BaseViewHolder
import recycler.base.BaseViewHolderHandler
import com.lormeren.video.R

class RenewalManagementItem : BaseViewHolderHandler<GetValidContractData.ContractListData>() {

    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var containerLayout: LinearLayoutCompat? = null

    override fun getLayoutRes(): Int = R.layout.mtsub_vip__item_renewal_management

    override fun onBindData(
        viewHolder: BaseViewHolder,
        currentData: BaseRecyclerViewData<GetValidContractData.ContractListData>,
        position: Int,
    ) {
        // The event fires on every bind, so a row that is scrolled away and back, or rebound after
        // a data change, is reported again. The contract id is converted to text to fit the String
        // map.
        val statData = HashMap<String, String>(8)
        statData["contract_id"] = currentData.data.contractId.toString()
        statData["app_id"] = currentData.data.appId
        SubStatistics.sendEventWithParams(
            "renewal_management_plan_exp",
            customParams = statData
        )
        titleView?.text = currentData.data.vipName
        subtitleView?.text = currentData.data.vipDesc
        containerLayout?.setOnClickListener(ItemClickListener(this, position))
    }

    override fun onItemViewCreated(rootView: View) {
        containerLayout = rootView.findViewById(R.id.mtsub_vip__ll_container)
        titleView = rootView.findViewById(R.id.mtsub_vip__tv_title)
        subtitleView = rootView.findViewById(R.id.mtsub_vip__tv_subtitle)
    }
}
