/*
 * Wraps the rest of the interceptor chain in a retry loop. It runs the chain once, records each
 * response in the call's statistics, and returns on success, cancellation, a null response or an
 * error not marked rescueMe. A rescuable error from the token step clears the cached token and the
 * call's token list. One from the upload step either retries with the same token or moves to the
 * next one, deleting chunk breakpoint records for the abandoned key. Before each retry it waits
 * for the network, notifies the callback and runs a fresh copy of the chain as it was on entry.
 */
package com.renvozo.puff.interceptor;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffCall;
import com.renvozo.puff.PuffContext;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.PuffStepInfo;
import com.renvozo.puff.db.PuffDBHelper;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.token.TokenCache;
import com.renvozo.puff.uploader.library.recorder.ChunkRecorder;
import com.renvozo.puff.uploader.library.recorder.KeyGenerator;
import com.renvozo.puff.uploader.library.utils.NetworkUtils;
import com.renvozo.puff.utils.PuffStatics;
import com.renvozo.puff.utils.PuffUtils;

/**
 * 重试上传拦截器，会对响应结果进行分析判断 需要进行重试 包括upload重试和切换token重试
 */
public class RetryUpload implements Interceptor {

    /**
     * 处理token阶段错误判断是否需要重试
     * @param puffCall call对象
     * @param response  前一次响应结果
     * @return 需要重试时返回 null，否则返回原响应
     */
    private Puff.Response handleTokenError(PuffCall puffCall, Puff.Response response) {
        PuffStatics puffStatics = puffCall.getStatics();
        // Only the first token-step failure stamps the end time; later failures keep the earlier
        // value because the field is no longer zero.
        if (puffStatics.tokenEndTimeMillis == 0) {
            puffStatics.tokenEndTimeMillis = System.currentTimeMillis();
        }
        // 判断是否还需要重试，有可能因为重试次数已经超过，或者token为空了，这里就不需要再重试了，直接返回
        if (puffCall.isTokenRepeatEnable() && puffCall.getCurrentToken() != null) {
            // token阶段出现异常，清除缓存的token
            PuffBean puffBean = puffCall.getPuffBean();
            PLog.debug("检查到 Token 环节有异常发生，我们清空缓存重试! 错误信息: %s", response.error);
            // The cache entry is keyed by module, file type and suffix, so the next attempt cannot
            // reuse the token cached under that key.
            TokenCache.getInstance().clearToken(puffBean.getModule(), puffBean.getPuffFileType(),
                    puffBean.getFileSuffix());
            // 清除缓存后，重置一下 tokens
            puffCall.clearTokens();
            // Null tells onIntercept to run the chain again, now with both the cache entry and the
            // token list emptied.
            return null;
        } else {
            PLog.debug("重试超过次数或者token为空，直接返回响应结果，currentToken = " + puffCall.getCurrentToken());
            // Returning the response itself ends the retry loop with this failure.
            return response;
        }
    }

