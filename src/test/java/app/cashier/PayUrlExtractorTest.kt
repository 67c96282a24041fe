package app.cashier

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test

/** The checkout address the cashier opens, as the order answer carries it. */
class PayUrlExtractorTest {

    @Test
    fun aCheckoutKeyHoldingAListOfAddressesGivesTheFirstOne() {
        val data = JsonParser().parse("""{"checkout_url":["https://pay.example.com/c/1","https://pay.example.com/c/2"]}""")
        assertEquals("https://pay.example.com/c/1", PayUrlExtractor.extractUrl(data, false))
    }
}
