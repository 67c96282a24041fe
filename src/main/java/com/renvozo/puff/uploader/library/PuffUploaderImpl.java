/*
 * Front uploader that checks the bean and token, then routes each file either to a shared form
 * uploader or to a new ParallelUploader, chosen by size. One PuffHttpClient, built from the server
 * and config, is handed to every delegate. The server URL stack is set up with a thread count that
 * matches the chosen path before its first URL is read to set statics.isQuic.
 */
package com.renvozo.puff.uploader.library;

import android.text.TextUtils;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.error.FileExistsException;
import com.renvozo.puff.error.PuffError;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.uploader.library.dynamic.ParallelUploader;
import com.renvozo.puff.uploader.library.net.PuffClient;
import com.renvozo.puff.uploader.library.net.PuffHttpClient;
import com.renvozo.puff.utils.PuffStatics;

import java.io.File;

import org.json.JSONException;

public class PuffUploaderImpl extends PuffUploader {

    private final PuffClient mPuffClient;
    private final Puff.Server mServer;
    /**
     * volatile lets the double-checked lock in getFormUploader publish a fully built instance to
     * other threads.
     */
    private volatile PuffFormUploader mFormUploader;

    public PuffUploaderImpl(Puff.Server server, PuffConfig puffConfig) {
        mServer = server;
        PuffClient httpClient = new PuffHttpClient(server, puffConfig.enableQuic, puffConfig.uploadReadTimeoutMillis);
        mPuffClient = httpClient;

        PLog.debug("init Puff uploader with : %s, enableQuic = %b", server, puffConfig.enableQuic);
    }

    @Override
    public PuffClient getPuffClient() {
        return mPuffClient;
    }

    /**
     * Returns an error response, or null when every check passes. The checks run in order: invalid
     * resource, then a missing or NULL token, then a file at the given path with zero length. A
     * bean with only a Uri has no path, so it skips the zero-size check.
     */
    private static Puff.Response checkArgument(PuffBean puffBean, PuffToken puffToken) {
        String msg = null;
        if (!puffBean.getPuffResource().isResourceValid()) {
            msg = "file dose not exist or uri is not valid!";
        }

        String filePath = puffBean.getFilePath();
        File file = null;
        if (!TextUtils.isEmpty(filePath)){
            file = new File(filePath);
        }

        if (msg != null) {
            return PuffError.invalidArgument(msg);
        } else if (puffToken == null || puffToken == PuffToken.NULL) {
            return PuffError.invalidToken("invalid token");
        } else if (file != null && file.length() == 0) {
            return PuffError.zeroData("file or data size is zero; path:" + file.getAbsolutePath() + " canread: " + file.canRead());
        }
        return null;
    }

    @Override
    public Puff.Response upload(Puff.Server config, PuffConfig puffConfig,
                                PuffBean bean, PuffStatics statics, Puff.Token token,
                                PuffClient.CancelSignal cancelSignal,
                                PuffClient.BytesWrittenCallback callback, Puff.Callback progressCallback)
            throws FileExistsException, JSONException {
        // A token string that fails parsing becomes PuffToken.NULL, which checkArgument then
        // rejects as an invalid token.
        PuffToken puffToken = PuffToken.parse(token.token);
        long fileSize = bean.getFileSize();
        Puff.Response argumentError = checkArgument(bean, puffToken);
        if (argumentError != null) {
            PLog.debug("we find invalid argument when submit upload task!");
            return argumentError;
        }
        PuffUploader puffUploader;
        // Form upload is used when forced or when the size is at most the threshold, so a file
        // exactly at the threshold takes the form path with one thread; larger files take the
        // chunk path with config.getUploadThreads().
        if ((puffConfig != null && puffConfig.isForceFormUpload())
                || fileSize <= mServer.getThresholdSize()) {
            token.server.checkServerUrlStackInit(puffConfig != null && puffConfig.enableQuic, 1);
            puffUploader = getFormUploader();
        } else {
            token.server.checkServerUrlStackInit(puffConfig != null && puffConfig.enableQuic, config.getUploadThreads());
            puffUploader = getChunkUploader(puffConfig);
        }
        // Must come after checkServerUrlStackInit so the peeked URL comes from the stack as just
        // set up.
        statics.isQuic = token.server.isQuicUrl(token.server.serverUrlStack.peekServerUrl());
        statics.isNewMd5 = PuffConfig.ENABLE_NEW_MD5;
        return puffUploader.upload(mServer, puffConfig, bean, statics, token, cancelSignal, callback, progressCallback);
    }


    private PuffUploader getChunkUploader(PuffConfig puffConfig) {
        return new ParallelUploader(mServer, mPuffClient, puffConfig);
    }

    /**
     * Built once and reused across uploads, whereas a chunk uploader is rebuilt on every call.
     */
    private PuffUploader getFormUploader() {
        if (mFormUploader == null) {
            synchronized (this) {
                if (mFormUploader == null) {
                    PuffFormUploader formUploader = new PuffFormUploader(mServer, mPuffClient);
                    mFormUploader = formUploader;
                }
            }
        }
        return mFormUploader;
    }
}
