package actions

import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.web.navigateToWeb

/**
 * Opens a legal page of the onboarding's terms dialog in the web screen: kind 1 the privacy
 * policy, any other kind the terms of service.
 */
class TermsLinkAction(
    private val screen: BasicScreen,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> screen.navController.navigateToWeb("https://company.example/tools/legal/privacy-policy/")
            else -> screen.navController.navigateToWeb("https://company.example/tools/legal/terms-of-service")
        }
    }
}
