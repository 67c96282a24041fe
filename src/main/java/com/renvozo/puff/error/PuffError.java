/*
 * Defines the numeric error codes and step names used to build upload failure responses, and turns
 * a Throwable into one of those codes. Local codes count down from CLIENT_LOCAL_OFFSET, so
 * LOCAL_SERVER_DISCONNECTED is -20001 and LOCAL_THROWABLE_NULL is -20007. Token and Cronet codes
 * follow the same pattern from their own offsets. The static factories wrap a Puff.Error with a
 * fixed step and code into a Puff.Response. PrepareToken relies on statusCodeByThrowable to
 * classify token failures that are not HTTP errors.
 */
package com.renvozo.puff.error;

import com.renvozo.puff.Puff;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.uploader.library.error.CancelledException;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class PuffError {

    /**
     * 网络连接被切断
     */
    public static final int NETWORK_CONNECTION_LOST = -1005;


    public static final int ZERO_SIZE_FILE = -6;

    public static final int INVALID_TOKEN = -5;
    /**
     * 传递的参数非法
     */
    public static final int INVALID_ARGUMENT = -4;
    /**
     * 传递的文件非法
     */
    public static final int INVALID_FILE = -3;
    /**
     * 网络传输被取消
     */
    public static final int CANCELED = -2;
    /**
     * 网络传输错误
     */
    public static final int NETWORK_ERROR = -1;
    /**
     * Read timed out
     */
    public static final int TIME_OUT = -1001;


    /**
     * 无法解析主机地址 (UnknownHostException)
     */
    public static final int UNKNOWN_HOST = -1003;

    public static final int CANNOT_CONNECT_TO_HOST = -1004;

    public static final int CLIENT_LOCAL_OFFSET = -20000;
    public static final String LOCAL_ERROR = "localError";
    public static final String STEP_TOKEN = "token";
    public static final String STEP_UPLOAD = "upload";
    public static final String STEP_USER_CANCEL = "userCancel";
    public static final String STEP_CALL = "pullCall";
    /**
     * 本地异常
     */
    public static final int LOCAL_SERVER_DISCONNECTED = CLIENT_LOCAL_OFFSET - 1;
    public static final int LOCAL_ILLEGAL_ARGUMENT = CLIENT_LOCAL_OFFSET - 2;
    public static final int LOCAL_UNKNOWN_ERROR = CLIENT_LOCAL_OFFSET - 3;
    public static final int LOCAL_UPLOADER_NOT_FOUND = CLIENT_LOCAL_OFFSET - 4;
    public static final int LOCAL_FILE_SIZE_INVALID = CLIENT_LOCAL_OFFSET - 5;
    public static final int LOCAL_NETWORK_UNAVAILABLE = CLIENT_LOCAL_OFFSET - 6;
    public static final int LOCAL_THROWABLE_NULL = CLIENT_LOCAL_OFFSET - 7;
    public static final int DEFAULT_ERROR = 1;
    public static final int IGNORE_ERROR = 9999;
    public static final int NEED_RETRY_AGAIN = 614;

    public static final int TOKEN_CODE_OFFSET = -3000;
    public static final int TOKEN_RESPONSE_ERROR = -102;
    public static final int TOKEN_DEFAULT_ERROR = TOKEN_CODE_OFFSET - 1;

    public static final int CRONET_ERROR_OFFSET = -30000;
    public static final int CRONET_NETWORK_IMPL = CRONET_ERROR_OFFSET - 1;
    public static final int CRONET_QUIC_IMPL = CRONET_ERROR_OFFSET - 2;

    public static final int UPLOAD_UNKNOWN_ERROR = -4001;


    /**
     * True only for these five transport-level codes; HTTP status codes and local codes such as
     * LOCAL_NETWORK_UNAVAILABLE are not counted.
     */
    public static boolean isNetworkBroken(int statusCode) {
        return statusCode == NETWORK_ERROR || statusCode == UNKNOWN_HOST
                || statusCode == CANNOT_CONNECT_TO_HOST
                || statusCode == TIME_OUT
                || statusCode == NETWORK_CONNECTION_LOST;
    }

    /**
     * Treats every 5xx code except 579 as a server error, plus 996: 503 gives true, while 579 and
     * 404 give false.
     */
    public static boolean isServerError(int errorCode) {

        return (errorCode >= 500 && errorCode < 600 && errorCode != 579)
                || errorCode == 996;
    }

    public static Puff.Response cancelResponse(){
        Puff.Error error = new Puff.Error(PuffError.STEP_UPLOAD, "cancelled by user", PuffError.CANCELED);
        return new Puff.Response(error);
    }

    public static Puff.Response invalidArgument(String message){
        Puff.Error error = new Puff.Error(PuffError.STEP_UPLOAD, message, PuffError.INVALID_ARGUMENT);
        return new Puff.Response(error);
    }

    /**
     * File problems use the LOCAL_ERROR step rather than STEP_UPLOAD, as does zeroData below.
     */
    public static Puff.Response fileError(String message){
        Puff.Error error = new Puff.Error(PuffError.LOCAL_ERROR, message, PuffError.INVALID_FILE);
        return new Puff.Response(error);
    }

    /**
     * The code is passed through unchecked, so the caller decides which network code is reported.
     */
    public static Puff.Response networkError(int networkErrorCode, String errMsg){
        Puff.Error error = new Puff.Error(PuffError.STEP_UPLOAD, errMsg, networkErrorCode);
        return new Puff.Response(error);
    }

    public static Puff.Response invalidToken(String message){
        Puff.Error error = new Puff.Error(PuffError.STEP_UPLOAD, message, PuffError.INVALID_TOKEN);
        return new Puff.Response(error);
    }

    public static Puff.Response zeroData(String message){
        Puff.Error error = new Puff.Error(PuffError.LOCAL_ERROR, message, PuffError.ZERO_SIZE_FILE);
        return new Puff.Response(error);
    }

    /**
     * The checks run in order and the first match wins, so cancellation beats every other test: a
     * SocketTimeoutException whose message starts with "Canceled" yields CANCELED, not TIME_OUT.
     * Anything unmatched falls through to DEFAULT_ERROR (1).
     */
    public static int statusCodeByThrowable(Throwable throwable) {
        // A null throwable gets its own local code instead of causing an exception.
        if(throwable == null){
            return PuffError.LOCAL_THROWABLE_NULL;
        }
        String errMessage = throwable.getMessage();
        // errMessage may be null, so each message test is guarded before any String method is
        // called on it.
        if (throwable instanceof CancelledException || (errMessage != null && errMessage.startsWith("Canceled"))) {
            return PuffError.CANCELED;
        } else if (throwable instanceof UnknownHostException) {
            return  PuffError.UNKNOWN_HOST;
        } else if(errMessage != null && errMessage.indexOf("Broken pipe") == 0) {
            return PuffError.NETWORK_CONNECTION_LOST;
        } else if (throwable instanceof SocketTimeoutException) {
            return  PuffError.TIME_OUT;
        } else if (throwable instanceof ConnectException) {
            return  PuffError.CANNOT_CONNECT_TO_HOST;
        } else if (throwable instanceof FileNotFoundException) {
            return PuffError.NETWORK_ERROR;
        } else if (throwable instanceof FileSizeException) {
            return PuffError.LOCAL_FILE_SIZE_INVALID;
        } else {
            try {
                Class.forName("org.chromium.net.CronetEngine");
            } catch (Exception e) {
                PLog.debug("statusCodeByThrowable() find cronet class fail.");
            }
            return PuffError.DEFAULT_ERROR;
        }
    }
}
