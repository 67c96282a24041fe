/*
 * Builds the texts of the subscription dialogs from string resources reached through
 * AppContextHolder.context. The title methods map integer period codes to resources and fall back
 * to getDefaultText for codes they do not handle. getSubtitle picks one of several messages by
 * checking the VIP info in a fixed order, ending with the login state of the shared session, and
 * uses formatDate for timestamps.
 */
package app.pricing

import app.account2.LoginSession
import app.account2.MTAccountProvider
import app.account2.SessionHolder
import appcontext.AppContextHolder
import app.subscription2.getRefreshState
import app.subscription2.getTimestamp
import app.subscription2.isFlagged
import billing.model.ProductListData
import billing.model.VipInfoByEntranceData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.floor
import com.lormeren.video.R

object DialogTextHelper {

    fun getDefaultText(): String {
        return "${AppContextHolder.context?.resources?.getString(R.string.vip_controller_vip_title_nouse)}"
    }

    /**
     * Maps subPeriod to a title: 0 month, 2 yearly, 3 life and 5 the year_10 title; any other
     * code, 1 included, gets the default title.
     */
    fun getProductTitle(product: ProductListData.ListData): String {
        val titleRes = when (product.subPeriod) {
            2 -> R.string.vip_controller_vip_title_product_yearly
            3 -> R.string.vip_controller_vip_title_product_life
            0 -> R.string.vip_controller_vip_title_product_month
            5 -> R.string.vip_controller_vip_title_product_year_10
            1 -> return getDefaultText()
            else -> return getDefaultText()
        }
        return "${AppContextHolder.context?.resources?.getString(titleRes)}"
    }

    /**
     * Works like getProductTitle but with the type_ resources, and here code 1 has its own
     * resource instead of falling back to the default.
     */
    fun getTitleForType(type: Int): String {
        val titleRes = when (type) {
                0 -> R.string.vip_controller_vip_title_type_month
                1 -> R.string.vip_controller_vip_title_type_free
                5 -> R.string.vip_controller_vip_title_type_year_10
                2 -> R.string.vip_controller_vip_title_type_year_1
                3 -> R.string.vip_controller_vip_title_type_life
            else -> return getDefaultText()
        }
        return "${AppContextHolder.context?.resources?.getString(titleRes)}"
    }

    /**
     * The unit of one subscription period, by the subPeriod codes of getProductTitle: 0 month,
     * 1 day (the free-trial period), 2 and 5 year. Codes without a unit (3, lifetime) give "".
     */
    fun periodUnitText(period: Int): String {
        val unitRes = when (period) {
            0 -> R.string.mtsub_period_unit_month
            1 -> R.string.mtsub_period_unit_day
            2, 5 -> R.string.mtsub_period_unit_year
            else -> return ""
        }
        // Unlike the title methods, a missing context gives an empty string here.
        return AppContextHolder.context?.resources?.getString(unitRes) ?: ""
    }

    /** The period text of a product whose period lasts one unit, e.g. "month". */
    fun periodText(product: ProductListData.ListData): String = periodUnitText(product.subPeriod)

    /**
     * The branches are tested top to bottom and the first match wins, so non-empty showTips hide
     * every other state.
     */
    fun getSubtitle(vip: VipInfoByEntranceData?): String {
        return when {
            vip?.vipInfo?.showTips?.isNotEmpty() == true ->
                vip?.vipInfo?.showTips.toString()
            vip?.vipInfo.isFlagged() ->
                String.format(AppContextHolder.context?.resources?.getString(R.string.vip_controller_need_vip_time_2).toString(), formatDate(vip?.vipInfo.getTimestamp()))
            // For this branch, an invalidTime 2.5 days back floors to 2, while one 10 hours back
            // floors to 0 and is raised to 1; 86400000 is the number of milliseconds in a day.
            vip?.vipInfo.getRefreshState() == 1 ->
                String.format(AppContextHolder.context?.resources?.getString(R.string.vip_controller_need_vip_time_3).toString(), vip?.vipInfo?.let {
                    // whole days since the invalid time, at least one
                    floor((System.currentTimeMillis() - it.invalidTime).toDouble()
                        .div(86400000
                            .toLong())).coerceAtLeast(1.0).toInt()
                })
            else -> {
                // the default session provider is installed on first use
                if (SessionHolder.session == null) {
                    SessionHolder.session = MTAccountProvider()
                }
                // The non-null assertion relies on the check just above having filled a null
                // session.
                val session: LoginSession = SessionHolder.session!!
                if (!session.isLogin()) {
                    "${AppContextHolder.context?.resources?.getString(R.string.vip_controller_need_vip_time_1_login)}"
                } else {
                    "${AppContextHolder.context?.resources?.getString(R.string.vip_controller_need_vip_time_1)  }"
                }
            }
        }
    }

    /**
     * Picks the date order by app language: month first for en, day first for es, pt, id and vi,
     * and year first for all others. Any exception yields an empty string.
     */
    fun formatDate(timestamp: Long): String {
        return try {
            val language = AppContextHolder.language
            val formatter = when (language) {
                "en" -> SimpleDateFormat("MM/dd/yyyy", Locale.US)
                "es", "pt", "id", "vi" -> SimpleDateFormat("dd/MM/yyyy", Locale.US)
                else -> SimpleDateFormat("yyyy/MM/dd", Locale.US)
            }
            formatter.format(Date(timestamp))
        } catch (e: Throwable) {
            ""
        }
    }
}
