/*
 * Base class for uploader strategies: the factory always returns a PuffUploaderImpl, which picks a
 * form or chunk uploader per file. Subclasses share the retry decision and a default
 * wait-for-network handler that is used before backup retries.
 */
package com.renvozo.puff.uploader.library;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.PuffUrlDeque;
import com.renvozo.puff.error.FileExistsException;
import com.renvozo.puff.error.PuffError;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.quic.CronetNetworkManager;
import com.renvozo.puff.uploader.library.net.PuffClient;
import com.renvozo.puff.uploader.library.utils.NetworkUtils;
import com.renvozo.puff.utils.PuffStatics;

import org.json.JSONException;

public abstract class PuffUploader {

    public static PuffUploader newPuffUploader(Puff.Server server,
                                               PuffConfig puffConfig) {
        return new PuffUploaderImpl(server, puffConfig);
    }

    public abstract Puff.Response upload(Puff.Server server,
                                         PuffConfig puffConfig, PuffBean bean,
                                         PuffStatics statics, Puff.Token token,
                                         PuffClient.CancelSignal cancelSignal,
                                         PuffClient.BytesWrittenCallback callback,
                                         Puff.Callback progressCallback)
            throws FileExistsException, JSONException;

    public abstract PuffClient getPuffClient();

    /**
     * Returns false when the signal is missing or cancelled and true when there is no failed
     * response. Otherwise a retry needs a backup URL plus either a retriable status (network
     * broken, server error, 200, 403, 404 or 406) or, when the Cronet engine class loads, a Cronet
     * QUIC error; for example a 400 with a backup URL retries only in that QUIC case.
     */
    public boolean isShouldUploadRetry(Puff.Response failedResponse,
                                       PuffClient.CancelSignal cancelSignal, String failedServerUrl, PuffUrlDeque<String> serverUrlStack) {
        if (cancelSignal == null || cancelSignal.isCancelled()) {
            return false;
        }

        if (failedResponse != null) {
            boolean shouldUploadRetry = false;
            int statusCode = failedResponse.statusCode;
            boolean shouldRedo = PuffError.isNetworkBroken(statusCode)
                    || PuffError.isServerError(statusCode)
                    || statusCode == 200
                    || statusCode == 403
                    || statusCode == 404
                    || statusCode == 406;

            if (shouldRedo) {
                shouldUploadRetry = serverUrlStack.hasAvailableBackupUrl();
            }

            // quic阶段不同错误类型的重试判断
            try {
                // Class.forName checks whether Cronet is on the classpath; if it is absent, the
                // exception is logged and the status-based answer stands.
                Class.forName("org.chromium.net.CronetEngine");
                if (CronetNetworkManager.isQuicCronetError(failedResponse)) {
                    shouldUploadRetry = serverUrlStack.hasAvailableBackupUrl();
                }
            } catch (Exception e) {
                PLog.debug("isShouldUploadRetry() find cronet class fail.");
            }
            return shouldUploadRetry;
        } else {
            return true;
        }
    }

    public static class NetworkReadyHandelr implements PuffOption.NetworkReadyHandler {
        @Override
        public void waitUntilNetworkReady() {
            if (!NetworkUtils.isNetWorkReady()) {
                // Polls up to six times at 500 ms and returns as soon as the network is ready, so
                // the wait lasts at most about three seconds; an interrupted sleep is logged and
                // polling goes on.
                for (int i = 0; i < 6; i++) {
                    try {
                        Thread.sleep(500L);
                    } catch (Throwable throwable) {
                        PLog.warn(throwable);
                    }
                    if (NetworkUtils.isNetWorkReady()) {
                        return;
                    }
                }
            }
        }
    }
}
