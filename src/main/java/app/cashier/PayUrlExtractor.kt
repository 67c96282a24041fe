/*
 * Searches a JSON tree for a payment page URL, with extractUrl recursing through strings, arrays
 * and objects. A string counts as a URL only when the caller allows it and its scheme is http or
 * https. Otherwise the string is parsed as JSON, and if it is an object it is searched again.
 * Objects are searched in a fixed order: checkout keys, then wrapper keys, then redirect keys,
 * then every entry. The first URL found wins.
 */
package app.cashier

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.net.URI

object PayUrlExtractor {

    val checkoutUrlKeys = listOf(
        "checkout_url",
        "checkoutUrl",
        "cashier_url",
        "cashierUrl",
        "pay_url",
        "payUrl",
        "payment_url",
        "paymentUrl",
        "mweb_url",
        "mwebUrl",
        "h5_url",
        "h5Url",
        "web_url",
        "webUrl",
    )

    val redirectUrlKeys = listOf(
        "redirect_url",
        "redirectUrl",
        "url",
    )

    val payloadKeys = listOf(
        "data",
        "channelAttrs",
        "channel_attrs",
        "dukpay",
        "pay",
        "payment",
    )

    fun extractUrl(element: JsonElement?, allowHttpOnly: Boolean): String? {
        if (element == null || element.isJsonNull) return null
        if (element.isJsonPrimitive && element.asJsonPrimitive.isString) {
            val text = element.asString
            if (allowHttpOnly) {
                // Only an http(s) URI is accepted as a URL on its own
                val isHttp = runCatching {
                    // URI throws on malformed text, and runCatching turns that into false. A
                    // relative text has a null scheme and is rejected as well.
                    val scheme = URI(text).scheme
                    scheme != null && (scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true))
                }.getOrDefault(false)
                if (isHttp) {
                    return text
                }
            }
            // Strings that are not JSON, or that parse to something other than an object, give
            // null.
            runCatching { JsonParser().parse(text) }
                .getOrNull()
                ?.takeIf { it.isJsonObject }
                ?.asJsonObject
                ?.let(::extractUrlFromElement)
                ?.let { return it }
            return null
        }
        if (element.isJsonArray) {
            // Entries are tried in order, and the first one that yields a URL is returned.
            element.asJsonArray.forEach { entry ->
                extractUrl(entry, allowHttpOnly)?.let { return it }
            }
            return null
        }
        if (!element.isJsonObject) return null

        val jsonObject = element.asJsonObject
        // Values under these keys are taken as bare URLs if http(s). Example: {"payUrl": an https
        // string} returns that string at once.
        checkoutUrlKeys.forEach { key ->
            extractUrl(jsonObject.get(key), allowHttpOnly = true)?.let { return it }
        }
        // Wrapper values are searched with bare strings disallowed, so a plain URL string directly
        // under "data" is not returned.
        payloadKeys.forEach { key ->
            extractUrlFromElement(jsonObject.get(key))?.let { return it }
        }
        redirectUrlKeys.forEach { key ->
            extractUrl(jsonObject.get(key), allowHttpOnly = true)?.let { return it }
        }
        // As a last resort every entry is searched, including keys already tried, again without
        // accepting bare strings.
        jsonObject.entrySet().forEach { (_, value) ->
            extractUrlFromElement(value)?.let { return it }
        }
        return null
    }

    private fun extractUrlFromElement(element: JsonElement?): String? {
        return extractUrl(element, allowHttpOnly = false)
    }
}
