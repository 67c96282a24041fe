/*
 * Runs one upload task. It keeps the task bean, an ordered token array with a cursor, retry
 * counters, upload statistics and the final response. execute() runs the interceptor chain in a
 * loop and retries after a wait while the retry limit allows. A FileExistsException on the first
 * attempt causes one token refresh from TokenCache. Token state is read and changed under the
 * call's own lock. WrapCallback forwards events to the caller's callback, feeds progress into the
 * statistics and can report to APM.
 */
package com.renvozo.puff;

import android.text.TextUtils;
import android.util.Pair;


import com.renvozo.puff.error.FileExistsException;
import com.renvozo.puff.error.PuffError;
import com.renvozo.puff.interceptor.Interceptor;
import com.renvozo.puff.interceptor.PuffChain;
import com.renvozo.puff.interceptor.PuffCommand;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.quic.CronetNetworkManager;
import com.renvozo.puff.token.TokenCache;
import com.renvozo.puff.uploader.library.utils.NetworkUtils;
import com.renvozo.puff.uploader.wrapper.IPuffUploader;
import com.renvozo.puff.utils.PuffApmStatistics;
import com.renvozo.puff.utils.PuffStatics;
import com.renvozo.puff.utils.UploadUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class PuffCall implements Puff.Call {
    /**
     * Puff实例
     */
    private final PuffImpl mPuffImpl;

    /**
     * 任务
     */
    private final PuffBean mPuffBean;

    /**
     * 封装后的回调
     */
    private volatile WrapCallback mCallback;

    /**
     * 任务的执行结果
     */
    private volatile Puff.Response mResponse;
    /**
     * Ordered tokens and the cursor into them; getCurrentToken returns null once tokenIndex is
     * past the end.
     */
    private volatile Puff.Token[] tokens;
    private volatile boolean isCancelled = false;
    private volatile int tokenIndex = 0;
    /**
     * Caps the FileExistsException token refresh at one per execute(); it is reset to 0 after the
     * loop.
     */
    private int error_614_retryCount = 0;
    private volatile boolean isRunning = false;

    /**
     * 局部错误重试次数
     */
    private final AtomicInteger repeatCount = new AtomicInteger(0);
    private final AtomicInteger switchCloudCount = new AtomicInteger(0);

    /**
     * 当前这个token的重试次数。
     */
    public volatile int currentTokenRepeatCount = 0;

    /**
     * 上传信息统计类
     */
    private volatile PuffStatics puffStatics = new PuffStatics();
    private IPuffUploader puffUploader;

    private AtomicInteger tokenFailedCount = new AtomicInteger(0);

    /**
     * The first token with retryEnable from the latest setTokens; when set, its positive
     * retryCount or retryInterval overrides the config values.
     */
    private Puff.Token tokenRetryStrategy = null;

    public PuffCall(PuffImpl puffImpl, PuffBean puffBean) {
        mPuffImpl = puffImpl;
        mPuffBean = puffBean;
        // The wrapper is built with no inner callback so setCallback can swap the inner callback
        // later without replacing the object that puffStatics holds.
        mCallback = new WrapCallback(null);
        puffStatics.uploadFilePath = mPuffBean.getPuffResource().getResourcePath();
        puffStatics.fileSize = mPuffBean.getFileSize();
        puffStatics.fileType = mPuffBean.getPuffFileType().getTag();
        puffStatics.module = mPuffBean.getModule();

        // 是否需要开启上下文信息统计
        if (getPuffConfig().ctxExtraInfoReport) {
            puffStatics.ctx_extra = new JSONObject();
        }
    }

    /**
     * Example: maxRetryCount 3 with a retry-enabled token whose retryCount is 5 gives 5; if that
     * token's retryCount is 0, the result stays 3.
     */
    private int getRetryCount() {
        int count = getPuffConfig().maxRetryCount;
        Puff.Token tokenStrategy = tokenRetryStrategy;
        if (tokenStrategy != null && tokenStrategy.retryEnable && tokenStrategy.retryCount > 0){
            count = tokenStrategy.retryCount;
        }
        return count;
    }

    /**
     * The config value is used as milliseconds, while the token's value is multiplied by 1000, so
     * a token retryInterval of 2 gives 2000 ms.
     */
    private int getRetryInterval() {
        int interval = getPuffConfig().retryInterval;
        Puff.Token tokenStrategy = tokenRetryStrategy;
        if (tokenStrategy != null && tokenStrategy.retryEnable && tokenStrategy.retryInterval > 0){
            interval = tokenStrategy.retryInterval * 1000;
        }
        return interval;
    }

    /**
     * repeatCount is raised before the wait, so the next isRepeatEnable check already counts this
     * retry.
     */
    private void puffCallRetryWait(PuffCall puffCall){
        PLog.debug("触发重试，当前repeatCount = " + puffCall.repeatCount);
        puffCall.increaseRepeatCount(); // 重试次数加1
        PuffRetryUploadInterval puffRetryUploadInterval = new PuffRetryUploadInterval(puffCall);
        PLog.debug("重试间隔等待...");
        puffRetryUploadInterval.waitInterval();  // 等待间隔时间
        PLog.debug("重试间隔等待...over");
    }

    @Override
    public void cancel() {
        PLog.debug("业务方触发取消 当前的 上传任务！");
        // Only sets the flag; execute checks it before starting, after a failed attempt and during
        // each retry wait.
        isCancelled = true;
    }

    public synchronized void clearTokenRepeatCount() {
        currentTokenRepeatCount = 0;
    }

    public synchronized void clearTokens() {
        // Leaves an empty array rather than null; getCurrentToken returns null either way.
        tokens = new Puff.Token[]{};
        tokenIndex = 0;
    }

    @Override
    public void enqueue(Puff.Callback callback) {
        // Setting the start time here counts time spent in the queue; execute sets it only if it
        // is still 0.
        puffStatics.uploadStartTimeMillis = System.currentTimeMillis();
        setCallback(callback);
        mPuffImpl.enqueue(PuffCall.this);
    }

    @Override
    public Pair<Puff.Response, PuffStatics> execute() {


        PLog.debug("PuffCall execute start ... ");
        isRunning = true;
        if (mCallback != null) {
            mCallback.onStarted(getPuffBean());
        }

        if (puffStatics.uploadStartTimeMillis == 0) {
            puffStatics.uploadStartTimeMillis = System.currentTimeMillis();
        }

        Puff.Response response = null;
        String networkType = NetworkUtils.getNetworkType(PuffContext.getContext(), "4G");
        PLog.debug("network type="+networkType);
        getStatics().presetNetworkType = networkType;
        if (!isCancelled()) {
            // The interceptor list is copied once, and each attempt builds a fresh PuffChain over
            // that copy.
            List<Interceptor> interceptors = mPuffImpl.copyInterceptors();
            boolean hasData = false;
            do {
                PuffChain chain = new PuffChain(interceptors, PuffCall.this);
                try {
                    // 保证下面对 FileExistsException 的捕获可以通过编译
                    if (false) {
                        throw (FileExistsException) null;
                    }
                    response = chain.proceed(PuffCall.this);
                    // The chain may report a different call than this one, so retry and cancel
                    // decisions read that call's counters.
                    PuffCall finalCall = chain.getPuffCall();
                    if (response == null || !response.isSuccess()) {
                        if (finalCall.isCancelled()) {
                            // 任务已取消，不再重试
                            break;
                        }

                        // A -20005 status is never retried, even when retries remain.
                        boolean isSourceOverSize = response != null && response.statusCode == -20005;
                        boolean isRepeatEnable = finalCall.isRepeatEnable();
                        hasData = !isSourceOverSize && isRepeatEnable;
                        if (!hasData) {
                            if (isSourceOverSize) {
                                PLog.debug("puffCall大流程退出1，文件超限无法重试。");
                            }
                            PLog.debug("puffCall大流程退出循环1，无法重试。isRepeatEnable = " + isRepeatEnable);
                            break;
                        } else {
                            // 触发重试，需要等待间隔时间
                            puffCallRetryWait(finalCall);
                        }

                    } else {
                        break; // 上传成功，退出循环
                    }
                } catch (FileExistsException fileExistsException) {
                    // Runs only when no retry has happened yet (hasData false) and no refresh was
                    // done. It replaces the tokens and loops again with no wait and no repeatCount
                    // increase. Any other case ends the loop.
                    if (!hasData && error_614_retryCount < 1) {
                        PuffCall call = chain.getPuffCall();
                        if (call != null && call.getGlobalConfig() != null) {
                            PuffBean bean = call.getPuffBean();
                            if (bean != null) {
                                TokenCache.TokenItem token = TokenCache.getInstance().pollToken(bean.getModule(), bean.getPuffFileType(), bean.getFileSuffix(), call.getGlobalConfig().isTestServer);
                                // With no cached item the tokens become null, so the next attempt
                                // sees no current token.
                                Puff.Token[] newTokens = token != null ? token.tokens : null;
                                call.setTokens(newTokens);
                                error_614_retryCount += 1;
                                getStatics().addStepInfo(new PuffStepInfo("FileExistsException()"));
                                hasData = true;
                                continue;
                            }
                        }
                    }
                    getStatics().addStepInfo(new PuffStepInfo("PuffCall.execute() 终止循环 4: FileExistsException 且不满足重试条件"));
                    break;
                } catch (Throwable th) {
                    // Any other throwable is retried like a failed response but without the
                    // oversize check; once retries run out it becomes a -20003 error response.
                    PLog.error(th);
                    PuffCall finalCall = chain.getPuffCall();
                    boolean isRepeatEnable = finalCall.isRepeatEnable();
                    hasData = isRepeatEnable;
                    if (hasData) {
                        // 触发重试，需要等待间隔时间
                        puffCallRetryWait(finalCall);
                    } else {
                        Puff.Error puffError = new Puff.Error("PuffCall", th.getMessage(), -20003);
                        response = new Puff.Response(puffError);
                        PLog.debug("puffCall大流程退出循环2，无法重试。");
                        break;
                    }


                }
            } while (hasData && !Thread.currentThread().isInterrupted());
        } else {
            PLog.debug("检查到任务处于取消状态![%s]", tag());
            // The task was cancelled before it started, so a cancel response is recorded with the
            // current token's server name, or "null" if there is none.
            response = PuffError.cancelResponse();
            String currentToken = (getCurrentToken() != null && getCurrentToken().server != null) ? getCurrentToken().server.name : "null";
            getStatics().onResponse(response, currentToken);
        }

        // Reset so a later execute() can refresh tokens once again.
        error_614_retryCount = 0;

        // Ensures callers and setResponse always get a non-null response.
        if (response == null) {
            Puff.Error puffError = new Puff.Error("PuffCall", "Response == null when chain end, maybe some interceptors do not return response!", -20003);
            response = new Puff.Response(puffError);
        }
        isRunning = false;
        PLog.debug("【%s】上传任务执行完毕! 执行结果: %s", tag(), response);
        puffStatics.uploadEndTimeMillis = System.currentTimeMillis();

        // The new message is appended to any earlier one with no separator, so "A" then "B" is
        // stored as "AB".
        if (response.error != null) {
            String oldestErrMsg = puffStatics.errorMessage;
            String currentErrMsg = response.error.message;
            if (!TextUtils.isEmpty(currentErrMsg)) {
                if (!TextUtils.isEmpty(oldestErrMsg)) {
                    currentErrMsg = oldestErrMsg + currentErrMsg;
                }

                puffStatics.errorMessage = currentErrMsg;
            }

        }
        // After this, isCompleted returns true.
        setResponse(response);
        return new Pair<>(response, getStatics());
    }

    public Puff.Callback getCallback() {
        return mCallback;
    }

    public synchronized Puff.Token getCurrentToken() {
        if (tokens == null || tokens.length <= tokenIndex) {
            return null;
        }

        return tokens[tokenIndex];
    }

    public synchronized int getCurrentTokenRepeatCount() {
        return currentTokenRepeatCount;
    }

    public PuffConfig getGlobalConfig() {
        return getPuffImpl() != null ? getPuffImpl().getPuffConfig() : null;
    }

    @Override
    public PuffBean getPuffBean() {
        return mPuffBean;
    }

    public PuffConfig getPuffConfig() {
        return mPuffImpl.getPuffConfig();
    }

    public PuffImpl getPuffImpl() {
        return mPuffImpl;
    }

    public IPuffUploader getPuffUploader() {
        return puffUploader;
    }

    public int getRepeatCount() {
        return repeatCount.get();
    }

    @Override
    public Puff.Response getResponse() {
        return mResponse;
    }

    @Override
    public PuffStatics getStatics() {
        return puffStatics;
    }

    public int getSwitchCloudCount() {
        return switchCloudCount.get();
    }

    public int getTokenFailedCount() {
        return tokenFailedCount.get();
    }

    public synchronized int getTokenIndex() {
        return tokenIndex;
    }

    public synchronized Puff.Token[] getTokens() {
        return tokens;
    }

    /**
     * Looks one past the cursor, so with 2 tokens and tokenIndex 0 it returns true, and with
     * tokenIndex 1 it returns false.
     */
    public synchronized boolean haveNextToken() {
        int tokenIndex = this.tokenIndex + 1;
        return tokens != null && tokens.length > tokenIndex;
    }

    public synchronized void increaseCurrentTokenRepeatCount() {
        ++currentTokenRepeatCount;
    }

    public void increaseRepeatCount() {
        repeatCount.addAndGet(1);
    }

    public void increaseSwitchCloudCount() {
        switchCloudCount.addAndGet(1);
    }

    public void increaseTokenFailedCount() {
        tokenFailedCount.incrementAndGet();
    }

    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    @Override
    public boolean isCompleted() {
        return mResponse != null;
    }

    /**
     * With a limit of 3, retries are allowed at repeatCount 0, 1 and 2. That gives up to four
     * attempts, not counting the token-refresh pass.
     */
    public boolean isRepeatEnable() {
        int maxRepeatedCount = getRetryCount();
        return repeatCount.get() < maxRepeatedCount;
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    /**
     * True only while repeatCount is 0 or 1, independent of the configured limit.
     */
    public boolean isTokenRepeatEnable() {
        return repeatCount.get() <= 1;
    }

    /**
     * Resets the per-token count and drops the uploader before advancing; past the last token it
     * returns null, but the index still grows.
     */
    public synchronized Puff.Token nextToken() {
        currentTokenRepeatCount = 0;
        setPuffUploader(null);
        ++tokenIndex;
        return getCurrentToken();
    }

    public void setCallback(Puff.Callback callback) {
        mCallback.setCallback(callback);
        puffStatics.setCallback(mCallback);
    }

    public void setPuffUploader(IPuffUploader puffUploader) {
        this.puffUploader = puffUploader;
    }

    public void setResponse(Puff.Response response) {
        mResponse = response;
    }

    /**
     * clearTokens resets the cursor to 0 before the new array is stored as a copy. The first
     * retry-enabled token becomes the retry strategy.
     */
    public synchronized void setTokens(Puff.Token[] tokens) {
        clearTokens();
        this.tokens = tokens == null ? null : Arrays.copyOf(tokens, tokens.length);

        if(tokens != null) {
            for(int i = 0;i < tokens.length;i++) {
                Puff.Token token = tokens[i];
                if(token.retryEnable) {
                    tokenRetryStrategy = token;
                    break;
                }
            }
        }
    }

    /**
     * Normally the resource path; command beans use module, file type and "-command" instead.
     */
    public String tag() {
        String tag = mPuffBean.getPuffResource().getResourcePath();
        if (mPuffBean instanceof PuffCommand) {
            tag = mPuffBean.getModule() + "-" + mPuffBean.getPuffFileType() + "-command";
        }
        return tag;
    }

    /**
     * 封装上传回调
     */
    public class WrapCallback implements Puff.Callback {
        private Puff.Callback callback;

        public WrapCallback(Puff.Callback callback) {
            setCallback(callback);
        }

        @Override
        public void onComplete(Puff.Response response, PuffStatics puffStatics) throws JSONException {
            if (callback != null) {
                // 如果集成cronet的情况下,获取cronet信息
                try {
                    Class.forName("org.chromium.net.CronetEngine");
                    CronetNetworkManager.obtainQuicLog(puffStatics);
                } catch (Exception e) {
                    PLog.debug("WrapCallback.onComplete() find cronet class fail.");
                }

                if (puffStatics != null) {
                    if (response != null) {
                        puffStatics.addStepInfo(new PuffStepInfo("WrapCallback.onComplete(isSuccess:" + response.isSuccess() + "," + System.currentTimeMillis() + ")"));
                    } else {
                        puffStatics.addStepInfo(new PuffStepInfo("WrapCallback.onComplete(respond is null)"));
                    }
                }
                callback.onComplete(response, puffStatics);
            }
            // 支持内部直报apm
            if (getPuffConfig().enableAutoUploadAmp) {
                try {
                    PLog.debug("PuffApmStatistics auto upload");
                    PuffApmStatistics.getInstance().upload(UploadUtils.getApmStatics(puffStatics), getPuffConfig().isTestServer);
                } catch (Throwable e) {
                    PLog.error("PuffApmStatistics upload error, igonre");
                }
            }
        }

        @Override
        public void onProgress(String key, long uploadSize, double progress) {
            // uploadedSize in the statistics is updated even when no callback is set.
            puffStatics.uploadedSize = uploadSize;
            if (callback != null) {
                callback.onProgress(key, uploadSize, progress);
            }
        }

        @Override
        public void onStarted(PuffBean puffBean) {
            if (callback != null) {
                callback.onStarted(puffBean);
            }
        }

        @Override
        public void onUploadRetryWhenFailed(int retryCountOfResume) {
            if (callback != null) {
                callback.onUploadRetryWhenFailed(retryCountOfResume);
            }
        }

        @Override
        public void quicReportOnFailOver(PuffStatics puffStatics) {
            // The failover statistics go to APM (if enabled) before the caller's callback is
            // called.
            if (getPuffConfig().enableAutoUploadAmp) {
                try {
                    PuffApmStatistics.getInstance().upload(UploadUtils.getApmStatics(puffStatics), getPuffConfig().isTestServer);
                } catch (Throwable e) {
                    PLog.error("PuffApmStatistics quicUpload error, igonre");
                }
            }
            if (callback != null) {
                callback.quicReportOnFailOver(puffStatics);
            }
        }

        public void setCallback(Puff.Callback callback) {
            this.callback = callback;
        }
    }

    /**
     * Splits the retry wait into 10 sleeps so a cancel is noticed within a tenth of the interval.
     */
    public static class PuffRetryUploadInterval {
        /**
         * 间隔等待次数
         */
        private final static int TotalWaitCount = 10;
        /**
         * 间隔时间
         */
        private int retryInterval;
        private final PuffCall puffCall;

        public PuffRetryUploadInterval(PuffCall puffCall) {
            this.puffCall = puffCall;
            int interval = this.puffCall.getRetryInterval();
            // A negative interval leaves retryInterval at 0, so the retry proceeds without
            // sleeping.
            if (interval >= 0) {
                retryInterval = interval;
            }
        }

        public void waitInterval() {
            for (int i = 0; i < TotalWaitCount; i++) {// 等待间隔时间
                if (puffCall.isCancelled()) {
                    PLog.debug("取消了，退出等待");
                    return;
                }
                try {
                    // Integer division: 3000 ms gives ten 300 ms sleeps, while 5 ms gives ten 0 ms
                    // sleeps.
                    Thread.sleep(retryInterval / TotalWaitCount);
                } catch (InterruptedException e) {
                    PLog.warn(e);
                    // Restoring the interrupt flag lets execute's isInterrupted check stop further
                    // retries.
                    Thread.currentThread().interrupt();
                    return;
                } catch (Throwable th) {
                    // Other throwables are logged and the remaining sleeps continue.
                    PLog.warn(th);
                }
            }
        }
    }
}
