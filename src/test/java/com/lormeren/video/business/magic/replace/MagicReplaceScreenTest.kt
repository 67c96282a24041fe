package com.lormeren.video.business.magic.replace

import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.magic.replace.MagicReplaceStateHolder.AiGenerateState
import com.lormeren.video.business.magic.save.MagicSaveScreen
import com.lormeren.video.data.repository.magic.MagicRepository
import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.sdcardImage
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.shownScreen
import com.nordadex.kmp.fenbetix.FenbetixState
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The AI replace screen, opened for a picked picture as the album opens it: back closes the description field
 * first and only then leaves; a finished generation opens the results screen and the screen goes back to idle.
 */
@RunWith(RobolectricTestRunner::class)
class MagicReplaceScreenTest {
    private fun open() = openFromHomeWithPicked(sdcardImage(6, "room.jpg")) {
        it.navController.openScreenWithCallback(MagicReplaceScreen.ROUTE) {}
    } as MagicReplaceScreen

    @Test
    fun backClosesTheDescriptionFieldFirst() {
        val screen = open()
        val activity = screen.requireActivity()
        val holder = MagicReplaceScreen.stateHolderOf(screen)
        holder.isTextFieldShow.value = true // the field is open
        settleMainLooper()
        activity.onBackPressedDispatcher.onBackPressed()
        settleMainLooper()
        assertFalse(holder.isTextFieldShow.value)
        assertEquals(MagicReplaceScreen::class.java, activity.shownScreen()?.javaClass)
        activity.onBackPressedDispatcher.onBackPressed()
        settleMainLooper()
        assertEquals(HomeScreen::class.java, activity.shownScreen()?.javaClass)
    }

    @Test
    fun aFinishedGenerationOpensTheResults() {
        val screen = open()
        val activity = screen.requireActivity()
        val holder = MagicReplaceScreen.stateHolderOf(screen)
        GlobalContext.get().get<MagicRepository>().history.run { clear(); repeat(3) { add(MutableStateFlow(FenbetixState.Success(ByteArray(300)))) } }
        holder.updateAiGenerateState(AiGenerateState.SUCCESS) // as the cloud run leaves it
        settleMainLooper()
        assertEquals(MagicSaveScreen::class.java, activity.shownScreen()?.javaClass)
        assertEquals(AiGenerateState.IDLE, holder.aiGenerateState.value)
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
