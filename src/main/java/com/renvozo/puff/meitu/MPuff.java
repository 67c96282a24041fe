/*
 * Wraps PuffImpl so every upload carries an access token and a composed user agent. The newPuff
 * factories install an MPLogger as the PLog logger before building the uploader. initInterceptors
 * fills the inherited interceptor list in a fixed order. The newPuffBean overloads all build a
 * fresh PuffOption holding the token extra, the user agent and the token URL. The plain base-class
 * overloads are blocked by throwing IllegalArgumentException.
 */
package com.renvozo.puff.meitu;

import util.StringUtils;

import android.content.Context;

import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffFileType;
import com.renvozo.puff.PuffImpl;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.PuffResource;
import com.renvozo.puff.interceptor.ExecuteUpload;
import com.renvozo.puff.interceptor.Interceptor;
import com.renvozo.puff.interceptor.PuffCommand;
import com.renvozo.puff.interceptor.ResumeUpload;
import com.renvozo.puff.interceptor.RetryUpload;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.meitu.chunkcompse.MPuffChunkAssembler;

import java.util.List;

/**
 * 上传类。
 */
public class MPuff extends PuffImpl {

    /**
     * The constructor does not install the logger; only the newPuff factories do that.
     */
    public MPuff(PuffConfig config) {
        super(config);
    }

    /**
     * Each call replaces the PLog logger with a new MPLogger, which also resets the shared
     * DebugLogger config.
     */
    public static MPuff newPuff(PuffConfig config) {
        setLogger();
        return new MPuff(config);
    }

    private static void setLogger() {
        PLog.settingLogger(new MPLogger());
    }

    /**
     * Builds a default PuffConfig from the context, then goes through newPuff(PuffConfig) so the
     * logger is installed on this path too.
     */
    public static MPuff newPuff(Context context) {
        PuffConfig config = new PuffConfig.Builder(context).build();
        return newPuff(config);
    }

    /**
     * Appends to the inherited mInterceptors list and returns that same list, so list order
     * follows the add order: retry first, then token preparation, resume, uploader preparation,
     * and the upload itself last.
     */
    @Override
    public List<Interceptor> initInterceptors() {
        mInterceptors.add(new RetryUpload());
        mInterceptors.add(new MTPrepareToken());
        mInterceptors.add(new ResumeUpload());
        mInterceptors.add(new MTPrepareUploader());
        mInterceptors.add(new ExecuteUpload());
        return mInterceptors;
    }

    /**
     * Passes this instance in, so the assembler works with this uploader's configuration.
     */
    public MPuffChunkAssembler newMultiChunkAssembler(String module,
                                                      String uploadFilePath,
                                                      String accessToken) {
        return new MPuffChunkAssembler(this, module, uploadFilePath, accessToken);
    }

    /**
     * 创建一个PuffBean，指定模块名
     *
     * @param accessToken 上传token，不可为null
     * @param userAgent   设置user agent
     */
    @Deprecated
    public MPuffBean newPuffBean(String module, String uploadFilePath, PuffFileType fileType, String userAgent, String accessToken) {
        // Delegates with a null tokenUrl, so the option's request token URL is set to null.
        return newPuffBean(module, uploadFilePath, fileType, userAgent, accessToken, null);
    }

    /**
     * 创建一个PuffBean
     *
     * @param accessToken 上传token，不可为null
     * @param userAgent   设置user agent
     */
    @Deprecated
    public MPuffBean newPuffBean(String module, String uploadFilePath, String userAgent, String accessToken) {
        return newPuffBean(module, uploadFilePath, userAgent, accessToken, null);
    }

    /**
     * Same as the five-argument form, with a null token URL.
     */
    public void preloadTokens(String module, PuffFileType fileType, String userAgent, String accessTokens) {
        preloadTokens(module, fileType, userAgent, accessTokens, null);
    }

