/*
 * Callback for re-sending one cached record: every result, success or failure, decrements the
 * client's shared sequence counter, which GidStateHolder sets to the batch size and checks before
 * it starts another batch.
 */
package app.monitor;

import cache.CacheDatabase;

public final class CacheUploadCallback implements Uploader.UploadCallback {

    public final MonitorClient uploader;
    public final CacheDatabase.CacheBean cacheBean;

    public CacheUploadCallback(MonitorClient uploader, CacheDatabase.CacheBean cacheBean) {
        this.uploader = uploader;
        this.cacheBean = cacheBean;
    }

    @Override
    public void onStart() {
        String.format("cache upload onStart; logType = %s", cacheBean.logType);

    }

    @Override
    public void onResult(boolean isSuccess, ApmResponse apmResponse) {
        uploader.sequence.decrementAndGet();
        String logType = cacheBean.logType;

    }
}
