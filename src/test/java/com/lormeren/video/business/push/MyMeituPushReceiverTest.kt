package com.lormeren.video.business.push

import android.app.Notification
import android.app.NotificationManager
import bradeza.PushSender
import com.lormeren.video.BvActivity
import com.lormeren.video.BvInitializer
import com.lormeren.video.business.home.HomeProjectStateHolder
import com.lormeren.video.business.home.HomeTabViewModel
import com.lormeren.video.business.home.MainTabType
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.followProcessLifecycle
import com.lormeren.video.startAppProcess
import com.renvozo.bradeza.sdk.MeituPush
import com.renvozo.bradeza.sdk.info.PushChannel
import com.renvozo.bradeza.sdk.info.PushInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Once the user agrees, the push SDK starts: it asks the push server's strategy (the stand-in's),
 * turns on the channel it names and uploads that channel's token. A push that the SDK then hands to
 * the app's receiver while the app is open shows nothing; one that arrives while it is in the
 * background is shown as a notification on the app's channel with the push's title and text;
 * tapping it hands the push's link to the running app, and a projects link opens the projects tab
 * it names, marked as entered from a push.
 * Whether the app is away is ProcessLifecycleOwner's state, a process-wide singleton; native graphics gives this
 * test a sandbox of its own (Robolectric keys sandboxes by graphics mode) but for home's panel test, which leaves the app,
 * and the process's lifecycle then follows this test's activities.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyMeituPushReceiverTest {

    @Test
    fun backgroundPushIsNotifiedAndItsTapOpensTheLinkedTab() {
        startAppProcess()
        followProcessLifecycle()
        val app = RuntimeEnvironment.getApplication()
        BvInitializer.onTeemoPrivacyDialogDismissed(app, true) // the user agrees: the push SDK starts
        settleUntil { MeituPush.getTokenInfo() != null } // the push server's channel is on and its token uploaded
        val activity = Robolectric.buildActivity(BvActivity::class.java).setup()
        settleMainLooper()
        val push = PushInfo().apply {
            id = "push_42"; title = "Your video is ready"; desc = "Tap to see it"
            uri = "airbrushvideo://projects?type=current"
        }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        arrive(push, "push_41")
        assertNull(notifications.getNotification("push_41".hashCode())) // the app is open: no notification

        activity.pause().stop() // the user leaves the app
        settleMainLooper()
        arrive(push, push.id)
        val shown = notifications.getNotification(push.id.hashCode())
        assertEquals(MyMeituPushReceiver.NotificationChannelHelper.meituChannelId, shown.channelId)
        assertEquals(push.title, shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(push.desc, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(BvActivity::class.java.name, tap.component!!.className)
        assertEquals(push.uri, tap.getStringExtra("link"))
        val tabs = activity.get().getViewModel<HomeTabViewModel>()
        val selected = mutableListOf<MainTabType>() // home turns the chosen tab back to None once its pages follow it
        val watch = MainScope().launch(Dispatchers.Main.immediate) { tabs.selectedTab.collect { selected += it } }
        activity.restart().newIntent(tap).resume() // single top: the running activity gets it
        settleMainLooper()
        watch.cancel()
        assertTrue(selected.toString(), MainTabType.PROJECTS_CURRENT in selected)
        assertEquals(HomeProjectStateHolder.TabEnterType.PUSH, tabs.tabEnterType)
    }

    /** A message on the SDK's own channel, handed to the app's receiver as the push SDK does (not clicked). */
    private fun arrive(push: PushInfo, id: String) = PushSender.sendMessageClicked(
        JSONObject().put("sdk_uri", "mtpushsdk://message?task_type=1").put("id", id).put("title", push.title)
            .put("desc", push.desc).put("uri", push.uri).toString(),
        PushChannel.MT_PUSH.pushChannelId, false, RuntimeEnvironment.getApplication())
}
