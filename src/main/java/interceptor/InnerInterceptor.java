package interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Last application interceptor: logs each call with its result code and the time it took,
 * redirects and retries included.
 */
public final class InnerInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        Log.d("apm", request.method() + " " + request.url() + " -> " + response.code()
                + " in " + (System.currentTimeMillis() - start) + " ms");
        return response;
    }
}
