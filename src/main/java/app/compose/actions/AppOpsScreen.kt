package app.compose.actions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.devil.localizationchecklist.ChecklistToastOrLogAction
import com.lormeren.video.business.facetune.FaceTuneDismissAction
import com.lormeren.video.business.facetune.FaceTuneSizeOrTermsAction
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination

/**
 * The About screen that Settings navigates to. Back leaves it; the two links open the Terms of
 * Service and the Privacy Policy pages.
 */
class AppOpsScreen : BasicScreen() {

    override fun onCreateView(): @Composable () -> Unit {
        return {
            AboutPanel(
                onBackClick = remember(this) { FaceTuneDismissAction(this, 1) },
                onTermsClick = remember(this) { FaceTuneSizeOrTermsAction(this, 1) },
                onPrivacyClick = remember(this) { ChecklistToastOrLogAction(this, 2) },
            )
        }
    }

    companion object : ScreenDestination<AppOpsScreen>("about")
}
