package com.lormeren.video.business.makeup

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lormeren.video.R
import com.lormeren.video.assertExportLeavesSaveScreenForReview
import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.business.subscription.MtsubEntry
import com.lormeren.video.composedNodes
import com.lormeren.video.data.database.BvDatabase
import com.lormeren.video.data.database.entity.MakeUpEntity
import com.lormeren.video.data.repository.makeup.MakeupRepository
import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.sdcardImage
import com.lormeren.video.semanticsNodes
import com.lormeren.video.setSharePromptShown
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import theme.LocalDarkTheme

/**
 * The makeup editor, opened for a picked picture as the album opens it: saving with a paid look picked asks a
 * non-member to share first (the share-to-export dialog) instead of exporting; tapping the pro banner that
 * picking it shows puts the banner away and opens the member page.
 */
@RunWith(RobolectricTestRunner::class)
class MakeupScreenTest {
    @Test
    fun savingAPaidLookAsksANonMemberToShare() {
        val rose = MakeUpEntity().apply { mId = "BV_MKS_00000012"; name = "Rose"; alpha = 70; paidType = 1; downloadState = 1 }
        val shown = openListing(rose, firstExport = true)
        shown.stateHolder.clickItem(rose.mId)
        settleMainLooper()

        shown.requireView().semanticsNodes(merged = false).first { n -> n.config.getOrNull(SemanticsProperties.Text)
            ?.any { it.text == shown.getString(R.string.common_save_action) } == true }.config[SemanticsActions.OnClick].action!!()
        settleMainLooper()
        assertTrue(shown.subscriptionHolder.shareToExportDialogVisible.value)
        assertFalse(shown.stateHolder.showSaveLoading.value)
    }

    @Test
    fun theProBannerOpensTheMemberPage() {
        val lily = MakeUpEntity().apply { mId = "BV_MKS_00000013"; name = "Lily"; alpha = 60; paidType = 1; downloadState = 1 }
        val shown = openListing(lily)
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        shown.stateHolder.clickItem(lily.mId) // a paid look: the banner shows for three seconds (of the wall clock, from Dispatchers.IO)
        settleUntil { shown.stateHolder.showProTipsBanner.value }
        MtsubEntry.lastPurchaseClickTime = 0L
        host.setContent { CompositionLocalProvider(LocalDarkTheme provides true) { shown.onCreateView()() } } // the screen's content now
        settleMainLooper()
        host.composedNodes().single { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } == listOf(host.getString(R.string.pro)) &&
            SemanticsActions.OnClick in n.config }.config[SemanticsActions.OnClick].action!!() // the banner (the looks' badges take no tap)
        settleMainLooper()
        assertFalse(shown.stateHolder.showProTipsBanner.value)
        assertNotEquals(0L, MtsubEntry.lastPurchaseClickTime) // the member page was asked for
    }

    /** Back after picking a look asks first (the unsaved-changes dialog) and the screen stays. */
    @Test
    fun backAfterAPickAsksFirst() {
        val iris = MakeUpEntity().apply { mId = "BV_MKS_00000014"; name = "Iris"; alpha = 50; paidType = 0; downloadState = 1 }
        val shown = openListing(iris)
        shown.stateHolder.clickItem(iris.mId)
        val activity = shown.requireActivity()
        activity.onBackPressedDispatcher.onBackPressed()
        settleMainLooper()
        assertTrue(shown.stateHolder.showUnSaveDialog.value)
        assertSame(shown, activity.shownScreen())
    }

    /** A finished export opens the save screen; leaving that with the review due opens the review dialog. */
    @Test
    fun exportLeavesSaveScreenForReview() {
        val shown = openFromHomeWithPicked(sdcardImage(5, "face3.jpg")) {
            it.navController.openScreenWithCallback(MakeupScreen.ROUTE) {}
        } as MakeupScreen
        val activity = shown.requireActivity()
        activity.assertExportLeavesSaveScreenForReview(shown.stateHolder.exportedEvent)
    }

    /** Stores [look] as downloaded, opens the makeup editor for a picked picture and waits until it lists the look. */
    private fun openListing(look: MakeUpEntity, firstExport: Boolean = false): MakeupScreen {
        runBlocking(Dispatchers.IO) { BvDatabase.getInstance(RuntimeEnvironment.getApplication()).draftDao().insertAll(listOf(look)) }
        val shown = openFromHomeWithPicked(sdcardImage(4, "face.jpg")) {
            if (firstExport) setSharePromptShown(false) // the share prompt is due (earlier tests showed it)
            it.navController.openScreenWithCallback(MakeupScreen.ROUTE) {}
        } as MakeupScreen
        runBlocking { GlobalContext.get().get<MakeupRepository>().initialize() }
        settleUntil { look.mId in shown.stateHolder.makeupData.value.entities.map { it.mId } }
        return shown
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
