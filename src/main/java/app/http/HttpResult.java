/*
 * Carries the still-open OkHttp Response from HttpClient2.execute3 to its caller.
 */
package app.http;

import okhttp3.Response;

public final class HttpResult {
    public Response response;
}