    /**
     * 处理upload阶段错误是否进行重试的判断
     * @param puffCall call对象
     * @param response 上一次的响应结果
     * @return 需要重试时返回 null，否则返回原响应
     */
    private Puff.Response handleUploadError(PuffCall puffCall, Puff.Response response) {
        Puff.Token currentToken = puffCall.getCurrentToken();
        // 状态码 701 时删除当前的断点记录
        if (response.statusCode == 701) {
            KeyGenerator keyGenerator = currentToken.server.getKeyGenerator();
            ChunkRecorder chunkRecorder = currentToken.server.getChunkRecorder();
            // chunk上传在重试，先删除错误的记录
            if (chunkRecorder != null && keyGenerator != null) {
                String key = PuffUtils.getRecordKey(puffCall.getPuffBean(), currentToken.key, keyGenerator);
                PuffDBHelper.deleteAllRecords(PuffContext.getContext(), key);
                chunkRecorder.delete(key);
            }
        }
        // 当前token已重试多次时切换到下一个token，否则继续使用当前token
        Puff.Token token;
        // With a repeat count of 2 or more the call moves to the next token; with 0 or 1 the
        // current one is reused. A null from nextToken is treated below as no token left.
        if (puffCall.getCurrentTokenRepeatCount() > 1) {
            token = puffCall.nextToken();
        } else {
            token = puffCall.getCurrentToken(); 
        }
        // The step info records whether a token was found, the token array length (-1 when the
        // array is null) and the current index.
        if (puffCall.getStatics() != null) {
            puffCall.getStatics().addStepInfo(new PuffStepInfo(
                    "handleUploadError()【 nextToken: " + (token == null ? "null" : "notNull") + " , tokenSize: " + (puffCall.getTokens() != null ? puffCall.getTokens().length : -1) + " , index: " + puffCall.getTokenIndex() + " 】"));
        }

        // Status -20005 ends retries at once, even though the record deletion and token switch
        // above have already run.
        if (response.statusCode == -20005) {
            PLog.debug("文件超限，直接返回结果");
            return response;
        } else if (currentToken == token) {
            PLog.debug("execute stage Token原地重试");
        } else if (token != null) {
            PLog.debug("execute stage 检查到上传环节异常，走云灾备!");
            KeyGenerator keyGenerator = currentToken.server.getKeyGenerator();
            ChunkRecorder chunkRecorder = currentToken.server.getChunkRecorder();
            // chunk上传在重试，先删除错误的记录
            if (chunkRecorder != null && keyGenerator != null) {
                String key = PuffUtils.getRecordKey(puffCall.getPuffBean(), currentToken.key, keyGenerator);
                PuffDBHelper.deleteAllRecords(PuffContext.getContext(), key);
                chunkRecorder.delete(key);
            }
        } else {
            // 没有可用的token，直接返回
            return response;
        }
        // Null tells onIntercept to retry.
        return null;
    }

    @Override
    public String getInterceptorName() {
        return "RetryUpload";
    }

    @Override
    public void onHandleCommand(Chain chain, PuffCommand command) {
        // Commands are only logged; this interceptor takes no action on them.
        PLog.debug("onHandleCommand RetryUpload ");
    }

