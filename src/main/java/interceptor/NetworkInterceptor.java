package interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor: logs each exchange with the server, so every redirect and retry shows.
 */
public final class NetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        Log.v("apm", "exchange " + request.url() + " -> " + response.code());
        return response;
    }
}
