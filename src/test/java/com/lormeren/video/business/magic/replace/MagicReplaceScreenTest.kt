package com.lormeren.video.business.magic.replace

import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.magic.replace.MagicReplaceStateHolder.AiGenerateState
import com.lormeren.video.business.magic.save.MagicSaveScreen
import com.lormeren.video.data.repository.magic.MagicRepository
import com.lormeren.video.cachedImage
import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.reviveComposeDispatcher
import com.lormeren.video.sdcardImage
import com.lormeren.video.assertSave
import com.lormeren.video.setMember
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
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

    /**
     * From home with a picture the run makes, then a second one: a typed prompt's generate (the segment mode hands the
     * picture's mask over) reaches the stand-in service's results on the results screen, whose Save asks a free user for
     * the member page and saves a member's result to the gallery.
     */
    @Test
    fun aTypedPromptsGenerationReachesItsResults() {
        for ((id, size) in listOf(17L to (160 to 120), 18L to (120 to 160))) {
            val screen = openFromHomeWithPicked(cachedImage(id, "replace$id.png", size.first, size.second)) {
                it.navController.openScreenWithCallback(MagicReplaceScreen.ROUTE) {}
            } as MagicReplaceScreen
            val activity = screen.requireActivity()
            reviveComposeDispatcher()
            settleMainLooper()
            MagicReplaceScreen.stateHolderOf(screen).updateEditContent("a red sofa") // typed into the prompt
            MagicReplaceScreen.stateHolderOf(screen).generate() // the prompt's generate
            settleUntil { activity.shownScreen() is MagicSaveScreen }
            setMember(id == 18L) // the first picture's user stays free, the second's is a member
            (activity.shownScreen() as MagicSaveScreen).run { assertSave(id == 18L, size.first, size.second); navController.popBackStack() }
            settleMainLooper()
        }
    }

    @After
    fun firstLaunchAgain() { setOnboarded(false); setMember(false) } // the stores outlive the test: later tests start from a first launch again
}
