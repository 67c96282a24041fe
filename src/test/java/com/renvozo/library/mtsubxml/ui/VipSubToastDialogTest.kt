package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.lormeren.video.R
import com.lormeren.video.settleMainLooper
import com.lormeren.video.startAppProcess
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VipSubToastDialogTest {

    @Test
    fun rotatingWhileTheToastShowsDoesNotCrash() {
        startAppProcess()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        VipSubToastDialog(R.style.AppTheme, "Saved").showInActivity(controller.get())
        settleMainLooper()
        controller.recreate()
        settleMainLooper()
    }
}
