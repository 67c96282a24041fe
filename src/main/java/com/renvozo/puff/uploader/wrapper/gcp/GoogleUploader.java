/*
 * Uploads one file or content Uri in two steps. First it asks GoogleHttpClient for an upload
 * session and takes the session URL from the location header, then it sends the bytes there. Data
 * larger than one chunk goes through GoogleParallelUploader; anything else is sent in a single
 * uploadFile call. On 200 or 201 the response body is replaced by a JSON object with the session
 * domain and the token's access URL and key, and progress is pushed to 100; on failure the error
 * is tagged with the sub step that failed. init must run before startUpload, because it creates
 * the client.
 */
package com.renvozo.puff.uploader.wrapper.gcp;

import android.net.Uri;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffCall;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffStepInfo;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.uploader.library.dynamic.UploadException;
import com.renvozo.puff.uploader.library.net.GoogleHttpClient;
import com.renvozo.puff.uploader.library.net.PuffClient;
import com.renvozo.puff.uploader.wrapper.IPuffUploader;
import com.renvozo.puff.utils.PuffStatics;
import com.renvozo.puff.utils.PuffUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleUploader implements IPuffUploader {
    public static final String NAME = "gcs";

    private static final int STATUS_CODE_200 = 200;
    private static final int STATUS_CODE_201 = 201;

    private static final String TAG = "GoogleUploader";
    /**
     * Codes stored in Puff.Error.sub_step; they tell apart a failed session request from a failed
     * data upload.
     */
    private static final String SUB_STEP_FETCH_URL = "t";  // FETCH_UPLOAD_LOCATION
    private static final String SUB_STEP_UPLOAD_URL = "u"; // upload
    private GoogleHttpClient mPuffClient;
    private Puff.Server mServer;

    @Override
    public void init(PuffCall call, Puff.Server server, PuffConfig config, IOnInitOkHttpClientListener onInitOkHttpClientListener) {
        mServer = server;
        // This client is used for the session request, for single uploads and by the chunked
        // uploader.
        mPuffClient = new GoogleHttpClient(server, config);
    }

    @Override
    public Puff.Response startUpload(PuffCall puffCall) throws UploadException, IOException, JSONException {
        long startTime = System.currentTimeMillis();
        PuffStatics statics = puffCall.getStatics();
        if (statics != null) {
            statics.addStepInfo(new PuffStepInfo(TAG + ".startUpload()"));
        }
        PuffBean puffBean = puffCall.getPuffBean();
        Puff.Token token = puffCall.getCurrentToken();
        // The token's server, not the one given to init, supplies the chunk size and the session
        // request target.
        Puff.Server server = token.server;
        if (statics != null) {
            statics.tokenExpireTimemillis = token.expireTimeMillis;
        }
        final Puff.Response response = mPuffClient.fetchUploadLocation(server, puffCall.getStatics());
        if (statics != null) {
            statics.addStepTimeInfo(new PuffStepInfo(TAG + ".fetchUploadUrlResult() :【 " + (System.currentTimeMillis() - startTime) + " ,statusCode:" + response.statusCode + " 】"));
        }
        // Any code other than 200 or 201 returns the session response unchanged, apart from the
        // fetch sub step.
        if(!sessionCreatedSuccess(response.statusCode)) {
            if (response.error != null) {
                response.error.sub_step = SUB_STEP_FETCH_URL;
            }
            return response;
        }

        // The key is lowercase because the headers map comes from OkHttp's toMultimap; the first
        // value is used.
        String location = response.headers.get("location").get(0);
        //解析出来的domain
        String domain = obtainRemoteAddress(location);
        puffCall.getStatics().domainList.add(domain);
        GoogleDynamicSize dynamicSize;
        // A Uri takes priority over a file path.
        if (puffBean.getUri() != null) {
            dynamicSize = new GoogleDynamicSizeUri(puffBean.getUri(), server.getChunkSize(), puffBean.getFileSize());
        } else {
            dynamicSize = new GoogleDynamicSizeFile(puffBean.getFilePath(), server.getChunkSize(), puffBean.getFileSize());
        }
        //上传
        final Puff.Response uploadResponse;
        // Chunked only when the file is strictly larger than the rounded chunk size; release runs
        // even if that upload throws, closing any handle it opened. The single-request branch
        // never reads through dynamicSize.
        if (dynamicSize.isMultiPartUpload()) {
            try {
                uploadResponse = parallelUpload(location, server, puffCall, dynamicSize);
            } finally {
                dynamicSize.release();
            }
            if (statics != null) {
                puffCall.getStatics().addStepTimeInfo(new PuffStepInfo(TAG + ".parallelUpload() :【 " + (System.currentTimeMillis() - startTime) + " ,statusCode:" + (uploadResponse != null ? uploadResponse.statusCode : "null") + " 】"));
            }
        } else {
            uploadResponse = serialUpload(location, puffBean, puffCall);
            if (statics != null) {
                puffCall.getStatics().addStepTimeInfo(new PuffStepInfo(TAG + ".serialUpload() :【 " + (System.currentTimeMillis() - startTime) + " ,statusCode:" + (uploadResponse != null ? uploadResponse.statusCode : "null") + " 】"));
            }
        }
        // A null result is passed through with no sub step and no final timing entry.
        if (uploadResponse == null) {
            return null;
        }
        // On success the server's reply body is discarded; the caller gets data (scheme, host and
        // path of the session URL), accessUrl and key.
        if (sessionCreatedSuccess(uploadResponse.statusCode)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", domain);
            jsonObject.put("accessUrl", token.accessUrl);
            jsonObject.put("key", token.key);
            uploadResponse.response = jsonObject;

            if (puffCall.getCallback() != null) {
                PLog.warn("%s", "progress === > 100");
                // Reports 100 with the full file size, since GoogleProgressCallback stops at 99.
                puffCall.getCallback().onProgress(token.key, puffBean.getFileSize(), 100.0);
            }
        } else {
            if (uploadResponse.error != null) {
                uploadResponse.error.sub_step = SUB_STEP_UPLOAD_URL;
            }
        }
        if (statics != null) {
            puffCall.getStatics().addStepTimeInfo(new PuffStepInfo(TAG + ".upload() :【 " + (System.currentTimeMillis() - startTime) + " ,isSuccess:" + uploadResponse.isSuccess() + " 】"));
        }
        return uploadResponse;
    }

    private boolean sessionCreatedSuccess(int statusCode) {
        return statusCode == STATUS_CODE_200 || statusCode == STATUS_CODE_201;
    }

    /**
     * Keeps only scheme, host and path; port, query string and fragment are dropped.
     */
    private String obtainRemoteAddress(String uploadLocationUrl) {
        Uri uri = Uri.parse(uploadLocationUrl);
        String remoteInfo = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
        return remoteInfo;
    }

    /**
     * A Uri is read into a byte array first, while a path is passed on as a File.
     */
    private Puff.Response serialUpload(String uploadLocationUrl, PuffBean puffBean, PuffCall puffCall) {
        Uri uri = puffBean.getUri();
        File file;
        byte[] data;
        if (uri != null) {
            data = PuffUtils.uriToByteArray(puffBean);
            file = null;
        } else {
            data = null;
            file = new File(puffBean.getFilePath());
        }
        long fileSize = puffBean.getFileSize();
        PuffClient.PostParams params = new PuffClient.PostParams(file, data, fileSize);
        params.mimeType = "application/octet-stream";
        params.statics = puffCall.getStatics();
        return mPuffClient.uploadFile(uploadLocationUrl, params, new CancelSignal(puffCall),
                new GoogleProgressCallback(puffCall));
    }

    private Puff.Response parallelUpload(String location, Puff.Server server,
                                         PuffCall puffCall, GoogleDynamicSize dynamicSize)
            throws UploadException, IOException {
        // Each call gets a new uploader and progress callback, so uploadedBytes starts at zero.
        GoogleParallelUploader uploader = new GoogleParallelUploader(mPuffClient, dynamicSize);
        return uploader.upload(location, puffCall.getStatics(),
                new CancelSignal(puffCall), new GoogleProgressCallback(puffCall));
    }

    @Override
    public Puff.Server getServer() {
        return mServer;
    }

    /**
     * Reads the call's cancelled state at each check instead of copying it.
     */
    public static class CancelSignal implements PuffClient.CancelSignal {

        private PuffCall puffCall;

        public CancelSignal(PuffCall puffCall) {
            this.puffCall = puffCall;
        }

        @Override
        public boolean isCancelled() {
            return puffCall.isCancelled();
        }
    }

    /**
     * Turns per-request byte counts into overall progress: uploadedBytes is the offset of the
     * chunk being sent, and writtenBytes counts the bytes sent in the current request.
     */
    public static class GoogleProgressCallback implements PuffClient.BytesWrittenCallback {

        private long uploadedBytes = 0;
        private double curProgress = 0;
        private PuffCall puffCall;

        public GoogleProgressCallback(PuffCall puffCall) {
            this.puffCall = puffCall;
        }

        @Override
        public void onWrite(long writtenBytes) {
            final long fileSize = puffCall.getPuffBean().getFileSize();
            // Example: 1048576 already uploaded plus 262144 written of a 2621440-byte file gives
            // 0.5; a file size of zero gives 0.
            double percent = fileSize == 0 ? 0 : Math.min((double) (uploadedBytes + writtenBytes)/ fileSize, 1);
            // The byte count reported is the current request's bytes only, clipped to the file
            // size.
            final long writtenByte = fileSize <= 0 || writtenBytes < fileSize ? writtenBytes
                    : fileSize;

            // Capped at 0.99 so that only the success path in startUpload reports 100, and the max
            // below keeps progress from going backwards.
            if (percent >= 0.99f) {
                percent = 0.99f;
            }
            curProgress = Math.max(percent, curProgress);

            PuffStatics statics = puffCall.getStatics();
            // The total here includes bytes from earlier chunks.
            statics.bytesWritten = uploadedBytes + writtenBytes;
            Puff.Token token = puffCall.getCurrentToken();
            if (puffCall.getCallback() != null && token != null) {
                puffCall.getCallback().onProgress(token.key,
                        writtenByte, curProgress * 100);
                PLog.debug("GoogleProgressCallback.onWrite() call --> bytesWritten = " + writtenBytes +
                        ", uploadedSize = " + writtenByte +
                        ", statics.uploadedSize = " + statics.uploadedSize + ", fileSize = " + statics.fileSize + ", progress = " + percent);
            }
        }

        /**
         * Set to the new offset after each accepted chunk.
         */
        public void setUploadedBytes(long bytes) {
            uploadedBytes = bytes;
        }
    }
}
