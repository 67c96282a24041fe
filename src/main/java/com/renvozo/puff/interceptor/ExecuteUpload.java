/*
 * Performs the final upload step of the interceptor chain. It reads the uploader and current token
 * from the PuffCall and rejects files over the server's size limit; otherwise it returns whatever
 * the uploader's startUpload produces. It never calls chain.proceed, so no interceptor runs after
 * it. onInterceptorError turns any Throwable into a STEP_UPLOAD response with code
 * UPLOAD_UNKNOWN_ERROR, and the step's elapsed time is recorded in the call's PuffStatics.
 */
package com.renvozo.puff.interceptor;

import android.text.TextUtils;
import android.text.format.Formatter;

import com.renvozo.puff.Puff;
import com.renvozo.puff.Puff.Response;
import com.renvozo.puff.Puff.Token;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffCall;
import com.renvozo.puff.PuffContext;
import com.renvozo.puff.PuffStepInfo;
import com.renvozo.puff.error.PuffError;
import com.renvozo.puff.uploader.library.dynamic.UploadException;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.uploader.wrapper.IPuffUploader;
import com.renvozo.puff.utils.PuffStatics;
import com.renvozo.puff.utils.PuffUtils;

import lombok.SneakyThrows;

/**
 * Description: 执行实际的上传动作
 */
public class ExecuteUpload implements Interceptor {

    @Override
    public String getInterceptorName() {
        return "ExecuteUpload";
    }

    @Override
    public void onHandleCommand(Chain chain, PuffCommand puffCommand) {
        PLog.debug("onHandleCommand ExecuteUpload.java");

    }

    /**
     * SneakyThrows lets the checked UploadException escape without a throws clause on the
     * interface method.
     */
    @SneakyThrows
    @Override
    public Response onIntercept(Chain chain) {
        PLog.debug("ExecuteUpload start");
        long checkTimeStart = System.currentTimeMillis();
        PuffCall puffCall = chain.getPuffCall();
        IPuffUploader uploader = puffCall.getPuffUploader();
        PuffStatics puffStatics = puffCall.getStatics();
        puffStatics.addStepInfo(new PuffStepInfo(getInterceptorName() + ".onIntercept()"));
        // Checked after the step info is logged, so a missing uploader still appears in the
        // statistics.
        if (uploader == null) {
            throw new UploadException("uploader is null");
        }
        long fileSize = puffCall.getPuffBean().getFileSize();
        Token token = puffCall.getCurrentToken();
        // A limit of zero means no limit is enforced; that is the value when the token or its
        // server is missing, or when getFileSizeLimit returns zero.
        long defaultFileSizeLimit = 0;
        if (token != null && token.server != null){
            defaultFileSizeLimit = token.server.getFileSizeLimit();
        }
        // Example: a 10 MB limit and a 12 MB file return a LOCAL_FILE_SIZE_INVALID response
        // without contacting the uploader, and no step time is recorded.
        if (defaultFileSizeLimit > 0 && defaultFileSizeLimit < fileSize){
            Puff.Error error = new Puff.Error(
                    PuffError.STEP_UPLOAD,
                    "file size large than limit " + Formatter.formatFileSize(PuffContext.getContext(), defaultFileSizeLimit),
                    PuffError.LOCAL_FILE_SIZE_INVALID);
            return new Puff.Response(error);
        }
        Response cropResponse = uploader.startUpload(puffCall);
        // The timing covers the size check and the whole startUpload call.
        puffStatics.addStepTimeInfo(new PuffStepInfo(getInterceptorName() + ".onIntercept() :【 " + (System.currentTimeMillis() - checkTimeStart) + " 】"));
        return cropResponse;
    }

    @Override
    public Response onInterceptorError(Throwable throwable) {
        // Every failure is folded into one generic upload code; only the message carries the
        // cause.
        String cropErrorMessage = "Some error have occurred when we upload. msg: " + PuffUtils.getThrowableMessage(throwable);
        Puff.Error cropError = new Puff.Error(
                PuffError.STEP_UPLOAD,
                cropErrorMessage,
                PuffError.UPLOAD_UNKNOWN_ERROR);
        return new Puff.Response(cropError);
    }

    private void checkArgument(Interceptor.Chain chain){
        PuffCall puffCall = chain.getPuffCall();
        PuffBean puffBean = puffCall.getPuffBean();
        final String filePath = puffBean.getPuffResource().getResourcePath();
        StringBuilder builder = new StringBuilder();
        final boolean pathNotEmpty = !TextUtils.isEmpty(filePath);
        if (!pathNotEmpty) {
            builder.append("file path is empty!;");
        } else {
            final boolean fileExist = puffBean.getPuffResource().isResourceValid();
            if (fileExist) {
                builder.append("file or uri is valid! path: " + filePath + ";");
            }
        }
        if (builder.length() > 0) {
            PuffStatics puffStatics = puffCall.getStatics();
            puffStatics.errorMessage = puffStatics.errorMessage  + builder.toString();
        }
    }
}
