/*
 * Makes sure a PuffCall has a usable token before the rest of the chain runs, then passes control
 * on through chain.proceed. When the call has no current token, it polls the TokenCache and, if
 * the cache is empty, requests a batch through requestTokens and stores it. It then attaches a
 * chunk recorder and key generator to each token's server and checks the file against the token's
 * size limit. onHandleCommand refills the cache ahead of time for a module, file type and suffix.
 * requestTokens is the only network hook and must be overridden, because the base version throws.
 */
package com.renvozo.puff.interceptor;

import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;

import com.renvozo.puff.Puff;
import com.renvozo.puff.Puff.Response;
import com.renvozo.puff.Puff.Server;
import com.renvozo.puff.Puff.Token;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffCall;
import com.renvozo.puff.PuffContext;
import com.renvozo.puff.PuffResource;
import com.renvozo.puff.PuffStepInfo;
import com.renvozo.puff.error.FileSizeException;
import com.renvozo.puff.error.HttpException;
import com.renvozo.puff.error.PuffError;
import com.renvozo.puff.error.TokenException;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.token.TokenCache;
import com.renvozo.puff.token.TokenCache.TokenItem;
import com.renvozo.puff.uploader.library.recorder.FileRecorder;
import com.renvozo.puff.uploader.library.recorder.HashKeyGenerator;
import com.renvozo.puff.utils.PuffStatics;
import com.renvozo.puff.utils.PuffUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 负责提前读取 token 或初始化 token 信息，以便后面上传时使用。
 * 1. 创建 Token 存储的路径;
 * 2. 创建 KeyGenerator;
 * 3. 获取 Token 列表、检验可用 Token。
 */
public class PrepareToken implements Interceptor {

    /**
     * Obtained from TokenCache.getInstance(); onIntercept synchronizes on it while looking up or
     * requesting tokens.
     */
    private final TokenCache mTokenCache;
    /**
     * Per-instance lock that serialises onIntercept's token setup, so concurrent calls through
     * this instance do not fetch tokens at the same time.
     */
    private ReentrantLock lock = new ReentrantLock();

    public PrepareToken(){
        mTokenCache = TokenCache.getInstance();
    }

    @Override
    public String getInterceptorName() {
        return "PrepareToken";
    }

    @Override
    public void onHandleCommand(Chain chain, PuffCommand command) {
        PLog.debug("onHandleCommand PrepareToken.java");
        // Counts cached tokens for the command's key. If the token pulled from that entry has
        // expired, the whole entry is discarded, so an expired cache is refilled in full.
        int currentCount = mTokenCache.getCacheTokenCount(command.getModule(), command.getPuffFileType(), command.getFileSuffix());
        PLog.debug("onHandleCommand currentCount=" + currentCount);
        if (currentCount > 0){
            TokenItem pullTokenItem = mTokenCache.pullToken(command.getModule(), command.getPuffFileType(), command.getFileSuffix(), false);
            if (pullTokenItem != null){
                if (pullTokenItem.expireTimemillis < System.currentTimeMillis()){
                    // 首先清除原有的 Token 缓存;
                    mTokenCache.clearToken(command.getModule(), command.getPuffFileType(), command.getFileSuffix());
                    currentCount = 0;
                }
            }
        }
        int configCount = chain.getPuffCall().getPuffConfig().maxCacheTokenSize;
        // Turns the count into the shortfall against maxCacheTokenSize: with a limit of 5 and 2
        // cached, 3 are missing and 4 are requested below. A count at or above the limit requests
        // nothing.
        currentCount = currentCount < configCount ? (configCount - currentCount) : 0;
        String module = command.getModule() + "-" + command.getPuffFileType();
        if (currentCount > 0){
            // Preloading is best-effort: any failure is logged and swallowed, so the broadcast
            // handler never throws.
            try {
                PLog.debug("[%s]执行 Token 预加载，需要补充请求的数量: %d", module, currentCount);
                requestToken2DB(chain.getPuffCall(), currentCount + 1);
            } catch (Throwable e) {
                PLog.error(e);
            }
        } else {
            PLog.debug("[%s]执行 Token 预加载,不过由于数量充足，不再请求。", module);
        }
        PLog.debug("onHandleCommand PrepareToken.java complete.");
    }

