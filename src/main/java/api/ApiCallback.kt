package api

import android.util.Log
import com.renvozo.iab.googlepay.internal.network.ApiException
import com.renvozo.iab.googlepay.internal.network.response.base.BaseResponse

/**
 * The answer of one payment-server request. Every answer arrives at onResponse, which hands
 * code 0 to onSuccess and any other code to onApiException; failures without an answer (and
 * unhandled server errors) end in onError.
 */
abstract class ApiCallback<T> {
    open fun onResponse(response: BaseResponse<T>) {
        if (response.code == 0) {
            onSuccess(response)
        } else {
            onApiException(ApiException(response.code, response.message))
        }
    }

    /** A successful answer; callbacks that only need onResponse leave it logged. */
    open fun onSuccess(response: BaseResponse<T>) {
        Log.d("ApiCallback", "answer not handled: $response")
    }

    open fun onApiException(e: ApiException) {
        onError(e)
    }

    abstract fun onError(e: Throwable)
}
