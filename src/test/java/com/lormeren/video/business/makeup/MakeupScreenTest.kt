package com.lormeren.video.business.makeup

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lormeren.video.R
import com.lormeren.video.data.database.BvDatabase
import com.lormeren.video.data.database.entity.MakeUpEntity
import com.lormeren.video.data.repository.makeup.MakeupRepository
import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.sdcardImage
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The makeup editor, opened for a picked picture as the album opens it: saving with a paid look picked asks a
 * non-member to share first (the share-to-export dialog) instead of exporting.
 */
@RunWith(RobolectricTestRunner::class)
class MakeupScreenTest {
    @Test
    fun savingAPaidLookAsksANonMemberToShare() {
        val rose = MakeUpEntity().apply { mId = "BV_MKS_00000012"; name = "Rose"; alpha = 70; paidType = 1; downloadState = 1 }
        runBlocking(Dispatchers.IO) { BvDatabase.getInstance(RuntimeEnvironment.getApplication()).draftDao().insertAll(listOf(rose)) }
        val shown = openFromHomeWithPicked(sdcardImage(4, "face.jpg")) {
            it.navController.openScreenWithCallback(MakeupScreen.ROUTE) {}
        } as MakeupScreen
        runBlocking { GlobalContext.get().get<MakeupRepository>().initialize() }
        settleUntil { rose.mId in shown.stateHolder.makeupData.value.entities.map { it.mId } }
        shown.stateHolder.clickItem(rose.mId)
        settleMainLooper()

        fun View.composeRoot(): RootForTest? = this as? RootForTest
            ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).composeRoot() } }
        fun SemanticsNode.find(): SemanticsNode? = if (config.getOrNull(SemanticsProperties.Text)
                ?.any { it.text == shown.getString(R.string.common_save_action) } == true) this else children.firstNotNullOfOrNull { it.find() }
        shown.requireView().composeRoot()!!.semanticsOwner.unmergedRootSemanticsNode.find()!!.config[SemanticsActions.OnClick].action!!()
        settleMainLooper()
        assertTrue(shown.subscriptionHolder.shareToExportDialogVisible.value)
        assertFalse(shown.stateHolder.showSaveLoading.value)
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
