package interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Names the APM SDK (the sdkType and sdkVersion its payload reports) as User-Agent of requests
 * that carry none.
 */
public final class MiddleInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header("User-Agent") == null) {
            request = request.newBuilder().header("User-Agent", "apm-android/3.3.5").build();
        }
        return chain.proceed(request);
    }
}