    public void preloadTokens(String module, PuffFileType fileType, String userAgent, String accessTokens, String tokenUrl) {
        // The path is only a fixed prefix joined to accessTokens; for example, "abc" gives
        // "xxxxx.abc". No file is read in this method.
        String uploadFilePath = StringUtils.concat("xxxxx.", accessTokens);
        PuffOption puffOption = newPuffOption();
        puffOption.setKeepSuffix(true);
        puffOption.setRequestTokenUrl(tokenUrl);
        PuffCommand command = new PuffCommand(module, uploadFilePath, fileType, puffOption);
        command.putCommandValue("accessToken", userAgent);

        // Enqueued with a null callback, so nothing reports the outcome back to the caller.
        this.newCall(command).enqueue(null);
    }

    /**
     * 创建一个PuffBean，指定模块名
     *
     * @param accessToken 上传token，不可为null
     * @param userAgent   设置user agent
     */
    public MPuffBean newPuffBean(String module, PuffResource puffResource, PuffFileType fileType, String userAgent, String accessToken) {
        return newPuffBean(module, puffResource, fileType, userAgent, accessToken, null);
    }

    /**
     * @param tokenUrl 请求 token 的地址
     */
    @Deprecated
    public MPuffBean newPuffBean(String module, String uploadFilePath, PuffFileType fileType, String userAgent, String accessToken, String tokenUrl) {
        // Each full overload builds a new option and stores the token as the "accessToken" extra.
        // It rewrites the user agent through MPuffUtils.getUserAgent, which throws
        // NullPointerException when module is null.
        PuffOption puffOption = newPuffOption();
        puffOption.putExtra("accessToken", accessToken);
        puffOption.setUserAgent(MPuffUtils.getUserAgent(module, userAgent));
        puffOption.setRequestTokenUrl(tokenUrl);
        return new MPuffBean(module, uploadFilePath, fileType, puffOption);
    }

    /**
     * @param tokenUrl 请求 token 的地址
     */
    @Deprecated
    public MPuffBean newPuffBean(String module, String uploadFilePath, String userAgent, String accessToken, String tokenUrl) {
        PuffOption puffOption = newPuffOption();
        puffOption.putExtra("accessToken", accessToken);
        puffOption.setUserAgent(MPuffUtils.getUserAgent(module, userAgent));
        puffOption.setRequestTokenUrl(tokenUrl);
        return new MPuffBean(module, uploadFilePath, puffOption);
    }

    /**
     * This is the resource-based counterpart of the deprecated path-based builder, and it passes
     * fileType through to MPuffBean.
     */
    public MPuffBean newPuffBean(String module, PuffResource puffResource, PuffFileType fileType, String userAgent, String accessToken, String tokenUrl) {
        PuffOption puffOption = newPuffOption();
        puffOption.putExtra("accessToken", accessToken);
        puffOption.setUserAgent(MPuffUtils.getUserAgent(module, userAgent));
        puffOption.setRequestTokenUrl(tokenUrl);
        return new MPuffBean(module, puffResource, fileType, puffOption);
    }

    /**
     * 创建一个PuffBean
     *
     * @param accessToken 上传token，不可为null
     * @param userAgent   设置user agent
     */
    public MPuffBean newPuffBean(String module, PuffResource puffResource, String userAgent, String accessToken) {
        return newPuffBean(module, puffResource, userAgent, accessToken, null);
    }

    /**
     * @param tokenUrl 请求 token 的地址
     */
    public MPuffBean newPuffBean(String module, PuffResource puffResource, String userAgent, String accessToken, String tokenUrl) {
        // Leaves the file type out and uses the three-argument MPuffBean constructor.
        PuffOption puffOption = newPuffOption();
        puffOption.putExtra("accessToken", accessToken);
        puffOption.setUserAgent(MPuffUtils.getUserAgent(module, userAgent));
        puffOption.setRequestTokenUrl(tokenUrl);
        return new MPuffBean(module, puffResource, puffOption);
    }

    /**
     * These base-class entry points take no access token or user agent. Each one always throws
     * IllegalArgumentException, so callers must use the overloads above.
     */
    @Override
    @Deprecated
    public void preloadTokens(String s, PuffFileType puffFileType, String s1) {
        throw new IllegalArgumentException();
    }

    @Override
    @Deprecated
    public PuffBean newPuffBean(String s, String s1) {
        throw new IllegalArgumentException();
    }

    @Override
    @Deprecated
    public PuffBean newPuffBean(String s, String s1, PuffFileType puffFileType) {
        throw new IllegalArgumentException();
    }
}
