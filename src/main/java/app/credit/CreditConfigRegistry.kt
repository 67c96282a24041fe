/*
 * Registers the credit tab's subscription window configuration with SubWindowConfigRegistry under
 * BIZ_CODE, unless CacheHolder.serveConfigs already holds an entry for the biz code joined with
 * the app id.
 */
package app.credit

import com.renvozo.library.mtsubxml.MTSubWindowConfig
import com.renvozo.library.mtsubxml.SubWindowConfigRegistry
import subscription.buyer.CacheHolder

object CreditConfigRegistry {
    private const val APP_ID = 7329803307051000000
    private const val GROUP_ID = "group_airvid"
    private const val BIZ_CODE = "Airvid_CreditTab"

    @JvmStatic
    fun registerCreditConfig() {
        // Cached configs are keyed by the biz code followed by the app id
        if (CacheHolder.serveConfigs.containsKey("$BIZ_CODE$APP_ID")) {
            // When the key is present nothing is registered, so the repeated calls that
            // OpenCreditWebAction makes before every launch each cost a single map lookup.
            return
        }

        SubWindowConfigRegistry.registerConfig(
            MTSubWindowConfig().apply {
                appId = APP_ID
                vipGroupId = GROUP_ID
                entranceBizCode = BIZ_CODE
                themePath = 2131952257
                headBackgroundImage = 2131230849
                meidouHeadBackgroundImage = 2131230849
                vipLogoImage = android.R.drawable.ic_menu_info_details
                vipManagerImage = 2131230850
                alertBackgroundImage = 2131230853
                darkModel = true
            },
            BIZ_CODE,
        )
    }
}