    @SneakyThrows
    @Override
    public Response onIntercept(Chain chain) {
        // The lock is released in finally before proceed, so later interceptors and the upload
        // itself run outside it.
        lock.lock();
        try{
            PLog.debug("PrepareToken start");
            long checkTimeStart = System.currentTimeMillis();
            TokenItem tokenItem;
            PuffCall puffCall = chain.getPuffCall();
            Token token = chain.getPuffCall().getCurrentToken();
            PuffStatics puffStatics = puffCall.getStatics();
            puffStatics.addStepInfo(new PuffStepInfo(getInterceptorName() + ".onIntercept()"));
            // Only a call without a current token fetches one; a call that already has a token
            // skips to the repeat-count increase.
            if (token == null) {
                puffStatics.tokenStartTimeMillis = System.currentTimeMillis();
                try {
                    synchronized (mTokenCache) {
                        tokenItem = readOrRequestToken(puffCall);
                    }
                } catch (Throwable e) {
                    // If the end time has not been set yet, it is stamped before rethrowing, so
                    // the token duration is still measured on failure.
                    if (puffStatics.tokenEndTimeMillis == 0L) {
                        puffStatics.tokenEndTimeMillis = System.currentTimeMillis();
                    }
                    throw e;
                }
                puffStatics.tokenEndTimeMillis = System.currentTimeMillis();
                if (tokenItem == null) {
                    PuffBean puff = puffCall.getPuffBean();
                    throw new TokenException("Tokens == null! suffix: " + puff.getFileSuffix() + ", path: " + puff.getPuffResource().getResourcePath());
                }
                PLog.debug("获得可用 token: %s", tokenItem.toString());
                // Servers are given a chunk recorder and key generator before the tokens are
                // handed to the call.
                fillArguments(puffCall.getPuffBean().getModule(),tokenItem.tokens);
                chain.getPuffCall().setTokens(tokenItem.tokens);
                Token currentToken = chain.getPuffCall().getCurrentToken();
                if (currentToken == null) {
                    throw new TokenException("current Token is null.");
                }
                // The existence and size checks are optional per bean. A FileSizeException here
                // maps to LOCAL_FILE_SIZE_INVALID in onInterceptorError and stops retries.
                if (puffCall.getPuffBean().isNeedCheckUploadFile()) {
                    checkFileSize(puffCall.getPuffBean(), currentToken);
                }
            }
            chain.getPuffCall().increaseCurrentTokenRepeatCount();
            puffStatics.addStepTimeInfo(
                    new PuffStepInfo(getInterceptorName() + ".onIntercept() :【 " + (System.currentTimeMillis() - checkTimeStart) + " 】"));
        } finally {
            lock.unlock();
        }
        return chain.proceed(chain.getPuffCall());
    }

    @Override
    public Response onInterceptorError(Throwable e) {
        Puff.Error error = new Puff.Error();
        error.step = PuffError.STEP_TOKEN;
        error.code = PuffError.DEFAULT_ERROR;
        // The cause returned by PuffUtils.getCausedThrowable decides both the code and the
        // message.
        Throwable causedThrowable = PuffUtils.getCausedThrowable(e);
        String message = causedThrowable.getClass().getSimpleName() + ": " + causedThrowable.getMessage();
        if (causedThrowable instanceof HttpException) {
            HttpException httpException = (HttpException) causedThrowable;
            error.code = httpException.getResponseCode();
            error.message = "response(" + httpException.getResponseMessage() + "),url(" + httpException.getUrl() + ")";
            if (error.code >= 400 && error.code < 500){
                // 当请求 token 接口时，如果返回 400 系列错误码时，不再重试，直接返回。
                error.rescueMe = false;
            }
        } else {
            // Failures that are not HTTP errors use the shared mapping, for example
            // UnknownHostException becomes UNKNOWN_HOST (-1003).
            error.code = PuffError.statusCodeByThrowable(causedThrowable);
        }
        // If the message is still empty or null, the cause's class name and message are used. The
        // err_msg check applies only to a message that was already set, such as the HTTP one.
        if (TextUtils.isEmpty(error.message)) {
            error.message = message;
        } else {
            if (error.rescueMe) {
                // 当 err_msg 这类错误时，不再重试
                if (error.message.contains("err_msg")) {
                    error.rescueMe = false;
                }
            }
        }
        // 当满足文件限制错误时，不继续上传
        if (error.code == PuffError.LOCAL_FILE_SIZE_INVALID){
            error.rescueMe = false;
        }
        return new Puff.Response(error);
    }

    /**
     * The caller holds the monitor on mTokenCache, so the poll, the request and the store happen
     * as one step for concurrent callers. An empty cache triggers a batch of maxCacheTokenSize
     * tokens, and the result of polling again is returned, which may still be null.
     */
    private TokenItem readOrRequestToken(PuffCall puff) throws HttpException, IOException, JSONException {
        PuffBean puffBean = puff.getPuffBean();
        TokenItem tokenItem = mTokenCache.pollToken(puffBean.getModule(), puffBean.getPuffFileType(), puffBean.getFileSuffix(), puff.getPuffConfig().isTestServer);
        PuffStatics puffStatics = puff.getStatics();
        if (tokenItem == null) {
            PLog.debug("本地查无 %s 的 token 缓存,需要的文件后缀为 %s, 发起 token 请求!", puffBean, puffBean.getFileSuffix());
            return requestToken2DB(puff, puff.getPuffConfig().maxCacheTokenSize);
        } else {
            puffStatics.addStepInfo(new PuffStepInfo(getInterceptorName() + ".readOrRequestToken(tokenItem is not null)"));
        }
        return tokenItem;
    }


