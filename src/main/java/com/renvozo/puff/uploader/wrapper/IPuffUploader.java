/*
 * Contract for one upload backend: the caller sets it up with init, passing the call, server and
 * global config, then runs the transfer with startUpload to get a Puff.Response. Implementations
 * such as MeituUploader2 rely on init having run first. The listener lets the caller see the
 * OkHttpClient an implementation uses.
 */
package com.renvozo.puff.uploader.wrapper;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffCall;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.error.FileExistsException;
import com.renvozo.puff.uploader.library.dynamic.UploadException;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import okhttp3.OkHttpClient;

import org.json.JSONException;

public interface IPuffUploader {
    /**
    * 是否支持缓存
    * */
    default boolean canCache() {return true;}

    Puff.Server getServer();

    void init(PuffCall call, Puff.Server server, PuffConfig globalConfig, IOnInitOkHttpClientListener onInitOkHttpClientListener);

    Puff.Response startUpload(PuffCall call) throws FileExistsException, UploadException, IOException, NoSuchAlgorithmException, JSONException;

    interface IOnInitOkHttpClientListener
    {
        void onInitOkHttpClient(IPuffUploader puffUploader , OkHttpClient okHttpClient);
    }
}
