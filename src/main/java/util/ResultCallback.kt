package util

/** Receives the single result of an asynchronous step. */
interface ResultCallback<T> {
    fun onResult(result: T)
}
