/*
 * Uploads one file to an S3-compatible service as a parallel multipart upload, behind the
 * IPuffUploader interface. init builds or reuses a single AmazonS3Client with a custom retry rule,
 * region, endpoint and clock offset, and startUpload then runs multipartUpload, falling back once
 * to the server's backup URL on failure. multipartUpload initiates an upload or resumes one from a
 * local record, submits one task per missing part to a shared thread pool, and waits on a
 * CountDownLatch before completing or aborting. Part tasks read the shared fields currentBucket,
 * currentKey, currentUploadId and shouldExecute, so those must be set before any task is
 * submitted. The nested listeners turn SDK progress events into per-part state and a progress
 * percentage.
 */
package com.renvozo.puff.uploader.wrapper;

import android.text.TextUtils;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.AmazonWebServiceRequest;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.regions.Region;
import com.amazonaws.retry.PredefinedRetryPolicies;
import com.amazonaws.retry.RetryPolicy;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.internal.InputSubstream;
import com.amazonaws.services.s3.model.AbortMultipartUploadRequest;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.CompleteMultipartUploadRequest;
import com.amazonaws.services.s3.model.CompleteMultipartUploadResult;
import com.amazonaws.services.s3.model.InitiateMultipartUploadRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PartETag;
import com.amazonaws.services.s3.model.PartSummary;
import com.amazonaws.services.s3.model.UploadPartRequest;
import com.amazonaws.services.s3.model.UploadPartResult;
import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffCall;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffContext;
import com.renvozo.puff.PuffResourceUri;
import com.renvozo.puff.PuffS3CacheKeyGenerator;
import com.renvozo.puff.PuffStepInfo;
import com.renvozo.puff.error.PuffError;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.token.S3AWSCredentialsProvider;
import com.renvozo.puff.utils.ExecutorServiceManager;
import com.renvozo.puff.utils.PuffStatics;
import com.renvozo.puff.utils.PuffUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * S3Uploader 封装 为 IPuffUploader。
 */

public class S3UploaderImpl implements IPuffUploader {
    /**
     * 分片上传过程中进度回调的上限（百分比）。
     */
    private static final double UPLOAD_PART_FACTOR = 98.0D;
    private Puff.Server mServer;
    private AmazonS3Client s3Client;
    private S3OkHttpClient s3OkHttpClient;
    /**
     * Latch sized to the part count of the running upload; each part, whether cached, skipped or
     * finished, counts it down once, and PartProgressListener may also count it down after a
     * cancel.
     */
    private CountDownLatch parallelCountDown;
    private S3AWSCredentialsProvider mCredentialProvider;
    private PuffStatics mStatics;
    /**
     * Bucket, key and upload ID of the upload in progress; part tasks on pool threads read these,
     * so multipartUpload assigns them before submitting any task.
     */
    private String currentKey;
    private String currentBucket;
    private String currentUploadId;
    /**
     * Cleared by cancelPartUpload after the first failing part so queued part tasks skip their
     * work; reset to true at the start of every multipartUpload, including the backup-URL retry.
     */
    private final AtomicBoolean shouldExecute = new AtomicBoolean(true);
    /**
     * Replaced by the generator from the call's PuffConfig in startUpload whenever one is set
     * there.
     */
    private PuffS3CacheKeyGenerator puffS3CacheKeyGenerator = new DefaultPuffS3CacheKeyGenerator();

    @Override
    public boolean canCache() {
        return false;
    }

    @Override
    public Puff.Server getServer() {
        return mServer;
    }

