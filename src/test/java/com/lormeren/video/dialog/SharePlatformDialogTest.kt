package com.lormeren.video.dialog

import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import com.lormeren.video.R
import com.lormeren.video.business.enhance.guide.GuideDismissAction
import com.lormeren.video.business.save.SharePlatform
import com.lormeren.video.business.save.assertNamesReadOn
import com.lormeren.video.launchToHome
import com.lormeren.video.semanticsNodes
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import theme.LightAppColors
import theme.LocalDarkTheme

/**
 * The share sheet as settings composes it (no `enabled`): a back press closes it; as the editors open it
 * (SharePlatformDialog), the targets' names read on its light panel and its Close label on its button.
 */
@RunWith(RobolectricTestRunner::class)
class SharePlatformDialogTest {
    @Test
    fun backPressClosesTheSheet() {
        val activity = launchToHome()
        val shown = mutableStateOf(true)
        activity.addContentView(ComposeView(activity).apply { setContent {
            CompositionLocalProvider(LocalDarkTheme provides true) {
                SharePlatformContent(sharePlatforms = SharePlatform.values().toList(), onClickSharePlatform = {},
                    onCancel = GuideDismissAction(shown, 1) as () -> Unit) // settings' onCancel
            }
        } }, ViewGroup.LayoutParams(1, 1))
        settleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().onBackPressed()
        settleUntil { !shown.value }
    }

    @Test
    fun anEditorsSheetShowsItsNamesAndCloseReadable() {
        val activity = launchToHome()
        activity.addContentView(ComposeView(activity).apply { setContent {
            CompositionLocalProvider(LocalDarkTheme provides true) {
                SharePlatformDialog(sharePlatforms = SharePlatform.values().toList(), onDismiss = {})
            }
        } }, ViewGroup.LayoutParams(1, 1))
        settleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        settleMainLooper() // the sheet's row lays its targets out
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView.semanticsNodes()
        assertNamesReadOn(LightAppColors.background, sheet)
        assertNamesReadOn(LightAppColors.surface, sheet, listOf(activity.getString(R.string.text_widget_action_close))) // on its button
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
