/*
 * Kind 0 navigates the DevilScreen's nav controller to the localization checklist route. Any other
 * kind returns a label that reports whether the EnhanceCallback payload is an
 * AiRepairClient.AiRepairParams.
 */
package com.lormeren.video.business.devil

import com.lormeren.video.business.devil.localizationchecklist.LocalizationChecklistScreen
import com.lormeren.video.data.datasource.api.enhance.repair.AiRepairClient
import com.lormeren.video.data.datasource.api.enhance.EnhanceCallback
import com.nordadex.androidx.navigation.fragment.FragmentNavigator.DefaultImpls as FragmentNavigatorDefaults

class DevilLocalizationNavAction(
    val payload: Any?,
    val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val navController = (payload as DevilScreen).navController
                FragmentNavigatorDefaults.navigate(navController, LocalizationChecklistScreen.route)
                Unit
            }
            else -> {
                // The label ends in true or false, and no repair call is made here.
                val callback = payload as EnhanceCallback
                "Ai Repair(MTAigc): ${callback is AiRepairClient.AiRepairParams}"
            }
        }
    }
}
