/*
 * Keeps HTTP cookies in one in-memory list shared by all callers of the jar. Each request gets
 * back its unexpired matching cookies, and cookies from responses are stored so that one entry is
 * kept per name, domain and path. Both methods lock on the jar, so concurrent requests are handled
 * one at a time.
 */
package com.renvozo.webview.protocol.proxy

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class MemoryCookieJar : CookieJar {

    private val cookies = arrayListOf<Cookie>()

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val validCookies = arrayListOf<Cookie>()
        cookies.forEach {
            // Expired cookies are skipped here but stay in the list until a cookie with the same
            // name, domain and path replaces them.
            if (it.matches(url) && it.expiresAt > System.currentTimeMillis()) {
                validCookies.add(it)
            }
        }
        return validCookies
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookies.forEach { new ->
            // A cached cookie with the same name, domain and path is replaced by the new one
            var oldCookie: Cookie? = null
            var index = 0
            // The scan runs over the whole list, and a matching entry is removed before the new
            // one is appended. For example, saving sid=2 for example.com and / drops the stored
            // sid=1 with the same domain and path, leaving one sid entry.
            while (index < this.cookies.size) {
                val old = this.cookies[index]
                if (old.name == new.name &&
                    old.domain == new.domain &&
                    old.path == new.path
                ) {
                    oldCookie = old
                }
                index++
            }
            if (oldCookie != null) {
                this.cookies.remove(oldCookie)
            }
            this.cookies.add(new)
        }
    }
}
