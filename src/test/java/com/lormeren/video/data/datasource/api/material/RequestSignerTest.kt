package com.lormeren.video.data.datasource.api.material

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The material gateway's signing: the parameter values are signed in insertion order with a non-empty
 * access token ahead of them, sig, sigVersion and sigTime follow the parameters, and a path without a
 * leading "/" is refused. MaterialGatewayApi.get's signed request only leaves the process (over HTTPS),
 * so the signer is driven with the parameters get builds; the signatures are compared with each other.
 */
@RunWith(RobolectricTestRunner::class)
class RequestSignerTest {
    private val context = RuntimeEnvironment.getApplication()

    /** MaterialGatewayApi.get's parameters: client_id, gnum, version, then the query. */
    private fun params(vararg query: Pair<String, String?>) =
        linkedMapOf<String, String?>("client_id" to "", "gnum" to "0", "version" to "2.2.3", *query)

    private fun signed(params: LinkedHashMap<String, String?>, uid: String? = null) = params.also {
        RequestSigner.addSignature(context, "https://api-material-gateway.prod.example", "/v1/material/material_list", it, uid)
    }

    /** The time is signed too, so the cases are signed again until all fall within one millisecond. */
    private fun sigs(vararg cases: () -> LinkedHashMap<String, String?>): List<String?> {
        repeat(1000) {
            val results = cases.map { it() }
            if (results.map { it["sigTime"] }.distinct().size == 1) return results.map { it["sig"] }
        }
        throw AssertionError("the signings never fell within one millisecond")
    }

    @Test
    fun valuesAreSignedInOrderWithTheTokenFirst() {
        val (withToken, tokenFirst, tokenLast, reordered, inOrder) = sigs(
            { signed(params("type" to "video"), uid = "tok") },
            { signed(linkedMapOf<String, String?>("uid" to "tok").apply { putAll(params("type" to "video")) }) },
            { signed(params("type" to "video", "uid" to "tok")) },
            { signed(params("country_code" to "US", "type" to "video")) },
            { signed(params("type" to "video", "country_code" to "US")) },
        )
        assertEquals(tokenFirst, withToken)
        assertNotEquals(tokenLast, withToken)
        assertNotEquals(inOrder, reordered)

        val keys = signed(params("type" to "video")).keys.toList()
        assertEquals(listOf("client_id", "gnum", "version", "type", "sig", "sigVersion", "sigTime"), keys)

        val unsigned = params("type" to "video")
        assertThrows(IllegalArgumentException::class.java) {
            RequestSigner.addSignature(context, "https://api-material-gateway.prod.example", "v1/material/material_list", unsigned, null)
        }
        assertFalse("sig" in unsigned)
    }
}
