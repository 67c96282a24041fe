package com.lormeren.video.business.bodytune

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import com.lormeren.video.R
import com.lormeren.video.composedNodes
import com.lormeren.video.settleMainLooper
import com.lormeren.video.tap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The body-tune top bar's right button exports, as BodyTuneScreenView hands it onExportClick. */
@RunWith(RobolectricTestRunner::class)
class BodyTuneTopBarTest {
    @Test
    fun rightButtonExports() {
        var exported = 0
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { BodyTuneTopBar({}, { exported++ }).invoke(currentComposer, 0) }
        settleMainLooper()
        val nodes = activity.composedNodes()
        val right = activity.getString(R.string.back)
        nodes.tap(right)
        assertEquals(1, exported)
    }
}
