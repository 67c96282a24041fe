/*
 * Starts each OkHttp request built through it with the X-PUSH-VERSION header set to V3.
 */
package bradeza;

import okhttp3.Request;

public final class RequestHeaders {

    public static Request.Builder newRequestBuilder() {
        return new Request.Builder()
                .addHeader("X-PUSH-VERSION", "V3");
    }
}
