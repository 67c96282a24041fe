/*
 * OkHttp interceptor that appends sig, sig_time and sig_version to GET query strings and to
 * form-encoded POST bodies, passing every other request on unchanged. Whether a real signature is
 * computed depends on the "key_use_http_sig_push" flag in PushConfigStore, read through
 * PushStorage.appContext, which PushSender's send methods assign. When the flag is set, the
 * request's parameter values and path go with the app ID to SigEntity.generatorSig.
 */
package bradeza;

import android.content.Context;

import com.renvozo.secret.SigEntity;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class SignatureInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws java.io.IOException {
        Request originRequest = chain.request();
        Request.Builder builder = originRequest.newBuilder();
        //sig
        PushManager.getInstance();
        String[] push;
        // The flag reads as false when unset, and in that case the fixed values "false", "0" and
        // "0" are still appended.
        if (!PushConfigStore.getBoolean2(PushStorage.appContext, "key_use_http_sig_push")) {
            push = new String[]{"false", "0", "0"};
        } else {
            String requestMethod = originRequest.method();
            HttpUrl url = originRequest.url();
            int querySize = url.querySize();
            RequestBody body = originRequest.body();
            int formSize;
            if ("POST".equals(requestMethod) && body instanceof FormBody) {
                formSize = ((FormBody) body).size();
            } else {
                formSize = 0;
            }
            // query values first, then form values, in request order
            String[] values = new String[querySize + formSize];
            int index = 0;
            for (int i = 0; i < querySize; i++) {
                values[index] = url.queryParameterValue(i);
                index++;
            }
            if (formSize > 0) {
                FormBody formBody = (FormBody) originRequest.body();
                for (int i = 0; i < formSize; i++) {
                    values[index] = formBody.value(i);
                    index++;
                }
            }
            String path = url.encodedPath();
            // One leading slash is removed from the encoded path, so "/v1/report" is signed as
            // "v1/report". Only parameter values, not their names, feed the signature.
            String sigPath = path.startsWith("/") ? path.substring(1) : path;
            SigEntity entity;
            try {
                Context appContext = PushStorage.appContext;
                entity = SigEntity.generatorSig(sigPath, values, PushSender.getAppId(appContext), appContext);
            } catch (Throwable e) {
                PushSender.getLogger().error("pushInterceptor errors.", e);
                entity = null;
            }
            // A failed signature gives an empty array, so the length check below skips all changes
            // and the original request proceeds.
            push = entity != null ? new String[]{entity.sig, entity.sigTime, entity.sigVersion} : new String[0];
        }
        if (push.length == 3) {
            String method = originRequest.method();
            if ("GET".equals(method)) {
                // The encoded variants add the three values to the URL without further escaping.
                HttpUrl httpUrl = originRequest.url().newBuilder()
                    .addEncodedQueryParameter("sig", push[0])
                    .addEncodedQueryParameter("sig_time", push[1])
                    .addEncodedQueryParameter("sig_version", push[2])
                    .build();
                builder.url(httpUrl);
            } else if ("POST".equals(method) && originRequest.body() instanceof FormBody) {
                // FormBody cannot be modified, so a new body is built from the original name/value
                // pairs in order, with the three signature fields appended last.
                FormBody.Builder formBuilder = new FormBody.Builder();
                FormBody origBody = ((FormBody) originRequest.body());
                int origBodySize = origBody.size();
                for (int i = 0; i < origBodySize; i++) {
                    formBuilder.add(origBody.name(i), origBody.value(i));
                }
                formBuilder.add("sig", push[0])
                    .add("sig_time", push[1])
                    .add("sig_version", push[2]);
                builder.post(formBuilder.build());
            }
        }
        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }
}
