package billing.model

import java.util.UUID

/**
 * The query for the price of count uses of a paid function by an account; the optional fields
 * are sent only when not blank.
 */
class FunctionPriceReqData(
    val accountId: String,
    val functionCode: String,
    val count: Int,
) {
    var accountType: Int = 0
    var traceId: String = UUID.randomUUID().toString()
    var productLang: String = ""
    var bizScene: String = ""
    var timezone: String = ""
    var customData: String = ""
}
