package com.lormeren.video.business.web

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lormeren.video.R
import com.lormeren.video.data.datasource.preferences.BillingKeys
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.semanticsNodes
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.startAppProcess
import com.nordadex.androidx.data.preferences.saveString
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The in-app web page: started with a url (as the member page starts the privacy policy), its router
 * opens the web screen, whose page view loads that url and shows once the page has finished, and
 * whose top bar's back arrow leaves it. The feedback mail (settings' "Feedback"): one chooser over the
 * mail apps, each listed once, with the account's ids and subscription state in the body.
 */
@RunWith(RobolectricTestRunner::class)
class WebScreenStateHolderTest {

    @Test
    fun startedWithAUrlTheWebScreenLoadsIt() {
        startAppProcess()
        val url = "https://lormeren.com/tools/legal/privacy-policy/"
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("extra_url", url)
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        settleUntil { (activity.shownScreen() as? WebScreen)?.webView != null }
        val screen = activity.shownScreen() as WebScreen
        val page = screen.webView!! // the page view the screen composes
        assertEquals(url, shadowOf(page).lastLoadedUrl)
        assertEquals(View.INVISIBLE, page.visibility)
        shadowOf(page).webViewClient.onPageFinished(page, url)
        assertEquals(View.VISIBLE, page.visibility)

        // The top bar's back arrow leaves the page, and with it the activity.
        val back = activity.getString(R.string.icon_back)
        screen.requireView().semanticsNodes()
            .first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == back } == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settleUntil { activity.isFinishing }
    }

    @Test
    fun aStoreLinkOpensInTheStoreThatIsInstalled() {
        startAppProcess()
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("extra_url", "https://lormeren.com/")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        settleUntil { (activity.shownScreen() as? WebScreen)?.webView != null }
        val page = (activity.shownScreen() as WebScreen).webView!!
        val store = ComponentName("com.other.store", "com.other.store.Details") // a store app, but not the Play Store
        shadowOf(activity.packageManager).addActivityIfNotPresent(store)
        shadowOf(activity.packageManager).addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("market") })
        val link = Uri.parse("market://details?id=com.lormeren.video")
        val tap = object : WebResourceRequest { // the page's store link, tapped
            override fun getUrl() = link
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (app.nextStartedActivity != null) Unit // only the link's start is left to see
        app.checkActivities(true) // a start that no app takes fails, as on a device
        try {
            assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, tap))
        } finally {
            app.checkActivities(false)
        }
        assertEquals(store, app.nextStartedActivity.resolveActivity(activity.packageManager))
        activity.finish()
    }

    @Test
    fun feedbackOpensOneChooserOverTheMailApps() {
        startAppProcess()
        val koin = GlobalContext.get()
        val prefs = koin.get<BillingRepository>().billingPreferences.dataStore
        settleUntil { runBlocking { BillingKeys.overseaGid in prefs.data.first().asMap() } } // the start stores the analytics gid
        runBlocking { prefs.saveString(BillingKeys.overseaGid, "g-4711"); prefs.saveString(BillingKeys.adjustId, "ad-99") }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pm = shadowOf(activity.packageManager)
        val mailApps = listOf(ComponentName("com.mail.one", "com.mail.one.Compose"), ComponentName("com.mail.two", "com.mail.two.Compose"))
        for (app in mailApps) {
            pm.addActivityIfNotPresent(app)
            pm.addIntentFilterForActivity(app, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        }

        koin.get<WebScreenStateHolder>().sendFeedbackEmail(activity)
        settleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        @Suppress("DEPRECATION") val others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.map { it as Intent }
        assertEquals(mailApps.toSet(), (others + mail).map { it.component }.toSet())
        assertEquals(1, others.size)
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf("support@feedback.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        for (line in listOf("\nID: g-4711", "\nADID: ad-99", "\nSubscription status: false")) assertTrue(body, body.contains(line))
        runBlocking { prefs.saveString(BillingKeys.overseaGid, ""); prefs.saveString(BillingKeys.adjustId, "") }
        settleMainLooper()
    }
}
