/*
 * Runs one of two fragment actions chosen by type. Type 0 returns the fragment's window insets
 * controller; other values switch to the current projects tab and hide the home screen.
 */
package app.ui

import com.lormeren.video.business.enhance.video.VideoEnhanceScreen
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.home.MainTabType

class ActionInvoker(
    val fragment: BaseImmersiveFragment,
    val type: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (type) {
            0 -> {
                BaseImmersiveFragment.getWindowInsetsControllerOf(fragment)
            }
            else -> {
                // Non-zero types require a VideoEnhanceScreen, or this cast throws.
                val videoFragment = fragment as VideoEnhanceScreen
                videoFragment.homeTabViewModel.selectTab(MainTabType.PROJECTS_CURRENT)
                videoFragment.navController.hideScreen(HomeScreen)
                Unit
            }
        }
    }
}