    /**
     * init S3 : AWSCredentials and AmazonS3Client
     *
     * @param puffCall
     * @param server
     * @param puffConfig
     */
    @Override
    public void init(PuffCall puffCall, Puff.Server server, PuffConfig puffConfig, IOnInitOkHttpClientListener iOnInitOkHttpClientListener) {
        // The existing client is kept only when (there is no client, no earlier server, or the
        // same server object) and (no earlier server or the same URL); in any other case, such as
        // a different server object while a client exists, s3Client is cleared so getS3Client
        // builds a new one for the new endpoint.
        PLog.debug("S3 --> init，" + " url = " + server.url);
        // mServer 非空检查为了重建场景，如：S3云灾备，需要切云层级的时候
        if ((s3Client == null || mServer == null || mServer == server)
                && (mServer == null || mServer.url.equals(server.url))) {
            // not change service url.
        } else {
            PLog.debug("S3云灾备，切云重试 --> 重新初始化，" + "url = " + server.url + " , mServer.url = " + mServer.url);
            s3Client = null;
        }
        // Set before getS3Client because the new S3OkHttpClient is built from mServer.
        this.mServer = server;
        mCredentialProvider = new S3AWSCredentialsProvider();
        int timeOffset = 0;
        // The clock offset is in seconds: a configured value beyond five minutes wins (400 is used
        // as 400), a smaller one such as 120 is replaced by the global offset, and with
        // disableTimeOffset it stays 0, so no offset is applied.
        if (!puffConfig.disableTimeOffset) {
            int timeOffsetSeconds = puffConfig.timeOffset;
            if (Math.abs(timeOffsetSeconds) > 5 * 60) {
                // 超过5分钟，用配置的。没超过5分钟的用全局的
                timeOffset = timeOffsetSeconds;
            } else {
                timeOffset = PuffConfig.GLOBAL_TIME_OFFSET;
            }
        }
        // The returned client is not used here; getS3Client stores it in s3Client, and when a
        // client already exists none of these arguments take effect.
        getS3Client(mCredentialProvider, puffCall, puffConfig,
                server.region,
                server.url,
                (int) server.getConnectTimeoutMillis(),
                timeOffset,
                server.useVirtualHost);
    }

    @Override
    public Puff.Response startUpload(PuffCall puffCall) throws NoSuchAlgorithmException {
        // A generator from the config replaces the current one and stays for later calls on this
        // instance.
        if (puffCall.getPuffConfig().puffS3CacheKeyGenerator != null) {
            puffS3CacheKeyGenerator = puffCall.getPuffConfig().puffS3CacheKeyGenerator;
        }
        long start = 0;
        Puff.Server currentServer = null;
        Puff.Response originResponse = null;
        try {
            start = System.currentTimeMillis();
            Puff.Token currentToken = puffCall.getCurrentToken();
            currentServer = currentToken.server;
            // These statistics are written before the upload so they are recorded even when
            // innerStartUpload throws.
            int uploadThreadCount = currentServer.getUploadThreads();
            mStatics = puffCall.getStatics();
            mStatics.threads = uploadThreadCount;
            mStatics.mode = 2;
            mStatics.tokenExpireTimemillis = currentToken.expireTimeMillis;
            originResponse = innerStartUpload(puffCall);
        } catch (Exception ex) {
            // Any exception from the main upload, including NoSuchAlgorithmException, becomes a
            // network error response, so the backup check below always has a response to inspect.
            originResponse = PuffError.networkError(-4001, ex.getMessage());
            PLog.debug("innerStartUpload error: " + PuffUtils.getThrowableMessage(ex));
        }

        Puff.Response response = originResponse;

        // The backup attempt runs only after a failed, non-cancelled upload whose token server was
        // read; currentServer stays null when reading the token threw.
        if (!response.isSuccess() && !puffCall.isCancelled() && currentServer != null) {
            //AWS Backup , 上传失败 切备用地址重试
            response = backupUrlRetryIfNeed(puffCall, currentServer, response);
        }

        if (puffCall.getStatics() != null) {
            puffCall.getStatics().addStepTimeInfo(new PuffStepInfo("S3.startUpload()完整耗时:【 " +
                    (System.currentTimeMillis() - start) + " ," + "statusCode:" +
                    response.statusCode + " 】"));
        }
        return response;
    }

    /**
     * Points the existing client at backupUrl and runs the whole multipart upload again; with an
     * empty backupUrl the given response is returned as is. The endpoint change stays on s3Client
     * for later uploads on this instance.
     */
    private Puff.Response backupUrlRetryIfNeed(PuffCall puffCall, Puff.Server currentServer, Puff.Response response) throws NoSuchAlgorithmException {
        String backupObj = currentServer.backupUrl;
        if (!TextUtils.isEmpty(backupObj)) {
            long backUpStartTime = System.currentTimeMillis();
            s3Client.setEndpoint(backupObj);
            PLog.debug("使用backupUrl重新触发上传 --> backupUrl = " + backupObj +
                    " , statusCode = " + response.statusCode + " , \n原先url = " + currentServer.url);
            mStatics.addStepInfo(new PuffStepInfo("S3切备用地址"));
            try {
                // multipartUpload looks up the local cache again, so a record kept by an early
                // failure return lets this attempt resume the parts already sent.
                multipartUpload(puffCall);
                response = puffCall.getResponse();
            } catch (Exception ex) {
                response = PuffError.networkError(-4001, ex.getMessage());
                PLog.debug("backupUrl upload error: " + PuffUtils.getThrowableMessage(ex));
            }
            mStatics.addStepTimeInfo(new PuffStepInfo("S3.startUpload()备用地址耗时:【 " +
                    (System.currentTimeMillis() - backUpStartTime) + " ," + "statusCode:" +
                    (response != null ? response.statusCode : "null") + " 】"));
        }
        return response;
    }


