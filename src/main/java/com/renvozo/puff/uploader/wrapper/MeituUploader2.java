/*
 * Adapts PuffUploader to the IPuffUploader contract. init builds the PuffUploader for a server
 * and, if a listener is given, exposes the OkHttpClient of a PuffHttpClient. startUpload depends
 * on the uploader and server stored by init. It adds a default User-Agent, passes cancellation and
 * progress adapters around the PuffCall, and records the elapsed time in the call's statistics.
 */
package com.renvozo.puff.uploader.wrapper;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffCall;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.PuffStepInfo;
import com.renvozo.puff.error.FileExistsException;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.uploader.library.PuffUploader;
import com.renvozo.puff.uploader.library.net.PuffClient;
import com.renvozo.puff.uploader.library.net.PuffHttpClient;
import com.renvozo.puff.utils.PuffStatics;

import java.util.Map;

import org.json.JSONException;

public class MeituUploader2 implements IPuffUploader {

    public static final String NAME = "mtyun";
    /**七牛上传源*/
    public static final String QINIU_NAME = "qiniu";
    private Puff.Server mServer;


    private PuffUploader mPuffUploader;

    /**
     * The option's user agent is added only when no User-Agent header is set, so an explicit
     * header wins; the map from getExtraHeaders is modified directly.
     */
    private void fillCommonParams(PuffCall call){
        PuffBean puffBean = call.getPuffBean();
        PuffOption puffOption = puffBean.getPuffOption();
        Map<String, String> exHeaders = puffOption.getExtraHeaders();
        if (!exHeaders.containsKey("User-Agent"))
        {
            exHeaders.put("User-Agent",puffOption.getUserAgent());
        }
    }

    @Override
    public Puff.Server getServer() {
        return mServer;
    }

    @Override
    public void init(PuffCall call , Puff.Server server, PuffConfig globalConfig, IOnInitOkHttpClientListener onInitOkHttpClientListener) {

        PuffUploader puffUploader = PuffUploader.newPuffUploader(server,globalConfig);
        mPuffUploader = puffUploader;
        mServer = server;

        // Nothing is reported without a listener, and other client types are skipped because only
        // PuffHttpClient exposes an OkHttpClient here.
        if (onInitOkHttpClientListener!=null)
        {
            PuffClient puffClient = puffUploader.getPuffClient();
            if (puffClient instanceof PuffHttpClient)
            {
                PuffHttpClient puffHttpClient = (PuffHttpClient) puffClient;
                onInitOkHttpClientListener.onInitOkHttpClient(this,puffHttpClient.getOkHttpClient());
            }

        }
    }

    @Override
    public Puff.Response startUpload(PuffCall call) throws FileExistsException, JSONException {
        long start = System.currentTimeMillis();
        PuffStatics statics = call.getStatics();
        Puff.Token token = call.getCurrentToken();

        // A current token is required: its expiry is copied into the statistics, and its key is
        // used for the final progress report.
        if (statics != null) {
            statics.tokenExpireTimemillis = token.expireTimeMillis;
        }

        fillCommonParams(call);

        Puff.Response response = mPuffUploader.upload(mServer,call.getGlobalConfig(),call.getPuffBean(), call.getStatics(),token,new CancelSignal(call),new ProgressCallback(call),call.getCallback());

        // ProgressCallback caps progress at 95 percent, so only a successful response reports the
        // full file size at 100.
        if (response!=null&&response.isSuccess()&&call.getCallback()!=null)
        {
            PuffBean puffBean = call.getPuffBean();
            call.getCallback().onProgress(token.key, puffBean.getFileSize(), 100d);
        }

        if (statics!=null)
        {
            // The step entry records this method's duration in milliseconds and the status code,
            // or the text null when no response came back.
            statics.addStepTimeInfo(new PuffStepInfo(
                    "MeituUploader2.startUpload() :【 " + (System.currentTimeMillis() - start) + " ,statusCode:" + (response != null ? response.statusCode : "null") + " 】"));
        }
        return response;
    }


    /**
     * Turns byte counts from the transfer into progress callbacks and keeps the percentage below
     * completion until startUpload reports 100.
     */
    public static class ProgressCallback implements PuffClient.BytesWrittenCallback {
        private PuffCall puffCall;

        public ProgressCallback(PuffCall puffCall) {
            this.puffCall = puffCall;
        }

        @Override
        public void onWrite(long bytesWritten) {

            long fileSize = puffCall.getPuffBean().getFileSize();
            // A stored progress is used as is; only when it is exactly zero is it recomputed, e.g.
            // 512 of 1024 bytes gives 0.5.
            double progress = puffCall.getPuffBean().getProgress();
            if (fileSize>0&&progress==0&&bytesWritten>0)
            {
                progress = ((double)bytesWritten)/fileSize;
            }

            // Capped so that, for example, 1000 of 1000 bytes written still shows 95 percent.
            if (progress>=0.95) {
                progress = 0.95;
            }

            long uploadedSize = bytesWritten;
            if (fileSize > 0 && bytesWritten >= fileSize) {
                // the reported size never exceeds the file size
                uploadedSize = fileSize;
            }

            PuffStatics statics = puffCall.getStatics();
            // Statistics must be present here, because they are used without a null check.
            statics.bytesWritten = bytesWritten;

            Puff.Token token = puffCall.getCurrentToken();
            // Without a callback or a current token, the statistics are still updated but no
            // progress is reported.
            if (puffCall.getCallback() != null&& token!=null) {
                puffCall.getCallback().onProgress(token.key, uploadedSize, progress * 100);
                PLog.debug("ProgressCallback.onWrite() call --> bytesWritten = " + bytesWritten + ", uploadedSize = " + uploadedSize + ", statics.uploadedSize = " + statics.uploadedSize + ", fileSize = " + statics.fileSize + ", progress = " + progress);
            }
        }
    }


    public static class CancelSignal implements PuffClient.CancelSignal {
        private PuffCall puffCall;

        public CancelSignal(PuffCall puffCall) {
            this.puffCall = puffCall;
        }

        @Override
        public boolean isCancelled() {
            return puffCall.isCancelled();
        }
    }

}
