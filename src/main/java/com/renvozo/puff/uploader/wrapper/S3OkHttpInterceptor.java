/*
 * OkHttp interceptor that passes each call through S3OkHttpClient.interceptWithTiming and returns
 * its response.
 */
package com.renvozo.puff.uploader.wrapper;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class S3OkHttpInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain){
        return S3OkHttpClient.interceptWithTiming(chain);
    }
}
