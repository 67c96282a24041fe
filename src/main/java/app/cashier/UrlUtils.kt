/*
 * Reads a URL's scheme from the text before its first colon, without URI parsing, and checks it
 * for http or https. A set of scheme names is also held.
 */
package app.cashier

import java.util.Locale

object UrlUtils {

    val blockedSchemes = setOf(
        "about",
        "content",
        "data",
        "file",
        "javascript",
    )

    fun getScheme(url: String): String? {
        val text = url.trim()
        val separatorPosition = text.indexOf(':')
        if (separatorPosition <= 0) return null
        return text.substring(startIndex = 0, endIndex = separatorPosition).lowercase(Locale.US)
    }

    fun isHttpUrl(url: String): Boolean {
        val scheme = getScheme(url)
        return scheme == "http" || scheme == "https"
    }
}
