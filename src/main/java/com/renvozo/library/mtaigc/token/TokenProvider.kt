/*
 * Supplies token beans for each token type. It reuses a cached bean when all of its items are
 * unexpired, and otherwise fetches a fresh list through TokenApi with up to three attempts. The
 * cache maps a key built from the token type to a queue of beans, and every access locks the map
 * itself. The network fetch runs outside the lock, so two callers can fetch at the same time and
 * both add their results to the queue.
 */
package com.renvozo.library.mtaigc.token

import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.MtAigcSession
import java.util.LinkedList

object TokenProvider {

    @JvmField
    val tokenCache = LinkedHashMap<String, LinkedList<TokenBean>>()

    @Throws(AigcException::class)
    fun getToken(session: MtAigcSession, request: MtAigcRequest): TokenBean {
        return requestTokenBean(session, request.tokenType, request.params)
    }

    @Throws(AigcException::class)
    fun requestTokenBean(
        session: MtAigcSession,
        tokenType: String,
        params: Map<String, String>?,
    ): TokenBean {
        val cacheKey = "AirVid,$tokenType"
        synchronized(tokenCache) {
            val queue = tokenCache[cacheKey]
            // Each examined bean is removed, so expired beans are dropped from the cache for good;
            // a bean with no items counts as invalid.
            while (queue?.isNotEmpty() == true) {
                val cached: TokenBean = queue.removeFirst()
                var allValid = cached.tokenItems.isNotEmpty()
                val tokenItemList = cached.tokenItems
                for (tokenItem in tokenItemList) {
                    if (!isTokenValid(tokenItem)) {
                        allValid = false
                        break
                    }
                }
                if (allValid) {
                    return cached
                }
            }
        }
        val maxAttempts = 3
        var lastError: AigcException?
        var attempt: Int
        attempt = 0
        var tokenList: List<TokenBean>? = null
        // Retries only errors whose extCode is 0 and whose HTTP status is outside 400–499. For
        // example, a 503 on attempt 0 is retried at once, while a 404 or any nonzero extCode is
        // rethrown. The third failure is always rethrown.
        while (attempt < maxAttempts) {
            try {
                tokenList = TokenApi.fetchTokens(session, tokenType, params, attempt)
                break
            } catch (err: AigcException) {
                lastError = err
                attempt++
                if (attempt < maxAttempts) {
                    val ext = lastError.error
                    // Retry only when there is no ext code and the HTTP status is not a 4xx.
                    if (ext.extCode == 0) {
                        val code = ext.httpCode
                        if (400 > code || code >= 500) {
                            continue
                        }
                    }
                }
                throw lastError
            }
        }

        if (tokenList == null) {
            throw AigcException(MtAigcError(errorCode = -2, errorMsg = "unknown"))
        }

        // Adds every fetched bean and hands out the first, leaving the rest for later calls; if
        // the queue is still empty, removeFirst throws NoSuchElementException.
        synchronized(tokenCache) {
            val queue = tokenCache.getOrPut(cacheKey) { LinkedList() }
            queue.addAll(tokenList)
            return queue.removeFirst()
        }
    }

    @JvmStatic
    fun isTokenValid(tokenItem: TokenItem): Boolean {
        // A token stays valid through the exact millisecond of its expiredTime, which is compared
        // against wall-clock milliseconds.
        return tokenItem.expiredTime >= System.currentTimeMillis()
    }

}