    /**
     * Builds the success payload; with a token present, key and accessUrl come from it and data
     * from token.server.chunkDataUrl, while without a token key and data come from the SDK result
     * and accessUrl stays empty. url always repeats accessUrl.
     */
    private static JSONObject buildJsonResponse(CompleteMultipartUploadResult result, Puff.Token token, PuffCall puffCall) throws JSONException {
        if (result == null) {
            return null;
        }
        String etag = result.getETag();
        /**
         * 返回 data/key/type/etag/accessUrl/url.
         */
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("etag", etag);
        String chunkDataUrl = null;
        if (token != null && token.server != null) {
            chunkDataUrl = token.server.chunkDataUrl;
        } else {
            chunkDataUrl = result.getLocation();
        }
        String accessUrl = "", key = "", type = "";
        if (token != null) {
            key = token.key;
            accessUrl = token.accessUrl;
        } else {
            key = result.getKey();
        }
        jsonObject.put("data", chunkDataUrl);
        jsonObject.put("key", key);
        jsonObject.put("accessUrl", accessUrl);
        jsonObject.put("url", accessUrl);
        // PuffFileType
        type = puffCall.getPuffBean().getPuffFileType() != null ? puffCall.getPuffBean().getPuffFileType().getTag() : "";
        jsonObject.put("type", type);
        PLog.debug("S3 buildJsonResponse jsonObject: \n" + jsonObject.toString());
        return jsonObject;
    }

    private Puff.Response innerStartUpload(PuffCall puffCall)
            throws NoSuchAlgorithmException {
        PLog.debug("===== S3 Multiple Task mode ====");
        mStatics.addStepInfo(new PuffStepInfo("S3主Url上传"));
        // multipartUpload stores its outcome on puffCall instead of returning it, so the response
        // is read back from there.
        multipartUpload(puffCall);
        return puffCall.getResponse();
    }