    /**
     * For each token whose server lacks them, creates a FileRecorder in PuffCaches/<server name>
     * under the app cache dir and a HashKeyGenerator seeded with the module and server name. Ones
     * already set are kept, so repeated calls do not replace them.
     */
    private void fillArguments(String module, Token[] tokens) {
        for (Token token : tokens) {
            Server server = token.server;
            if (server.getChunkRecorder() == null) {
                File cacheDir = new File(new File(PuffContext.getContext().getCacheDir(), "PuffCaches"), server.name);
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                    cacheDir.mkdir();
                }
                server.setChunkRecorder(new FileRecorder(cacheDir.getAbsolutePath()));
            }
            if (server.getKeyGenerator() == null) {
                server.setKeyGenerator(new HashKeyGenerator(module + "-" + server.name));
            }
        }
    }

    /**
     * Throws FileNotFoundException for an invalid resource and FileSizeException for a size of
     * zero or less, before the token is examined. An empty token string skips the limit check.
     */
    public void checkFileSize(PuffBean puffBean, Token token) throws FileSizeException, FileNotFoundException {
        PuffResource resource = puffBean.getPuffResource();
        if (!resource.isResourceValid()){
            throw new FileNotFoundException("Upload File is not exists(valid) ! file path is:" + resource.getResourcePath());
        }
        long fileSize = puffBean.getFileSize();
        if (fileSize <= 0) {
            throw new FileSizeException("upload file size(" + fileSize + ") , file path is:" + resource.getResourcePath());
        }
        if (TextUtils.isEmpty(token.token)) {
            return;
        }
        JSONObject tokensJo = null;
        // The text from the last colon of the token onward is Base64 URL-safe decoded and parsed
        // as JSON. Any failure is only logged, which leaves tokensJo null and the limit unchecked.
        try {
            String encodePutPolicy = token.token;
            String encodePart = encodePutPolicy.substring(encodePutPolicy.lastIndexOf(":"));
            String decodePutPolicy = new String(Base64.decode(encodePart, Base64.URL_SAFE));
            tokensJo = new JSONObject(decodePutPolicy);
        } catch (Throwable e) {
            PLog.warn(e);
        }
        if (tokensJo != null) {
            // A policy without fsizeLimit defaults to Long.MAX_VALUE, so no file can exceed it.
            final long fsizeLimit = tokensJo.optLong("fsizeLimit", Long.MAX_VALUE);
            PLog.debug("Token 限制的文件大小: %d", fsizeLimit);
            if (fileSize > fsizeLimit) {
                throw new FileSizeException("file size large than limit " + Formatter.formatFileSize(PuffContext.getContext(), fsizeLimit));
            }
        }
    }

    /**
     * @param puffCall  从拦截器中获取 Call 对象
     * @return 一个 TokenItem
     * @throws HttpException 请求 token 时，http 错误
     * @throws IOException IO 异常
     * @throws JSONException json 转换失败
     */
    public TokenItem requestToken2DB(PuffCall puffCall, int limit) throws HttpException, IOException, JSONException {
        // Requests limit tokens, stores the whole list under the bean's module, type and suffix,
        // then polls one back out, so the returned item comes from the cache rather than directly
        // from the response.
        List<TokenItem> tokenItems = requestTokens(puffCall, limit);
        PuffBean resource = puffCall.getPuffBean();

        // isTestServer defaults to false when there is no config; both the store and the following
        // poll key on it.
        boolean isTestServer = false;
        if (puffCall.getPuffConfig() != null){
            isTestServer = puffCall.getPuffConfig().isTestServer;
        }
        mTokenCache.putToken(resource.getModule(), resource.getPuffFileType(), resource.getFileSuffix(), isTestServer, tokenItems);
        return mTokenCache.pollToken(resource.getModule(), resource.getPuffFileType(), resource.getFileSuffix(), puffCall.getPuffConfig().isTestServer);
    }

    /**
     * 获取 token 信息，需由子类重写
     */
    public List<TokenItem> requestTokens(PuffCall puffCall, int queryCount) throws HttpException, IOException, JSONException {
        throw new IllegalArgumentException("You must override this function!");
    }
}
