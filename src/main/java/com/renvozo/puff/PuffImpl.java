/*
 * Fetches the shared PuffService, builds the interceptor list, and creates calls, beans and
 * options from the global PuffConfig. Calls are handed to the service together with a tag made
 * from this instance's hash code. cancelAll and close pass that same tag. Each new bean gets its
 * own copy of the global PuffOption.
 */
package com.renvozo.puff;

import util.StringUtils;

import com.renvozo.puff.interceptor.ExecuteUpload;
import com.renvozo.puff.interceptor.Interceptor;
import com.renvozo.puff.interceptor.PrepareToken;
import com.renvozo.puff.interceptor.PrepareUploader;
import com.renvozo.puff.interceptor.PuffCommand;
import com.renvozo.puff.interceptor.ResumeUpload;
import com.renvozo.puff.interceptor.RetryUpload;
import com.renvozo.puff.log.PLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Implementation of Puff
 *
 */
public class PuffImpl extends Puff {


    protected PuffService mPuffService; // puff service
    protected final List<Interceptor> mInterceptors = new LinkedList<Interceptor>();   // interceptors

    protected final PuffConfig mGlobalPuffConfig;

    public PuffImpl(PuffConfig puffConfig) {
        mGlobalPuffConfig = puffConfig;
        // The service is fetched before the interceptors are built.
        connectService();// binding service
        initInterceptors();// init the interceptors
    }

    /**
     * binding service
     */
    @SuppressWarnings("unused")
    private synchronized void connectService() {
        mPuffService = PuffService.getService();
    }


    @Override
    public void cancelAll() {
        PLog.debug("业务方触发取消当前 所有的 上传任务！");
        if (mPuffService != null) {
            mPuffService.cancelAll(getPuffTag());
        }
    }

    @Override
    public void close() {
        if (mPuffService != null) {
            mPuffService.close(getPuffTag());
        }
    }

    @Override
    public List<Interceptor> copyInterceptors() {
        // Returns a fresh ArrayList, so a caller can change its copy without touching
        // mInterceptors.
        return new ArrayList<Interceptor>(getInterceptors());
    }

    public synchronized void enqueue(PuffCall call) {
       mPuffService.enqueue(call, getPuffTag());
    }


    public List<Interceptor> getInterceptors() {
        // Refills the list lazily when it is empty.
        if (mInterceptors.isEmpty()) {
            initInterceptors();
        }

        return mInterceptors;
    }


    public PuffConfig getPuffConfig() {
        return mGlobalPuffConfig;
    }

    public String getPuffTag() {
        return String.valueOf(this.hashCode());
    }

    /**
     * Init the interceptors
     */
    public List<Interceptor> initInterceptors() {
        // Appends five interceptors in a fixed order, RetryUpload first and ExecuteUpload last;
        // the list is not cleared first, so each call adds five more entries.
        mInterceptors.add(new RetryUpload());
        mInterceptors.add(new PrepareToken());
        mInterceptors.add(new ResumeUpload());
        mInterceptors.add(new PrepareUploader());
        mInterceptors.add(new ExecuteUpload());
        return mInterceptors;
    }

    @Override
    public Call newCall(PuffBean puffBean) {
        PLog.debug("提交上传任务: %s", puffBean);
        return new PuffCall(this, puffBean);
    }

    @Override
    public PuffBean newPuffBean(String bucket, String path, PuffFileType puffFileType) {
        return new PuffBean(bucket, path, puffFileType, newPuffOption());
    }

    @Override
    public PuffOption newPuffOption() {
        // Works on a copy, so edits to one bean's option do not alter the global option;
        // PuffOption.copy decides which fields are carried over.
        return mGlobalPuffConfig.puffOption.copy();
    }

    @Override
    public void preloadTokens(String bucket, PuffFileType fileType, String count) {
        // enqueue a placeholder command so that tokens are requested ahead of time
       String realPath =  StringUtils.concat("xxxxx.", count);
        PuffOption puffOption = newPuffOption();
        puffOption.setKeepSuffix(true);
        final PuffCommand call = new PuffCommand(bucket, realPath, fileType, puffOption);
        newCall(call).enqueue(null);
    }

    @Override
    public PuffBean newPuffBean(String bucket, String path) {
        return new PuffBean(bucket, path, newPuffOption());
    }

}
