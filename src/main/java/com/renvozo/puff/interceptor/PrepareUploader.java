/*
 * Picks the uploader for the call's current token, stores it on the call and records the chunk
 * size, file key and mode in the call's statistics before passing control on through the chain.
 * Uploaders live in one map shared by every call through this instance. Entries are added lazily
 * under a class-wide lock, and each insert replaces the map with an updated copy, so unlocked
 * readers see either the old map or the new one. Built-in uploaders are chosen by server name,
 * while custom ones come from a class named on the bean. A missing uploader ends the chain with
 * -20004, and a thrown exception becomes -20003 through onInterceptorError.
 */
package com.renvozo.puff.interceptor;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffCall;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffContext;
import com.renvozo.puff.PuffStepInfo;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.uploader.library.recorder.FileRecorder;
import com.renvozo.puff.uploader.library.recorder.HashKeyGenerator;
import com.renvozo.puff.uploader.wrapper.AwsUploaderFactory;
import com.renvozo.puff.uploader.wrapper.ICustomPuffUploader;
import com.renvozo.puff.uploader.wrapper.IPuffUploader;
import com.renvozo.puff.uploader.wrapper.MeituUploader2;
import com.renvozo.puff.uploader.wrapper.azure.AzureUploader;
import com.renvozo.puff.uploader.wrapper.gcp.GoogleUploader;
import com.renvozo.puff.utils.PuffStatics;

import java.io.File;
import java.util.HashMap;

/**
 * 准备上传对象的拦截器
 */

public class PrepareUploader implements Interceptor {


    /**
     * Shared by every call through this interceptor. Built-in uploaders are keyed by
     * server.toString() and custom ones by class simple name, so the two kinds share one key
     * space. Uploaders whose canCache() is false are not cached.
     */
    private volatile HashMap<String, IPuffUploader> mPuffUploaderMap = new HashMap<String, IPuffUploader>();

    /**
     * Commands need no work here and are only logged.
     */
    @Override
    public void onHandleCommand(Chain chain, PuffCommand command) {
        PLog.debug("onHandleCommand PrepareUploader ");

    }

    @Override
    public Puff.Response onIntercept(Chain chain) {
        PLog.debug("PrepareUploader start");
        // Start time for the step duration recorded just before proceeding.
        long t = System.currentTimeMillis();

        PuffCall call = chain.getPuffCall();
        Puff.Token token = call.getCurrentToken();

        PuffConfig config = call.getPuffImpl().getPuffConfig();
        PuffStatics statics = call.getStatics();

        IPuffUploader uploader = null;
        // A custom uploader class on the bean is used instead of the server name. It is initialised
        // with this call's server and config, with no client listener.
        if (call.getPuffBean().customUploader() != null) {
            ICustomPuffUploader icustomPuffUploader = findCustomUploader(call.getPuffBean().customUploader());
            if (icustomPuffUploader != null) {
                // This runs on every call, so a custom uploader taken from the cache is
                // re-initialised each time with the current call's values.
                icustomPuffUploader.init(call, token.server, config, null);
                icustomPuffUploader.initOtherParams(call.getPuffBean());
            }
            // A null from findCustomUploader is kept here and reported below as -20004.
            uploader = icustomPuffUploader;
        } else {
            uploader = findUploader(call, token, config);
        }
        // The step is recorded before the null check, so a failed lookup still appears in the
        // statistics.
        statics.addStepInfo(new PuffStepInfo(getInterceptorName() + ".onIntercept()"));
        if (null == uploader) {
            Puff.Error error = new Puff.Error("upload", String.format
                    ("We can not find uploader for %s", token), -20004);
            return new Puff.Response(error);
        }
        call.setPuffUploader(uploader);

        statics.chunkSize = token.server.getChunkSize();
        statics.fileKey = token.key;
        // Mode is 2 only when the file is strictly larger than the server threshold; with a
        // threshold of 4194304, a file of 4194304 bytes gives 0 and one of 4194305 gives 2.
        statics.mode = call.getPuffBean().getFileSize() > token.server
                .getThresholdSize() ? 2 : 0;

        statics.addStepTimeInfo(new PuffStepInfo(getInterceptorName() + ".onIntercept() :【 " + (System
                .currentTimeMillis() - t) + " 】"));


        // Proceeding on the same chain advances its cursor to the next interceptor.
        return chain.proceed(chain.getPuffCall());
    }

    /**
     * Built-in uploaders are initialised with whatever this returns; the method is public and the
     * class is not final, so a subclass can override it.
     */
    public IPuffUploader.IOnInitOkHttpClientListener getOnInitOkHttpClientListener() {

        return null;
    }


