package app.flow

/**
 * One step of a payment flow. Each step works on the shared request and hands it on to the next
 * step of the queue when done.
 */
interface RequestHandler<Request> {
    fun process(request: Request)
}

typealias GroupStep<Request> = RequestHandler<Request>
