/*
 * Uploads the content of one PuffCall, either in a single request or in blocks, and turns a
 * successful result into the JSON reply the caller receives. init must run first, because it
 * stores the server and creates the AzureHttpClient that both paths use. startUpload builds an
 * AzureDynamicSize from the bean's Uri or file path and the server's chunk size. If that object
 * reports a multipart upload, AzureParallelUploader does the work; otherwise uploadFile sends the
 * whole content at once. CancelSignal and AzureProgressCallback adapt the PuffCall to the client's
 * cancel and byte-count hooks, and step timings are recorded whenever the call has statics.
 */
package com.renvozo.puff.uploader.wrapper.azure;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffCall;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffStepInfo;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.uploader.library.dynamic.UploadException;
import com.renvozo.puff.uploader.library.net.AzureHttpClient;
import com.renvozo.puff.uploader.library.net.PuffClient;
import com.renvozo.puff.uploader.wrapper.IPuffUploader;
import com.renvozo.puff.utils.PuffStatics;
import com.renvozo.puff.utils.PuffUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AzureUploader implements IPuffUploader {
    public static final String NAME = "azure";
    private static final String TAG = "AzureUploader";
    /**
     * Values for the error's sub_step; only SUB_STEP_UPLOAD_URL is set here, when an upload fails.
     */
    private static final String SUB_STEP_FETCH_URL = "t";
    private static final String SUB_STEP_UPLOAD_URL = "u";
    private AzureHttpClient mPuffClient;
    private Puff.Server mServer;
    private final static int STATUS_CODE_200 = 200;//文件上传完成
    private final static int STATUS_CODE_201 = 201;//数据块上传完成

    public AzureUploader() {
    }

    @Override
    public Puff.Server getServer() {
        return mServer;
    }

    @Override
    public void init(PuffCall call, Puff.Server server, PuffConfig config, IOnInitOkHttpClientListener listener) {
        this.mServer = server;
        this.mPuffClient = new AzureHttpClient(server, config);
    }

    /**
     * A 200 or 201 from either path counts as success and triggers the JSON result.
     */
    private boolean sessionCreatedSuccess(int statusCode) {
        return statusCode == STATUS_CODE_200 || statusCode == STATUS_CODE_201;
    }

    /**
     * 串行上传
     *
     * @param newServer 上传地址
     * @param newToken  服务器信息
     * @param puffBean  上传的数据
     * @param call      会话
     * @return 上传结果
     */
    private Puff.Response serialUpload(String newServer, Puff.Server newToken, PuffBean puffBean, PuffCall call) {
        Puff.Response res;
        // A Uri source is read fully into memory as bytes, while a path source is passed as a
        // File, so exactly one of data and file is non-null.
        final boolean isUriUpload = puffBean.getUri() != null;
        File file = null;
        byte[] data = null;
        if (isUriUpload) data = PuffUtils.uriToByteArray(puffBean);
        else file = new File(puffBean.getFilePath());
        long contentLength = puffBean.getFileSize();
        PuffClient.PostParams p = new PuffClient.PostParams(file, data, contentLength);
        p.mimeType = "application/octet-stream";
        p.statics = call.getStatics();
        // The headers come from the Puff.Server passed in as newToken and may be null.
        p.headers = newToken.headerFields;
        res = mPuffClient.uploadFile(newServer, p,
                new CancelSignal(call), new AzureProgressCallback(call));
        return res;
    }

    /**
     * Creates a new AzureParallelUploader for each call, sharing this uploader's client; newSign
     * supplies the block headers and newServer is the url the blocks are PUT to.
     */
    private Puff.Response parallelUpload(String newServer, Puff.Server newSign,
                                         PuffCall call, AzureDynamicSize dynamicSize)
            throws UploadException, IOException {
        Puff.Response res;
        AzureParallelUploader pu = new AzureParallelUploader(mPuffClient, dynamicSize);
        res = pu.upload(newSign, newServer, call.getStatics(), new CancelSignal(call),
                new AzureProgressCallback(call));
        return res;
    }

    @Override
    public Puff.Response startUpload(PuffCall call) throws UploadException, IOException, JSONException {
        Puff.Response res = null;
        // Every timing logged below is measured from this start time, so the durations are
        // cumulative.
        long start = System.currentTimeMillis();
        PuffStatics statics = call.getStatics();
        if (statics != null) {
            call.getStatics().addStepInfo(new PuffStepInfo("AzureUploader.startUpload()"));
        }

        final PuffBean puffBean = call.getPuffBean();
        Puff.Token newToken = call.getCurrentToken();
        Puff.Server newSign = newToken.server;
        if (statics != null) {
            call.getStatics().tokenExpireTimemillis = newToken.expireTimeMillis;
        }

        final String newServer = newSign.url;
        if (statics != null) {
            call.getStatics().domainList.add(newServer);
        }
        //创建操作类对象，内部缓存输入流
        AzureDynamicSize dynamicSize;
        // The Uri is checked first, so a bean with both a Uri and a path is read from the Uri; the
        // server's chunk size decides whether the multipart path is chosen.
        if (puffBean.getUri() != null) {
            dynamicSize = new AzureDynamicSizeUri(puffBean.getUri(), newSign.getChunkSize(), puffBean.getFileSize());
        } else {
            dynamicSize = new AzureDynamicSizeFile(puffBean.getFilePath(), newSign.getChunkSize(), puffBean.getFileSize());
        }
        //分片上传
        if (dynamicSize.isMultiPartUpload()) {
            PLog.debug("%s", "AzureUploader startUpload 多数据块上传");
            try {
                // Exceptions from the block upload reach the caller only after the finally block
                // has run.
                res = parallelUpload(newServer, newSign, call, dynamicSize);
                if (statics != null) {
                    call.getStatics().addStepTimeInfo(new PuffStepInfo("AzureUploader.parallelUpload() :【 "
                            + (System.currentTimeMillis() - start) + " "
                            + ",statusCode:" + (res != null ? res.statusCode : "null") + " 】"));
                }
            } finally {
                // The buffered input held by dynamicSize is released here, whether the block
                // upload returns or throws.
                dynamicSize.release();
            }
        } else {
            //普通上传
            PLog.debug("%s", "AzureUploader startUpload 单数据块上传");
            res = serialUpload(newServer, newSign, puffBean, call);
            if (statics != null) {
                call.getStatics().addStepTimeInfo(new PuffStepInfo("AzureUploader.serialUpload() :【 "
                        + (System.currentTimeMillis() - start) + " "
                        + ",statusCode:" + (res != null ? res.statusCode : "null") + " 】"));
            }
        }

        // A null result is returned unchanged, with no JSON and no error tagging.
        if (res != null) {
            if (sessionCreatedSuccess(res.statusCode)) {
                // On success the raw reply is replaced by a JSON object holding the signed url,
                // the server's chunkDataUrl, the access url and the key.
                JSONObject o = new JSONObject();

                o.put("signedUrl", newServer);
                o.put("data", newSign.chunkDataUrl);
                o.put("accessUrl", newToken.accessUrl);
                o.put("key", newToken.key);

                res.response = o;

                if (call.getCallback() != null) {
                    PLog.warn("%s", "progress === > 100");
                    // Full progress is reported only here, because onWrite caps progress at 99
                    // percent.
                    call.getCallback().onProgress(newToken.key, puffBean.getFileSize(), 100);
                }
            } else {
                if (res.error != null) {
                    // Failures are tagged with the upload sub-step.
                    res.error.sub_step = SUB_STEP_UPLOAD_URL;
                }
            }

            if (statics != null) {
                call.getStatics().addStepTimeInfo(new PuffStepInfo("AzureUploader.upload() :【 " + (System.currentTimeMillis() - start) + " " + ",isSuccess:" + res.isSuccess() + " 】"));
            }
        }
        return res;
    }


    /**
     * Lets the client's body writes poll the PuffCall for cancellation, reading the call's current
     * state on each check.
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

    public static class AzureProgressCallback implements PuffClient.BytesWrittenCallback {
        private PuffCall puffCall;
        /**
         * Bytes in blocks already confirmed, set by AzureParallelUploader; on the single-request
         * path it stays 0.
         */
        private long uploadedBytes = 0;
        /**
         * Highest progress reported so far, kept so that reported progress never goes backwards
         * between writes.
         */
        private double curProgress = 0;

        public AzureProgressCallback(PuffCall puffCall) {
            this.puffCall = puffCall;
        }

        @Override
        public void onWrite(long bytesWritten) {

            long fileSize = puffCall.getPuffBean().getFileSize();

            double progress;
            // A zero-size file reports 0, which avoids a division that would yield NaN.
            if (fileSize == 0) progress = 0;
            else progress = Math.min((bytesWritten + uploadedBytes) / (double) fileSize, 1);

            // The reported size is bytesWritten alone, capped at the file size: for a 10 MB file,
            // 12 MB written reports 10 MB.
            long uploadedSize = (fileSize > 0 && bytesWritten >= fileSize) ? fileSize : bytesWritten;

            // Example: with 4 MB confirmed and 1 MB written of a 10 MB file, progress is 0.5 and
            // 50 is reported; anything from 0.99 up is held at 0.99 until startUpload reports
            // completion.
            if (progress >= 0.99f) progress = 0.99f;
            curProgress = Math.max(progress, curProgress);
            PuffStatics statics = puffCall.getStatics();
            // Statistics receive the running total across all blocks, not just the current one.
            statics.bytesWritten = uploadedBytes + bytesWritten;
            Puff.Token currentToken = puffCall.getCurrentToken();
            if (puffCall.getCallback() != null && currentToken != null) {
                puffCall.getCallback().onProgress(currentToken.key, uploadedSize, 100 * curProgress);
                PLog.debug("AzureProgressCallback.onWrite() call --> bytesWritten = " + bytesWritten
                        + ", uploadedSize = " + uploadedSize + ", statics.uploadedSize = "
                        + statics.uploadedSize + ", fileSize = " + statics.fileSize + ", progress = " + progress);
            }
        }

        /**
         * Called by the block uploader after each confirmed block with the running total of
         * confirmed bytes.
         */
        public void setUploadedBytes(long uploadedBytes) {
            this.uploadedBytes = uploadedBytes;
        }
    }

}
