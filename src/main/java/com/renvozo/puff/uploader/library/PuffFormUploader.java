/*
 * Uploads a whole file or Uri in one multipart POST and retries failures against backup server
 * URLs. The public upload times the private upload and writes the duration and outcome to the
 * PuffStatics step log. The private upload builds the post params and posts to the URL at the top
 * of the token's server URL stack. It passes failures to checkFailedAndTryBackup, which may wait
 * for the network, advance the stack and call the private upload again.
 */
package com.renvozo.puff.uploader.library;

import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.PuffStepInfo;
import com.renvozo.puff.error.FileExistsException;
import com.renvozo.puff.error.PuffError;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.uploader.library.net.PuffClient;
import com.renvozo.puff.uploader.library.utils.NetworkUtils;
import com.renvozo.puff.utils.PuffStatics;
import com.renvozo.puff.utils.PuffUtils;
import com.renvozo.puff.utils.QiniuUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PuffFormUploader extends PuffUploader {

    private final PuffClient mPuffClient;
    private final Puff.Server mServer;

    public PuffFormUploader(Puff.Server server, PuffClient puffClient) {
        mPuffClient = puffClient;
        mServer = server;
    }

    @Override
    public PuffClient getPuffClient() {
        return mPuffClient;
    }

    @Override
    public Puff.Response upload(Puff.Server config,
                                PuffConfig puffConfig, PuffBean bean, PuffStatics statics, Puff.Token token,
                                PuffClient.CancelSignal cancelSignal, PuffClient.BytesWrittenCallback callback,
                                Puff.Callback progressCallback)
            throws FileExistsException, JSONException {
        // Timing covers the private upload and every backup retry it sets off, so the logged
        // duration is the total across all servers tried.
        long uploadStartTime = System.currentTimeMillis();
        Puff.Response response = upload(bean, statics, token, cancelSignal, callback, null);
        long uploadEndTime = System.currentTimeMillis();
        statics.addStepTimeInfo(new PuffStepInfo(new StringBuilder("PuffFormUploader.upload() :【 ")
                .append(uploadEndTime - uploadStartTime).append(" ,isSuccess:")
                .append(response != null ? Boolean.valueOf(response.isSuccess()) : "null").append(" 】").toString()));
        return response;
    }

    private Puff.Response upload(PuffBean bean, PuffStatics statics, Puff.Token token,
                                 PuffClient.CancelSignal cancelSignal, PuffClient.BytesWrittenCallback callback, String failedServerUrl)
            throws FileExistsException, JSONException {
        PuffClient.PostParams params = createPostParams(bean, token, statics);
        Puff.Server server = token.server;
        // peekServerUrl reads the current URL without moving the stack; only
        // checkFailedAndTryBackup advances it, so each recursive call posts to the next URL, and
        // domainList records the order servers were tried.
        String serverUrl = server.serverUrlStack.peekServerUrl();//domain
        statics.domainList.add(serverUrl);
        boolean isQuicUrl = server.isQuicUrl(serverUrl);
        Puff.Response response = mPuffClient.multipartPost(serverUrl,
                params, isQuicUrl, cancelSignal, callback);
        // Backup handling runs only while the stack reports a spare URL; with none left, the
        // failed response is returned unchanged.
        if (!response.isSuccess()) {
            if (server.serverUrlStack.hasAvailableBackupUrl()) {
                response = checkFailedAndTryBackup(response, bean, statics, token, cancelSignal,
                        callback, serverUrl);
            }
        }
        // set key and access url if necessary
        if (response.isSuccess()) {
            // On success the JSON body gains the token's accessUrl and key, so callers read
            // everything from one object.
            JSONObject result = response.response;
            if (result != null) {
                result.put("accessUrl", token.accessUrl);
                result.put("key", token.key);
            }
        }
        // Checked after any retries, so status 614 becomes FileExistsException only for the final
        // response.
        if (response.statusCode == 614) {
            throw new FileExistsException();
        }
        return response;
    }

    /**
     * Uses the Uri when one is present, else the file; with neither, or when reading throws
     * IOException, the field is sent as "0".
     */
    private static String calCrc32(File file, Uri uri) {
        long crc32 = 0L;
        try {
            if (uri != null) {
                crc32 = QiniuUtils.crc32UriFile(uri);
            } else if (file != null) {
                crc32 = QiniuUtils.crc32File(file);
            }
        } catch (IOException e) {
            PLog.warn(e);
        }
        return String.valueOf(crc32);
    }

    private PuffClient.PostParams createPostParams(PuffBean bean, Puff.Token puffToken,
                                                   PuffStatics statics) {
        PuffOption puffOption = bean.getPuffOption();
        Uri fileUri = bean.getUri();
        byte[] data = null;
        File file = null;
        // A Uri source is read into memory as bytes and leaves file null; otherwise the bean's
        // path names the file.
        if (fileUri != null) {
            data = PuffUtils.uriToByteArray(bean);
        } else {
            file = new File(bean.getFilePath());
        }
        long dataSize = bean.getFileSize();
        String filename = bean.getPuffResource().getResourceName();
        PuffClient.PostParams params = new PuffClient.PostParams(file, data, dataSize);
        params.statics = statics;

        // Key and token go in before the option's extra fields, so an extra field of the same name
        // replaces them, while crc32 is put last and always overrides.
        params.headers.putAll(puffOption.getExtraHeaders());
        if (!TextUtils.isEmpty(puffToken.key)) {
            params.fields.put("key", puffToken.key);
            params.filename = puffToken.key;
        }
        params.filename = filename;
        params.fields.put("token", puffToken.token);
        params.fields.putAll(puffOption.getExtraFields());
        params.fields.put("crc32", calCrc32(file, bean.getUri()));
        params.mimeType = puffOption.mimeType;
        if (TextUtils.isEmpty(params.mimeType)) {
            params.mimeType = "application/octet-stream";
        }
        return params;
    }

    private Puff.Response checkFailedAndTryBackup(Puff.Response failedResponse,
                                                  PuffBean bean, PuffStatics statics, Puff.Token puffToken,
                                                  PuffClient.CancelSignal cancelSignal,
                                                  PuffClient.BytesWrittenCallback callback, String failedServerUrl)
            throws FileExistsException, JSONException {
        PuffOption puffOption = bean.getPuffOption();
        Puff.Response response = failedResponse;
        // When the failure looks like a broken network and the device is offline, this thread
        // blocks in the option's handler or the default one; if the network is still down
        // afterwards, the original failure is returned without a retry.
        if (failedResponse != null
                && PuffError.isNetworkBroken(failedResponse.statusCode)
                && !NetworkUtils.isNetWorkReady()) {
            PuffOption.NetworkReadyHandler handler = puffOption.readyHandler;
            if (handler == null) {
                handler = new NetworkReadyHandelr();
            }
            handler.waitUntilNetworkReady();
            if (!NetworkUtils.isNetWorkReady()) {
                return response;
            }
        }


        // On retry, the QUIC failover is reported against the URL that failed, quicFailOver is
        // cleared, the stack moves to the next URL and the private upload recurses, which can
        // retry again while backups remain.
        if (isShouldUploadRetry(response, cancelSignal, failedServerUrl, puffToken.server.serverUrlStack)) {
            long startTime = System.currentTimeMillis();
            boolean isQuicUrl = puffToken.server.isQuicUrl(failedServerUrl);
            statics.newCopy().quicReportOnFailOver(isQuicUrl, failedResponse, puffToken.server.name);
            statics.addStepTimeInfo(new PuffStepInfo("PuffFormUploader.reportQuicFail() :【 "
                    + (System.currentTimeMillis() - startTime) + " 】"));
            statics.quicFailOver = false;
            puffToken.server.serverUrlStack.nextServerUrl();
            PLog.debug("execute stage puffFormUploader retry, backupCount= " + puffToken.server.serverUrlStack.size());
            response = upload(bean, statics, puffToken, cancelSignal, callback, failedServerUrl);
            long uploadEndTime = System.currentTimeMillis();
            statics.addStepTimeInfo(new PuffStepInfo(new StringBuilder("PuffFormUploader.retryUpload() :【 ")
                    .append(uploadEndTime - startTime).append(" ,isSuccess:")
                    .append(response != null ? Boolean.valueOf(response.isSuccess()) : "null").append(" 】").toString()));
        }
        return response;
    }

}