    /**
     * get AWS S3 Client instance.
     *
     * @param mCredentialProvider
     * @param puffCall
     * @param puffConfig
     * @param region
     * @param s3Host
     * @param connectionTimeout
     * @param timeOffset
     * @param useVirtualHostStyle
     * @return
     */
    private AmazonS3Client getS3Client(S3AWSCredentialsProvider mCredentialProvider, PuffCall puffCall, PuffConfig puffConfig, String region, String s3Host, int connectionTimeout, int timeOffset, boolean useVirtualHostStyle) {
        // The client is built only once per instance; init clears s3Client to force a rebuild for
        // another endpoint.
        if (s3Client == null) {
            ClientConfiguration clientConfig = new ClientConfiguration();
            clientConfig.setEnableGzip(false);
            // A timeout below the SDK default is raised to that default, so this only ever
            // lengthens the connection timeout.
            if (connectionTimeout < clientConfig.getConnectionTimeout()) {
                connectionTimeout = clientConfig.getConnectionTimeout();
            }
            // Up to 3 retries with the SDK's default backoff, using the retry condition below; the
            // last argument tells the SDK to honour a max-error-retry value set on
            // ClientConfiguration.
            RetryPolicy retryPolicy = new RetryPolicy(new S3SDKDefaultRetryCondition(), PredefinedRetryPolicies.DEFAULT_BACKOFF_STRATEGY, 3, true);
            clientConfig.setRetryPolicy(retryPolicy);
            clientConfig.setConnectionTimeout(connectionTimeout);
            int socketTimeout = (int) puffConfig.uploadReadTimeoutMillis;
            clientConfig.setSocketTimeout(socketTimeout);
            Region regionInstance = null;
            // 通过反射调用 Region 的私有构造方法创建实例
            try {
                // Region is built from its non-public (name, domain) constructor so the custom
                // host becomes its domain; if reflection fails in any way the failure is only
                // printed and the known region looked up by name is used.
                Constructor<Region> declaredConstructor = Region.class.getDeclaredConstructor(String.class, String.class);
                declaredConstructor.setAccessible(true);
                regionInstance = declaredConstructor.newInstance(region, s3Host);
                PLog.warn(regionInstance.getClass().getSimpleName() + " 实例创建成功！");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            if (regionInstance == null) {
                regionInstance = Region.getRegion(region);
            }
            PLog.debug("getS3Client timeout = " + connectionTimeout + " " + socketTimeout + ", regionName =" + region + ", region is null? = " + (regionInstance == null) + ", useVirtualHost = " + useVirtualHostStyle);
            // The client sends its requests through this S3OkHttpClient, and cancelPartUpload
            // cancels in-flight part requests through the same object.
            s3OkHttpClient = new S3OkHttpClient(puffCall, mServer, puffConfig, clientConfig);
            // setCustomEndPoint
            s3Client = new AmazonS3Client(mCredentialProvider, regionInstance, clientConfig, s3OkHttpClient);
            s3Client.setEndpoint(s3Host);
            // Path-style addressing is used unless the server asks for virtual-host style, and
            // chunked encoding is turned off for every request.
            S3ClientOptions clientOptions = S3ClientOptions.builder()
                    .setPathStyleAccess(!useVirtualHostStyle).disableChunkedEncoding().build();
            s3Client.setS3ClientOptions(clientOptions);
            if (timeOffset != 0) {
                s3Client.setTimeOffset(timeOffset);
                PLog.debug("setTimeOffset = " + timeOffset);
            }
            PLog.debug("pathStyleAccess = " + clientOptions.isPathStyleAccess());
        }
        return s3Client;
    }

    //Custom Request SDK RetryCondition. 自定义RetryCondition，IOException为真会触发重试
    public static class S3SDKDefaultRetryCondition implements RetryPolicy.RetryCondition {
        @Override
        public boolean shouldRetry(AmazonWebServiceRequest request, AmazonClientException exception, int retries) {
            // Any client exception caused by an IOException is retried; every other case falls
            // back to the SDK's default decision.
            if (exception.getCause() instanceof IOException) {
                return true;
            }
            return PredefinedRetryPolicies.DEFAULT_RETRY_CONDITION.shouldRetry(request, exception, retries);
        }
    }

    /**
     * Receives SDK progress events for one part and forwards them to the shared
     * MultiUploadListener, identifying the part by its 1-based number.
     */
    public static class PartProgressListener implements ProgressListener {
        private final int mPartNumber;
        private final MultiUploadListener mHostListener;

        private PartProgressListener(int partNumber, MultiUploadListener hostListener) {
            this.mPartNumber = partNumber;
            this.mHostListener = hostListener;
        }

        @Override
        public void progressChanged(ProgressEvent progressEvent) {
            boolean isCancel = false;
            // After a cancel, every event decrements the latch while its count is above zero and
            // is then dropped, so the thread awaiting in multipartUpload is released without
            // waiting for parts to end.
            if (mHostListener != null) {
                isCancel = mHostListener.puffCall.isCancelled();
                CountDownLatch countDownLatch = mHostListener.parallelCountDown;
                if (countDownLatch != null && isCancel) {
                    if (countDownLatch.getCount() > 0) {
                        PLog.warn("PartProgressListener countDown, count + "+mHostListener.parallelCountDown.getCount());
                        mHostListener.parallelCountDown.countDown();
                    }
                    return;
                }
            }
            if (mHostListener == null) {
                PLog.warn("PartProgressListener# "+mPartNumber+" : mHostListener is null");
                return;
            }
            int eventCode = progressEvent.getEventCode();
            PLog.debug("PartProgressListener#" + mPartNumber + " -EventCode = " + eventCode);
            // Code 2048 marks the part as successful and 4096 records an error for it; 32 is only
            // logged, and every other code is treated as a count of newly transferred bytes.
            if (eventCode == 2048) {
                mHostListener.onPartUploadComplete(this.mPartNumber);
            } else if (eventCode == 32) {
                PLog.warn("PartProgressListener#" + mPartNumber + " : connection reset");
            } else if (eventCode == 4096) {
                mHostListener.onErrorCalled(this.mPartNumber, eventCode);
            } else {
                long bytesUploaded = progressEvent.getBytesTransferred();
                mHostListener.onProgressChanged(bytesUploaded);
            }
        }
    }

    /**
     * Shared by all parts of one upload: it sums transferred bytes for progress callbacks and
     * keeps one state slot per part, -1 untouched, 0 finished, and a positive event code for a
     * failure.
     */
    public static class MultiUploadListener {
        private final String key;
        private final long totalBytes;
        private final AtomicLong bytesUploaded = new AtomicLong();
        private final int STATE_INITIAL = -1;
        private final int STATE_SUCCESS = 0;
        private final AtomicIntegerArray partNotifyMark;
        /**
         * Volatile because part threads set it and other part threads read it; once true, progress
         * callbacks stop.
         */
        private volatile boolean uploadError = false;

        public final PuffCall puffCall;
        public final CountDownLatch parallelCountDown;

        private MultiUploadListener(PuffCall puffCall, long fileLength, int blockCount, CountDownLatch countDownLatch) {
            this.puffCall = puffCall;
            key = this.puffCall.getCurrentToken().key;
            totalBytes = fileLength;
            int[] partNumberArray = new int[blockCount];
            Arrays.fill(partNumberArray, STATE_INITIAL);
            partNotifyMark = new AtomicIntegerArray(partNumberArray);
            parallelCountDown = countDownLatch;
        }

        /**
         * Only the first error across the whole upload is stored, and only if that part had not
         * yet reached another state; later errors from other parts leave their slots untouched.
         */
        public void onErrorCalled(int partNumber, int errorCode) {
            if (!uploadError) {
                uploadError = true;
                int partNumberSubOne = partNumber - 1;
                if (partNotifyMark.get(partNumberSubOne) == STATE_INITIAL) {
                    partNotifyMark.set(partNumberSubOne, errorCode);
                }
            }
        }

        public void onPartUploadComplete(int partNumber) {
            // partNumber is 1-based while the slots are 0-based, hence the minus one.
            partNotifyMark.set(partNumber - 1, STATE_SUCCESS);
        }

        public void onProgressChanged(long offset) {
            Puff.Callback callback = puffCall.getCallback();
            boolean canceled = puffCall.isCancelled();
            // Progress is reported only with a callback, no cancel and no recorded error, so after
            // the first part error the percentage stops moving.
            if (callback != null && !canceled && !uploadError) {
                // 此处进度至多回调98
                long uploaded = bytesUploaded.addAndGet(offset);
                // The sum is scaled to 98 at most, leaving room for the completion step: with 1000
                // total bytes and 500 sent the percent is 49.0, and a sum above the total still
                // reports 98.
                double percent = Math.min(uploaded * UPLOAD_PART_FACTOR / totalBytes, UPLOAD_PART_FACTOR);
                callback.onProgress(key, uploaded, percent);
            }
        }

        /**
         * Returns the first positive part code as the error; when no part recorded one, as in
         * states [0, -1, 0], the code becomes 1 and the message names the part-count mismatch.
         */
        public Puff.Error newPuffResponseIfError() {
            int errorCode = STATE_SUCCESS;
            for (int i = 0; i < partNotifyMark.length(); i++) {
                if (partNotifyMark.get(i) > STATE_SUCCESS) {
                    errorCode = partNotifyMark.get(i);
                    break;
                } else {
                    errorCode = STATE_SUCCESS;
                }
            }
            errorCode = (errorCode == STATE_SUCCESS) ? STATE_SUCCESS + 1 : errorCode;
            return new Puff.Error("upload", transformMsgByErrorCode(errorCode), errorCode);
        }

        /**
         * Only 4096 and 32 have fixed messages; any other code, including the fallback 1, gets the
         * mismatch text with the code appended.
         */
        public String transformMsgByErrorCode(int errorCode) {
            String errorMsg;
            switch (errorCode) {
                case 4096:
                    errorMsg = "upload failed";
                    break;
                case 32:
                    errorMsg = "connect reset";
                    break;
                default:
                    errorMsg = "partETags.size() != blockCount ，errorCode = " + errorCode;
            }
            return errorMsg;
        }
    }

    private void multipartUpload(final PuffCall puffCall) throws NoSuchAlgorithmException {

        // Reset first so parts of this run are not skipped because of a failure in an earlier run
        // on this instance.
        shouldExecute.set(true);
        final PuffBean bean = puffCall.getPuffBean();
        long fileSize = bean.getFileSize();
        Puff.Token token = puffCall.getCurrentToken();

        // 单块分配上传数据块大小
        final long blockSize = mServer.getBlockSize();

        PLog.debug("blockSize = %d", blockSize);

        // 数据块分片数量
        final int blockCount;
        // 最后一个数据块大小
        long lastPartSize = fileSize % blockSize;
        if (lastPartSize == 0) {
            blockCount = (int) (fileSize / blockSize);
            lastPartSize = blockSize;
        } else {
            blockCount = (int) (fileSize / blockSize) + 1;
        }

        // 某个分块上传彻底失败的异常信息
        final List<String> partErrorMessage = new ArrayList<>();
        // 设置 AWS S3 密钥
        mCredentialProvider.setCredentials(token.credentials);
        final boolean s3LocalCacheEnable = isS3LocalCacheEnable(token, puffCall.getPuffConfig());

        //  生成缓存key，也用于saveRecord
        String cacheKey = puffS3CacheKeyGenerator.generateKey(bean);
        PLog.debug("s3Uploader multipartUpload call " + bean.getFilePath() + " " + bean.getUri() + " " + bean.getModule() + " " + bean.getPuffFileType());

        // 读取缓存
        S3CacheData cacheData = null;
        if (isS3LocalCacheEnable(token, puffCall.getPuffConfig())) {
            // Returns previously uploaded parts for this key and file size, or null, in which case
            // a fresh upload is initiated.
            cacheData = PuffS3UploadCache.listAlreadyUploadParts(PuffContext.getContext(), this.s3Client, cacheKey, bean.getFileSize());
        }

        // 初始化分段上传id & 缓存当前上传id
        Map<Integer, PartSummary> alreadyUploadParts = null;
        if (cacheData != null) {
            // When resuming, the token rebuilt from the record replaces the current one, so
            // bucket, key and upload ID all come from the earlier upload.
            token = cacheData.toToken();
            currentUploadId = cacheData.getPartListing().getUploadId();
            alreadyUploadParts = cacheData.getAlreadyUploadParts();
        } else {
            // Step 1: Initialize.
            ObjectMetadata objectMetadata = new ObjectMetadata();
            objectMetadata.setContentType(PuffUtils.getMimeType(bean));
            // The object is public-read only when the token's server is marked public, otherwise
            // private.
            CannedAccessControlList accessACL = token.server.isPublic ? CannedAccessControlList.PublicRead : CannedAccessControlList.Private;
            InitiateMultipartUploadRequest initRequest = new InitiateMultipartUploadRequest(token.bucket, token.key).withObjectMetadata(objectMetadata).withCannedACL(accessACL);//设置访问权限
            currentUploadId = s3Client.initiateMultipartUpload(initRequest).getUploadId();
            // 缓存uploadId & key & bucket
            if (currentUploadId != null && isS3LocalCacheEnable(token, puffCall.getPuffConfig())) {
                PuffS3UploadCache.saveRecord(PuffContext.getContext(), cacheKey, new S3CacheData(currentUploadId, bean.getFileSize(), token));
            }
        }

        parallelCountDown = new CountDownLatch(blockCount);

        // 获取上传线程池
        final int uploadThreads = mServer.getUploadThreads();
        // The pool is handed back through releaseExecutorServiceIfNeed only after the latch opens.
        final ExecutorService executorService = ExecutorServiceManager.getInstance().getExecutorService(uploadThreads);// 在 release

        MultiUploadListener hostListener = new MultiUploadListener(puffCall, fileSize, blockCount, parallelCountDown);

        final List<PartETag> partETags = new ArrayList<PartETag>();

        // Set when any part fails with an AmazonServiceException; it decides below whether the
        // record is dropped and the upload aborted.
        final AtomicBoolean serverErrorFlag = new AtomicBoolean(false);
        currentKey = token.key;
        currentBucket = token.bucket;

        PuffStatics puffStatics = puffCall.getStatics();
        puffStatics.addStepInfo(new PuffStepInfo("S3.multipartUpload()"));

        // Parts found in the cache are not sent again: their ETag is added, their size counts
        // toward progress and the latch is counted down at once.
        final Map<Integer, PartSummary> cache = alreadyUploadParts;
        for (int i = 0; i < blockCount; i++) {
            // (i+1) < blockCount
            final boolean uploadNormalDataBlock = (i == blockCount - 1) ? false : true;
            final long partSize = uploadNormalDataBlock ? blockSize : lastPartSize;
            final long fileOffset = i * blockSize;
            final int partIndex = i + 1;

            if (cache != null && cache.containsKey(partIndex)) {
                final PartSummary summary = cache.get(partIndex);
                // partETags and partErrorMessage are guarded by this instance's monitor because
                // pool threads add to them concurrently.
                synchronized (S3UploaderImpl.this) {
                    partETags.add(new PartETag(partIndex, summary.getETag()));
                }
                hostListener.onProgressChanged(summary.getSize());
                parallelCountDown.countDown();
            } else {
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        // A part that starts after a cancel or after another part failed is
                        // skipped but still counts down, keeping the latch count matched to
                        // blockCount.
                        if (puffCall.isCancelled() || !shouldExecute.get()) {
                            parallelCountDown.countDown();
                            return;
                        }
                        try {
                            UploadPartRequest uploadRequest;
                            // uri resource
                            if (bean.getPuffResource() instanceof PuffResourceUri && bean.getUri() != null) {
                                // URI resources are read through a stream limited to this part's
                                // byte range; the final true closes the source stream with the
                                // substream.
                                InputSubstream inputSubstream = new InputSubstream(new RepeatableUriInputStream(PuffContext.getContext(), bean.getUri()), fileOffset, partSize, true);
                                uploadRequest = (UploadPartRequest) new UploadPartRequest()
                                        .withBucketName(currentBucket)
                                        .withInputStream(inputSubstream)
                                        .withFileOffset(fileOffset)
                                        .withKey(currentKey).withPartNumber(partIndex).withPartSize(partSize)
                                        .withUploadId(currentUploadId)
                                        .withGeneralProgressListener(new PartProgressListener(partIndex, hostListener));
                            } else {
                                uploadRequest = (UploadPartRequest) new UploadPartRequest()
                                        .withBucketName(currentBucket)
                                        .withFile(new File(bean.getFilePath())) // local path
                                        .withFileOffset(fileOffset)
                                        .withKey(currentKey).withPartNumber(partIndex).withPartSize(partSize)
                                        .withUploadId(currentUploadId)
                                        .withGeneralProgressListener(new PartProgressListener(partIndex, hostListener));
                            }

                            // Upload part and add response to our list.
                            UploadPartResult uploadResult = s3Client.uploadPart(uploadRequest);
                            synchronized (S3UploaderImpl.this) {
                                partETags.add(new PartETag(uploadResult.getPartNumber(), uploadResult.getETag()));
                            }
                            PLog.debug("uploadPartResult partNumber = %d, etag = %s, threadId = %d", uploadResult.getPartNumber(), uploadResult.getETag(), Thread.currentThread().getId());
                        } catch (Exception e) {
                            if (e instanceof AmazonServiceException) {
                                //onServerError
                                serverErrorFlag.set(true);
                            }
                            PLog.warn(e, "uploadPart failed");
                            String throwableMessage = e.getMessage() + "\n" + PuffUtils.getThrowableMessage(e);
                            synchronized (S3UploaderImpl.this) {
                                partErrorMessage.add(throwableMessage);
                                puffStatics.addStepInfo(new PuffStepInfo("S3 partUpload failed."));
                            }
                            // The first failing part cancels in-flight requests and stops parts
                            // not yet started, so one failure ends the whole upload quickly.
                            cancelPartUpload(currentBucket, currentKey, currentUploadId);
                        }
                        // Runs after both success and a caught exception, so each submitted part
                        // counts the latch down once.
                        parallelCountDown.countDown();
                    }

                });
            }
        }

        try {
            PLog.debug("uploadPartResult complete waiting...blockCount = %d", blockCount);
            // 等待所有分片结束
            parallelCountDown.await();
            ExecutorServiceManager.getInstance().releaseExecutorServiceIfNeed(executorService, uploadThreads);
            PLog.debug("uploadPartResult complete notify..");
            // With the cache enabled a cancel keeps the upload on the server, and the early return
            // also skips deleting the record, so a later call can resume it.
            if (puffCall.isCancelled()) {
                // 缓存开启时，取消上传不 abort，保留已上传的分片
                if (!s3LocalCacheEnable) {
                    abortMultipartUpload(currentBucket, currentKey, currentUploadId);
                }
                puffStatics.setUserCancelled();
                PLog.debug("uploadPartResult cancel notify..");
                puffCall.setResponse(new Puff.Response(new Puff.Error("userCancel", "User Canceled", -2)));
                return;
            }
            // Fewer ETags than parts means a part failed or was skipped; note that this return
            // also keeps the local record.
            if (partETags.size() != blockCount) {
                // A resumed upload that met a server error drops its record; a fresh upload or a
                // server error aborts the server upload, while a resumed upload failing without a
                // server error keeps both for the next try.
                if (cacheData != null && serverErrorFlag.get()) {
                    PuffS3UploadCache.deleteRecord(PuffContext.getContext(), cacheKey);
                }
                //如果上传缓存无效 或者 ServerError, 统一调用abort。
                if (cacheData == null || serverErrorFlag.get()) {
                    abortMultipartUpload(currentBucket, currentKey, currentUploadId);
                }
                Puff.Error error = hostListener.newPuffResponseIfError();
                String partErrorMsg = fillPartErrorIfNeed(partErrorMessage, error);
                error.message = partErrorMsg;
                puffCall.setResponse(new Puff.Response(error));
                PLog.warn("aws s3 upload error  = " + puffCall.getResponse());
                return;
            }

            // Step 3: complete 完成上传
            CompleteMultipartUploadRequest completeRequest = new CompleteMultipartUploadRequest(currentBucket, currentKey, currentUploadId, partETags);
            // An empty listener, so no progress events are handled during completion.
            completeRequest.setGeneralProgressListener(new ProgressListener() {
                @Override
                public void progressChanged(ProgressEvent progressEvent) {
                }
            });
            CompleteMultipartUploadResult completeMultipartUploadResult = s3Client.completeMultipartUpload(completeRequest);
            final JSONObject jsonObject = buildJsonResponse(completeMultipartUploadResult, token, puffCall);
            puffCall.setResponse(new Puff.Response(200, jsonObject));
        } catch (Exception e) {
            e.printStackTrace();
            String throwableMessage = e.getMessage() + "\n" + PuffUtils.getThrowableMessage(e);
            // The status code is chosen from the exception's cause, and any part failure messages
            // are appended.
            Puff.Error puffError = new Puff.Error("upload", throwableMessage, PuffError.statusCodeByThrowable(e.getCause()));
            String partErrorMsg = fillPartErrorIfNeed(partErrorMessage, puffError);
            puffError.message = partErrorMsg;
            puffCall.setResponse(new Puff.Response(puffError));
            puffStatics.addStepInfo(new PuffStepInfo("S3 multipartUpload failed."));
        }
        // 完成上传或者失败，删除已上传缓存
        if (s3LocalCacheEnable) {
            PuffS3UploadCache.deleteRecord(PuffContext.getContext(), cacheKey);
        }
    }

    /**
     * Appends all part failure messages, joined by ", ", to the error's message, e.g. "message = X
     * \n , partErrorMessage = A, B"; with no part messages the message is unchanged. It both sets
     * error.message and returns it.
     */
    private String fillPartErrorIfNeed(List<String> partErrorMessage, Puff.Error error) {
        String errorMessage = error.message;
        if (partErrorMessage.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int j = 0; j < partErrorMessage.size(); j++) {
                if (j != 0) {
                    stringBuilder.append(", ");
                }
                stringBuilder.append(partErrorMessage.get(j));
            }
            errorMessage = "message = " + errorMessage + " \n , partErrorMessage = " + stringBuilder.toString();
            error.message = errorMessage;
        }
        return errorMessage;
    }


    private void cancelPartUpload(String bucket, String key, String uploadId) {
        // 取消正在进行的分片请求，并阻止后续分片执行
        s3OkHttpClient.cancelUploadRequest();
        shouldExecute.set(false);
    }

    /**
     * token 未指定时使用配置中的开关
     *
     * @param puffConfig
     * @param token
     * @return
     */
    private boolean isS3LocalCacheEnable(Puff.Token token, PuffConfig puffConfig) {
        // A non-null per-token flag overrides the config switch.
        Boolean cacheEnableValue = token.enableS3LocalCache;
        if (cacheEnableValue == null) {
            return puffConfig.enableS3LocalCache;
        }
        return cacheEnableValue;
    }

    private void abortMultipartUpload(String bucketName, String keyName, String uploadId) {
        // Failures are only printed, so an abort error never replaces the response already chosen
        // by the caller.
        try {
            PLog.debug("Multipart upload aborted, keyName = " + keyName
                    + " , uploadId = " + uploadId);
            s3Client.abortMultipartUpload(new AbortMultipartUploadRequest(bucketName, keyName, uploadId));
            PLog.debug("Multipart upload aborted.");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            PLog.debug("Multipart upload aborted failed.");
        }
    }
}