    private IPuffUploader createUploader(PuffCall call, Puff.Server server, PuffConfig config) {
        IPuffUploader uploader = null;
        // A name outside these cases leaves uploader null, which becomes -20004; a null name makes
        // the switch throw NullPointerException, which the chain reports as -20003.
        switch (server.name) {
            case "qiniu":
            case "mtyun":
                uploader = new MeituUploader2();
                break;
            case "hw-s3":
            case "oss":
                uploader = AwsUploaderFactory.create();
                break;
            case "azure":
                uploader = new AzureUploader();
                break;
            case "gcs":
                uploader = new GoogleUploader();
                break;
        }
        if (null != uploader) {
            // Only new instances are initialised, so a cached built-in uploader keeps the server
            // and config of the call that created it.
            uploader.init(call, server, config, getOnInitOkHttpClientListener());
        }
        return uploader;
    }


    private IPuffUploader findUploader(PuffCall call, Puff.Token token, PuffConfig config) {
        // Servers whose toString results are equal share one uploader.
        String key = generateKey(token.server);
        // Unlocked fast path; the volatile field makes a map published by another thread visible
        // here.
        IPuffUploader uploader = mPuffUploaderMap.get(key);
        if (null == uploader) {
            synchronized (PrepareUploader.class) {
                // Checked again under the lock because another thread may have inserted the key
                // while this one waited.
                uploader = mPuffUploaderMap.get(key);
                if (null == uploader) {
                    // Fills in defaults on the shared server object, and only when no uploader is
                    // cached for it yet.
                    checkArgument(config, token.server);
                    uploader = createUploader(call, token.server, config);
                    if (null != uploader && uploader.canCache()) {
                        // Copy-on-write: the map that readers hold is never changed in place.
                        HashMap<String, IPuffUploader> map = new HashMap<String, IPuffUploader>(mPuffUploaderMap);
                        map.put(key, uploader);
                        mPuffUploaderMap = map;
                    }
                }
            }
        }
        return uploader;
    }

    @Override
    public Puff.Response onInterceptorError(Throwable e) {
        // PuffChain calls this when onIntercept throws anything other than FileExistsException.
        Puff.Error error = new Puff.Error("upload", "Some error have occurred when we find uploader.", -20003);
        return new Puff.Response(error);
    }

    @Override
    public String getInterceptorName() {
        return "PrepareUploader";
    }

    /**
     * ResumeUpload's token sorting finds no saved progress on a server that lacks either of these,
     * so they must be set before records can be found.
     */
    private void checkArgument(PuffConfig config, Puff.Server server) {
        // Init ChunkRecorder
        if (null == server.getChunkRecorder()) {
            // Records for each server go under <cacheDir>/PuffCaches/<server name>.
            File dir = new File(PuffContext.getContext().getCacheDir(), "PuffCaches");
            dir = new File(dir, server.name);
            if (!dir.exists()) {
                dir.mkdirs();
                dir.mkdir();
            }
            server.setChunkRecorder(new FileRecorder(dir.getAbsolutePath()));
        }

        // Init KeyGenerator
        if (null == server.getKeyGenerator()) {
            // The key generator is seeded with the server name.
            server.setKeyGenerator(new HashKeyGenerator(server.name));
        }
    }

    /**
     * The instance comes from the no-argument constructor and is cached only if canCache() is
     * true. Any failure, including a cast failure on a shared key, is logged and returns null, which
     * onIntercept reports as -20004.
     */
    private ICustomPuffUploader findCustomUploader(Class<? extends ICustomPuffUploader> customUploader) {
        ICustomPuffUploader uploader = null;
        try {
            // Keyed by simple name, so two classes with the same simple name in different packages
            // share one entry.
            String uploaderName = customUploader.getSimpleName();
            uploader = (ICustomPuffUploader) mPuffUploaderMap.get(uploaderName);
            if (null == uploader) {
                synchronized (PrepareUploader.class) {
                    uploader = (ICustomPuffUploader) mPuffUploaderMap.get(uploaderName);
                    if (null == uploader) {
                        uploader = customUploader.newInstance();
                        if (uploader.canCache()) {
                            HashMap<String, IPuffUploader> map = new HashMap<String, IPuffUploader>(mPuffUploaderMap);
                            map.put(uploaderName, uploader);
                            mPuffUploaderMap = map;
                        }
                    }
                }
            }
        } catch (Exception e) {
            PLog.warn(e);
        }

        return uploader;
    }

    private String generateKey(Puff.Server server) {
        return server.toString();
    }
}
