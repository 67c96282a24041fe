/*
 * Base of the upload clients: subclasses implement upload, which reports through UploadCallback's
 * onStart and onResult. Initializer2 does the one-time process setup. It stores the first non-null
 * Application as appContext. On the first call per process it also registers activity lifecycle
 * callbacks and schedules NetworkMonitorTask on the executor.
 */
package app.monitor;

import android.app.Application;

import app.http.HttpClient2;
import com.renvozo.library.optimus.apm.File.UploadResultCache;

import util.TaskExecutor;

public abstract class Uploader {

    public interface UploadCallback {
        void onStart();

        void onResult(boolean isSuccess, ApmResponse apmResponse);
    }

    public static final class Initializer2 {

        public Initializer2(Application application) {
            if (application != null) {
                if (appContext == null) {
                    synchronized (Uploader.class) {
                        if (appContext == null) {
                            appContext = application;
                        }
                    }
                }

                // Double-checked on SdkState.class so concurrent initializers register the
                // lifecycle callbacks and start the monitor task at most once; a null application
                // skips all setup.
                if (!SdkState.initialized) {
                    synchronized (SdkState.class) {
                        if (SdkState.initialized) {
                            return;
                        }

                        SdkState.initialized = true;
                    }
                    application.registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());
                    //执行GDPR check and modify
                    //延时注册网络监听
                    TaskExecutor.execute(new NetworkMonitorTask(application));
                }
            }

        }

        public AppInfo info;
    }

    public abstract void upload(String logType, byte[] body, UploadCallback callback);


    public UploadConfig config;
    public HttpClient2 client;
    public static volatile Application appContext;

    @Deprecated
    public static MonitorClient defaultUploader;

    public Uploader() {
        new UploadResultCache();
    }
}
