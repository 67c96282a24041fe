package interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * First application interceptor: an unchecked failure further down the chain reaches the caller
 * as IOException, the one failure HttpClient2.execute3 declares.
 */
public final class OuterInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }
}
