/*
 * Base class for one step of the chunked upload. execute returns the server response with the next
 * stage, and null ends the chain. executeWithCancel checks the cancel signal first.
 * checkResponseRetry decides after a failed response whether to wait for the network, switch to a
 * backup URL and return this stage again, or flag the whole upload as failed.
 */
package com.renvozo.puff.uploader.library.dynamic;

import android.util.Pair;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.error.PuffError;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.uploader.library.PuffUploader;
import com.renvozo.puff.uploader.library.net.PuffClient;
import com.renvozo.puff.uploader.library.utils.NetworkUtils;

import java.io.IOException;

import org.json.JSONException;

public abstract class Stage {
    /**
     * Subclasses set this before sending; it is passed to the retry decision and the QUIC checks.
     */
    protected String requestingUrl = null;
    /**
     * Counted per stage instance, so retries accumulate while a stage returns itself, and a newly
     * created stage starts again at zero.
     */
    private int retryCount = 0;

    public Stage checkResponseRetry(DynamicContext context, Puff.Response res) {
        PuffOption option = context.getPuffBean().getPuffOption();
        if (!res.isSuccess()) {
            // wait for the network if it is broken
            if (PuffError.isNetworkBroken(res.statusCode) && !NetworkUtils.isNetWorkReady()) {
                // The network-ready handler is created lazily and kept on the bean's option, so
                // later stages of the same upload reuse it.
                if (option.readyHandler == null) {
                    option.readyHandler = new PuffUploader.NetworkReadyHandelr();
                }
                option.readyHandler.waitUntilNetworkReady();
                if (!NetworkUtils.isNetWorkReady()) {
                    // Returning null here ends the chain without marking the upload as failed.
                    return null;
                }
            }
            // check if retry
            final PuffUploader uploader = context.getUploader();
            final Puff.Server server = context.getToken().server;
            boolean isBackupValid = isBackupValid(context);
            boolean shouldRetry = uploader.isShouldUploadRetry(res, context.getCancelSignal(), requestingUrl, server.serverUrlStack);
            retryCount++;
            PLog.debug("execute stage checkResponse---> backupValid = " + isBackupValid + ", shouldUpload = " + shouldRetry + " , backupCount= " + server.serverUrlStack.size() + " , retryCount = " + retryCount);
            // Up to three failovers per stage instance: the fourth failure, no remaining backup
            // URL, or the uploader declining a retry all stop the chain and mark the upload as
            // failed.
            if (retryCount <= 3 && isBackupValid && shouldRetry) {
                context.getStatics().newCopy().quicReportOnFailOver(server.isQuicUrl(requestingUrl), res, server.name);
                context.getStatics().quicFailOver = false;
                context.setRequestUrl(server.serverUrlStack.nextServerUrl());
                return this;
            } else {
                // 出现错误不再上传
                context.setUploadError();
                return null;
            }
        }
        return null;
    }

    public abstract Pair<Puff.Response, Stage> execute(DynamicContext context) throws UploadException, IOException, JSONException;

    public Pair<Puff.Response, Stage> executeWithCancel(DynamicContext context) throws UploadException, IOException, JSONException {
        PuffClient.CancelSignal sig = context.getCancelSignal();
        // A cancelled signal raises UploadException carrying the cancel response instead of
        // running the stage; a null signal never cancels.
        if (sig != null && sig.isCancelled()) {
            Puff.Response err = PuffError.cancelResponse();
            Exception e = new Exception("user cancelled");
            throw new UploadException(e, err);
        }
        return execute(context);
    }

    public boolean isBackupValid(DynamicContext context) {
        final Puff.Server server = context.getToken().server;
        PLog.debug("isBackupValid before requestUrl = %s", requestingUrl);
        // Depends only on the server's URL stack; the logged requestingUrl plays no part in the
        // result.
        return server.serverUrlStack.hasAvailableBackupUrl();
    }
}
