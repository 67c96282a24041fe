/*
 * Supplies a listener that, whenever an uploader builds its OkHttpClient, passes that client to
 * MPuffUtils.setIgnoreHubbleTimeout with true.
 */
package com.renvozo.puff.meitu;

import com.renvozo.puff.interceptor.PrepareUploader;
import com.renvozo.puff.uploader.wrapper.IPuffUploader;

import okhttp3.OkHttpClient;

/**
 * 定制版本，初始化 Puff 的 OkHttpClient 时忽略 Hubble 超时。
 */
public class MTPrepareUploader extends PrepareUploader {

    @Override
    public String getInterceptorName() {
        return "MTPrepareUploader";
    }

    /**
     * One static instance is returned on every call, so all uploaders share this listener.
     */
    private static final IPuffUploader.IOnInitOkHttpClientListener gOnInitOkHttpClientInIPuffUploader = new IPuffUploader.IOnInitOkHttpClientListener() {
        @Override
        public void onInitOkHttpClient(IPuffUploader iPuffUploader, OkHttpClient okHttpClient) {
            MPuffUtils.setIgnoreHubbleTimeout(okHttpClient, true);
        }
    };

    @Override
    public IPuffUploader.IOnInitOkHttpClientListener getOnInitOkHttpClientListener() {
        return gOnInitOkHttpClientInIPuffUploader;
    }

}
