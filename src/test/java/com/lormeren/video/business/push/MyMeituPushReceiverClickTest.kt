package com.lormeren.video.business.push

import com.lormeren.video.BvActivity
import com.lormeren.video.startAppProcess
import com.renvozo.bradeza.sdk.info.PushChannel
import com.renvozo.bradeza.sdk.info.PushInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A tapped push reaches the push SDK's click report, whose config store is MMKV's, and opens the app with its link. */
@RunWith(RobolectricTestRunner::class)
class MyMeituPushReceiverClickTest {

    @Test
    fun tappedPushOpensTheAppWithItsLink() {
        startAppProcess()
        val app = RuntimeEnvironment.getApplication()
        val push = PushInfo().apply { id = "push_43"; uri = "airbrushvideo://projects?type=current" }
        MyMeituPushReceiver().onClickedPush(app, push, PushChannel.MT_PUSH) // as the push SDK calls it on a tap
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(BvActivity::class.java.name, opened.component!!.className)
        assertEquals(push.uri, opened.getStringExtra("link"))
    }
}
