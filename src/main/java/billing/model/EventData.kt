package billing.model

/**
 * One request's statistics event: its name, code 0 for success or 1 for failure with the error,
 * the request parameters, how long it took in ms and the response data.
 */
class EventData(
    val eventId: String,
    val code: Int,
    val errorCode: String,
    val message: String,
    val args: HashMap<String, String>,
    val time: Long,
    val data: String,
)
