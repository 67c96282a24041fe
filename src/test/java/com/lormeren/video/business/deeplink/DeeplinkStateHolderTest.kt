package com.lormeren.video.business.deeplink

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Home hands popup and attribution links (scheme://host?params) to parseDeepLink, which publishes
 * the route the home screen opens; a link it does not know is refused and leaves the pending route alone.
 */
@RunWith(RobolectricTestRunner::class)
class DeeplinkStateHolderTest {

    @Test
    fun linksMapToTheirRoutesAndUnknownLinksAreRefused() = runBlocking {
        // DeeplinkFactory, Koin's factory for it, builds it with no dependencies.
        val holder = DeeplinkStateHolder()

        // The link home's enhance popup sends.
        assertTrue(holder.parseDeepLink("airbrushvideo://media_editor?type=enhance"))
        assertEquals(LinkRouterData(LinkRouter.ENHANCE, null), holder.startLinkRouter.value)

        // Host code 3 is the web page, carrying its url.
        assertTrue(holder.parseDeepLink("airbrushvideo://3?url=https%3A%2F%2Fexample.com%2Fa"))
        assertEquals(LinkRouterData(LinkRouter.WEB, mapOf("url" to "https://example.com/a")), holder.startLinkRouter.value)

        // Unknown host, unknown editor type: refused, and the earlier route stays pending.
        assertFalse(holder.parseDeepLink("airbrushvideo://nowhere?type=enhance"))
        assertFalse(holder.parseDeepLink("airbrushvideo://media_editor?type=Enhance"))
        assertEquals(LinkRouter.WEB, holder.startLinkRouter.value?.router)

        // What DufflePopCollector does after a refused link.
        holder.consumeLinkRouter()
        assertNull(holder.startLinkRouter.value)
    }
}
