/*
 * Re-sends cached uploads when the device is online. run needs the app context and the default
 * client, both network permissions and an active, connected network. It then loads the ten newest
 * cached records and starts one CacheReportTask per record on the executor. The client's sequence
 * counter gates batches: it is set to the record count before dispatch and each
 * CacheUploadCallback decrements it, so a later run starts nothing while any task of the previous
 * batch has not reported.
 */
package app.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import cache.CacheDao;
import cache.CacheDatabase;
import cache.CacheDatabaseImpl;
import util.PermissionUtils;
import util.TaskExecutor;

public final class GidStateHolder implements Runnable {

    @Override
    public void run() {
        if (Uploader.appContext != null && Uploader.defaultUploader != null && Uploader.appContext != null) {
            Context context = Uploader.appContext;
            boolean connected = false;
            if (context != null) {
                try {
                    // Without either permission, or if the lookup throws, connected stays false
                    // and run ends without sending anything.
                    if (PermissionUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")
                            && PermissionUtils.hasPermission(context, "android.permission.INTERNET")) {
                        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (connectivityManager != null) {
                            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                                connected = true;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            if (connected) {
                final MonitorClient value = Uploader.defaultUploader;
                AtomicInteger sequence = value.sequence;
                if (sequence.get() <= 0) {
                    CacheDatabaseImpl database = (CacheDatabaseImpl) CacheDatabase.getInstance();
                    ArrayList<CacheDatabase.CacheBean> cacheBeanList;
                    // The query holds the database instance's monitor, so it cannot overlap other
                    // code that synchronizes on the same instance.
                    synchronized (database) {
                        cacheBeanList = CacheDao.query("SELECT * FROM CacheBean ORDER BY time DESC  limit 10", null);
                    }
                    if (cacheBeanList.size() > 0) {
                        String.format("cache upload size = %d", cacheBeanList.size());
                        // Set before any task is dispatched: with 10 records it counts down from
                        // 10 as callbacks arrive, and a new batch is loaded only once it is 0 or
                        // below.
                        sequence.set(cacheBeanList.size());
                        for (CacheDatabase.CacheBean data : cacheBeanList) {
                            UploadQueue queue = new UploadQueue();
                            CacheUploadCallback callback = new CacheUploadCallback(value, data);
                            String logType = data.logType;
                            // Each task is an inner instance of the default client with its own
                            // empty queue and no body; the cached record is attached right after
                            // construction.
                            MonitorClient.CacheReportTask task = value.new CacheReportTask(queue, logType, null, callback);
                            task.cacheBean = data;
                            TaskExecutor.execute(task);
                        }
                    }
                }
            }
        }
    }
}