    @Override
    public Puff.Response onIntercept(Chain chain) {
        PLog.debug("RetryUpload start");
        // 保留最初的chain，每次重试时从它复制出新的chain
        Chain cloningChain = chain.copy();
        PuffCall puffCall = chain.getPuffCall();
        PuffBean puffBean = puffCall.getPuffBean();
        PuffStatics puffStatics = puffCall.getStatics();
        puffStatics.addStepInfo(new PuffStepInfo(getInterceptorName() + ".onIntercept()"));
        // 每次初始化的时候，RetryUpload需要把重试次数清空
        puffCall.clearTokenRepeatCount();
        Puff.Response response;
        boolean isNotFailed;
        boolean notS3Failed;
        int retryTime = 0;
        response = chain.proceed(puffCall);
        for (; ; ) {
            if (response != null) {
                PLog.debug("PuffStatics response ==== " + response.statusCode);
            }
            // Counts loop passes and is checked only after a retry: the retry made when retryTime
            // reaches 10 is returned directly, so the first attempt plus at most ten retries run.
            retryTime++;
            // 更新统计信息
            puffCall.getStatics().onResponse(response, PuffUtils.readPlatformNameFromPuffCall(puffCall));
            if (puffCall.isCancelled()) {
                puffStatics.setUserCancelled();
            }

            if (response != null && response.error != null) {
                PLog.debug("上传发生错误，错误信息: %s", response.error);
            }
            // A null response, a success or a cancellation ends the loop, so only a non-null
            // failure reaches the retry logic, which is why response.error is read below without a
            // null check on response.
            isNotFailed = response == null || response.isSuccess() || puffCall.isCancelled();
            // s3判断
            notS3Failed = PuffUtils.isS3Uploader(puffCall) && response != null && response.isSuccess();
            PLog.debug("RetryUpload isNotFailed = " + isNotFailed + " , notS3Failed = " + notS3Failed);
            if (isNotFailed || notS3Failed) { 
                // Within this branch the extra step info is written only for a null response or a
                // cancellation, not for a plain success.
                if (response == null || response.isSuccess() == false || puffCall.isCancelled() == true) {
                    PLog.debug("RetryUpload.onIntercept() 终止循环 1，(response == null) ?  " + (response == null));
                    puffStatics.addStepInfo(new PuffStepInfo(getInterceptorName() + ".onIntercept() , 终止循环 1: (response == null) ? " 
                            + (response == null) + ", isSuccess: " + (response == null ? "null" : response.isSuccess())
                            + ", notS3Failed: " + notS3Failed + ", isCancelled: " + puffCall.isCancelled()));
                }
                return response;
            }
            // 只有可挽救的错误才进行重试
            if (response.error != null && response.error.rescueMe) {
                if ("token".equals(response.error.step)) { // token 阶段的错误
                    response = handleTokenError(puffCall, response);
                } else if ("upload".equals(response.error.step)) {
                    // upload 阶段的错误
                    response = handleUploadError(puffCall, response);
                }
                if (response != null) { // 不需要进行重试，直接返回
                    puffStatics.addStepInfo(new PuffStepInfo(getInterceptorName() + ".onIntercept() 终止循环 2: 无法进行重试"));
                    return response;
                } else { // 需要重试
                    long startSwitchCloudTime = System.currentTimeMillis();
                    // The switch count grows on every retry, in place or on a new token, and is
                    // the number passed to the callback.
                    puffCall.increaseSwitchCloudCount();
                    PuffOption.NetworkReadyHandler readyHandler = puffBean.getPuffOption().readyHandler;
                    if (readyHandler == null) {
                        // Without a handler in the options, the built-in one polls for about two
                        // seconds at most.
                        readyHandler = new WaitNetworkReady();
                    }
                    // 重试前等待网络可用
                    PLog.debug("重试前的网络等待...");
                    readyHandler.waitUntilNetworkReady();
                    PLog.debug("上传云灾备重试,重试次数第%d次,文件[%s], token使用%d次",
                            puffCall.getSwitchCloudCount(), puffBean.getPuffResource().getResourcePath(),
                            puffCall.getCurrentTokenRepeatCount());
                    // 通知回调正在重试
                    puffCall.getCallback().onUploadRetryWhenFailed(puffCall.getSwitchCloudCount());
                    long endSwitchCloudTime = System.currentTimeMillis();
                    puffStatics.addStepTimeInfo(new PuffStepInfo(getInterceptorName()
                            + ", start 云灾备(准备耗时) :【 " + (endSwitchCloudTime - startSwitchCloudTime)
                            + " 】"));
                    // The retry's result is not judged here; the next pass records it in the
                    // statistics and decides whether to stop.
                    response = cloningChain.copy().proceed(chain.getPuffCall());
                    if (puffCall.isCancelled()) {
                        puffStatics.setUserCancelled();
                    }
                    puffStatics.addStepTimeInfo(new PuffStepInfo(getInterceptorName()
                            + ", end 云灾备(真实耗时) :【 " + (System.currentTimeMillis() - endSwitchCloudTime)
                            + " 】"));
                    // A null response or a cancellation returns directly, skipping the statistics
                    // update the next pass would make.
                    if (response == null || puffCall.isCancelled() || retryTime >= 10) { // 无响应、已取消或达到重试上限
                        return response;
                    }

                }
            } else { // 未知错误，不重试，必须 break 出去，否则就死循环了 ！
                PLog.debug("未知错误，不重试，必须 break 出去，否则就死循环了 ! response=" + response);
                puffStatics.addStepInfo(new PuffStepInfo(getInterceptorName() + ".onIntercept() 终止循环 3: 未知错误"));
                return response;
            }

        }

    }

    @Override
    public Puff.Response onInterceptorError(Throwable throwable) {
        // Null means this interceptor supplies no fallback response for an error.
        return null;
    }

    /**
     * Default network wait: it returns at once if the network is ready, otherwise it checks after
     * each of four 500 ms sleeps. It gives up after about two seconds and returns whether or not
     * the network came back.
     */
    public static class WaitNetworkReady implements PuffOption.NetworkReadyHandler {

        @Override
        public void waitUntilNetworkReady() {
            if (NetworkUtils.isNetWorkReady()) {
                return;
            }
            // wait few seconds
            for (int i = 0; i < 4; i++) {
                try {

                    // An interrupt is logged, polling stops and the thread's interrupt flag is
                    // set again.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    PLog.warn(e);
                    Thread.currentThread().interrupt();
                    return;
                } catch (Throwable e) {
                    // Any other throwable from sleeping is only logged, and polling continues.
                    PLog.warn(e);
                }
                if (NetworkUtils.isNetWorkReady()) {
                    return;
                }
            }
        }
    }
}
