/*
 * Collects the statistics of one upload: timings, file and mode details, token times, domains,
 * client error codes and a result code. onResponse maps a Puff.Response to httpCode and result and
 * appends a provider-prefixed error code. quicReportOnFailOver does the same at most once per
 * object and then passes the object to the wrapped callback. The two step lists are each guarded
 * by their own monitor. newCopy returns a clone or, if cloning fails, a new object filled by copy
 * with a subset of fields.
 */
package com.renvozo.puff.utils;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffStepInfo;
import com.renvozo.puff.log.PLog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class PuffStatics implements Cloneable{

    /**
     * Success is 0 and failures are negative. RESULT_UNKNOWN (1) is both the initial value and
     * what readResult sets when there is no error but also no response body.
     */
    public static final int RESULT_UNKNOWN = 1;
    public static final int RESULT_OK = 0;
    public static final int RESULT_TOKEN_FAILED = -1;
    public static final int RESULT_UPLOAD_FAILED = -2;
    public static final int RESULT_CANCELLED = -3;
    public static final int RESULT_FETCH_SESSION_URL_FAILED = -5;

    public static final int MODE_FORM = 0;            //小文件上传表单
    public static final int MODE_CHUNK = 1;           //背景分段上传
    public static final int MODE_PARALLEL = 2;     //并发分块上传

    public static final int STRATEGY_NORMAL = 0; //普通上传方式
    /**
     * 1 << 4 is 16.
     */
    public static final int STRATEGY_MULTIPART = 1 << 4; //普通分段上传方式

    /**
     * 上传耗时ms
     */
    public long uploadTimeMillis = -1;

    /**
     * 0 means not yet set; getUploadEndTime fills the end time lazily on its first call.
     */
    public long uploadStartTimeMillis = 0;
    public long uploadEndTimeMillis = 0;

    /**
     * 上传类型: 0:小文件上传表单、1:背景分段上传、2:并发分块上传
     */
    public int mode = -1;
    /**
     * 文件类型
     */
    public String fileType;
    /**
     * 整体文件大小
     */
    public long fileSize = -1;
    public String fileKey = "";

    //背景分段上传真实上传数据大小
    public long bytesWritten = 0;

    //背景分段上传过程中一个块的大小
    public long chunkSize = -1;

    public ArrayList<String> domainList = new ArrayList<>();
    /**
     * http code
     */
    public int httpCode;
    /**
     * 拉取的cdn地址
     */
    public ArrayList<String> cdnAddressList = new ArrayList<>();
    /**
     * 拉取的token的开始拉取时间
     */
    public long tokenStartTimeMillis = 0;
    /**
     * 拉取的token的结束时间
     */
    public long tokenEndTimeMillis = 0;
    /**
     * 拉取的token的过期时间
     */
    public long tokenExpireTimemillis = 0;
    /**
     * 上传模块
     */
    public String module;

    //并发分块上传中断续传分段上传对应变量
    public volatile long uploadedSize = -1;
    /**
     * Thread count for the upload; copy carries it into a fallback copy.
     */
    public int threads;
    public String upBlockIndexSeq;
    public String uploadFilePath;//上传文件的路径
    public ArrayList<String> clientErrorCodeList = new ArrayList<>();

    /**
     * Stays RESULT_UNKNOWN until readResult or setUserCancelled changes it.
     */
    public int result = RESULT_UNKNOWN;
    /** 上传策略，可以是普通上传方式，分片上传方式 */
    public int strategy = 0;
    public JsonElement chunkInfo;
    public JSONObject ext;       //客户端可控的扩展字段

    private final ArrayList<PuffStepInfo> stepInfoList = new ArrayList<>();
    private final ArrayList<PuffStepInfo> stepTimeInfoList = new ArrayList<>();
    public boolean isQuic = false;
    public boolean quicFailOver = false;
    /**
     * newCopy carries this flag over, so a copy made after a report will not report again.
     */
    private volatile boolean hasReportQuicFail = false; //同一个PuffStatics只能report一次
    /**
     * Both clone and copy share this AtomicInteger by reference, so increments on a copy also show
     * on the original.
     */
    public AtomicInteger failOverCount = new AtomicInteger();
    public String presetNetworkType;
    private Puff.Callback mWrapCallback;
    public boolean isNewMd5 = true;
    public String md5;
    public JSONObject ctx_extra;

    public String errorMessage;
    public String[] quic_log;

    /**
     * Example: {"a", "b"} becomes "a,b"; a null array becomes "".
     */
    private String quicLogString() {
        StringBuilder errorLog = new StringBuilder();
        if (quic_log != null) {
            for (int i = 0; i < quic_log.length; i++) {
                errorLog.append(quic_log[i]);
                if (i < quic_log.length - 1) {
                    errorLog.append(",");
                }
            }
        }
        return errorLog.toString();
    }

    /**
     * A null response leaves everything untouched. With an error, the step decides the code:
     * "token" → -1, "userCancel" → -3, and "upload", "pullCall" or any other step → -2.
     */
    private void readResult(Puff.Response response) {
        if (response != null) {
            httpCode = response.statusCode;
            if (response.error == null && response.response != null) {
                result = RESULT_OK;
            } else if (response.error == null) {
                result = RESULT_UNKNOWN;
            } else {
                if ("token".equals(response.error.step)) {
                    result = RESULT_TOKEN_FAILED;
                } else if ("upload".equals(response.error.step)) {
                    result = RESULT_UPLOAD_FAILED;
                } else if ("pullCall".equals(response.error.step)) {
                    result = RESULT_UPLOAD_FAILED;
                } else if ("userCancel".equals(response.error.step)) {
                    result = RESULT_CANCELLED;
                } else {
                    result = RESULT_UPLOAD_FAILED;
                }

                // A -2 whose message contains "cancelled" becomes -3. This only happens while
                // uploadedSize is still negative, as it is initially (-1).
                if (!TextUtils.isEmpty(response.error.message) && uploadedSize < 0) {
                    if (response.error.message.contains("cancelled") && result == RESULT_UPLOAD_FAILED) {
                        result = RESULT_CANCELLED;
                    }
                }
            }
        }
    }

    /**
     * Null is ignored. The list itself is the lock, the same monitor printfStepArray holds while
     * reading, so adds wait for a print in progress.
     */
    public void addStepInfo(PuffStepInfo stepInfo) {
        if (stepInfo == null)
            return;
        synchronized (stepInfoList) {
            stepInfoList.add(stepInfo);
        }
    }

    public void addStepTimeInfo(PuffStepInfo stepInfo) {
        if (stepInfo == null)
            return;
        synchronized (stepTimeInfoList) {
            stepTimeInfoList.add(stepInfo);
        }
    }

    /**
     * If the end time is still 0, it is stamped with the current time. Later calls therefore
     * return that same value, and the call changes this object.
     */
    public long getUploadEndTime() {
        if (uploadEndTimeMillis == 0)
            uploadEndTimeMillis = System.currentTimeMillis();
        return uploadEndTimeMillis;
    }

    /**
     * clone is the shallow Object.clone, so the lists, JSON objects, step lists and failOverCount
     * are shared with this object.
     */
    public synchronized PuffStatics newCopy() {
        PuffStatics statics = null;
        try {
            statics = (PuffStatics) this.clone();
        } catch (CloneNotSupportedException e) {
            statics = new PuffStatics();
            copy(statics);
        } finally {
            // Runs after the clone attempt. It builds a fresh object if the clone is null or the
            // same instance.
            if (statics == null || statics == this) {
                statics = new PuffStatics();
                copy(statics);
            }
        }

        return statics;
    }

    /**
     * Only the fields below are carried over. Fields such as httpCode, result, errorMessage and
     * the lists keep their defaults in the new object.
     */
    private void copy(PuffStatics statics) {
        statics.tokenStartTimeMillis = this.tokenStartTimeMillis;
        statics.tokenEndTimeMillis = this.getUploadEndTime();
        statics.tokenExpireTimemillis = this.tokenExpireTimemillis;
        statics.mode = this.mode;
        statics.fileType = this.fileType;
        statics.fileSize = this.fileSize;
        statics.fileKey = this.fileKey;
        statics.module = this.module;
        statics.uploadFilePath = this.uploadFilePath;
        statics.strategy = this.strategy;
        statics.threads = this.threads;
        statics.ext = this.ext;
        statics.chunkInfo = this.chunkInfo;
        statics.failOverCount = this.failOverCount;
        statics.mWrapCallback = this.mWrapCallback;
        statics.presetNetworkType = this.presetNetworkType;
        statics.md5 = this.md5;
        statics.ctx_extra = this.ctx_extra;
        statics.isQuic = this.isQuic;
        statics.isNewMd5 = this.isNewMd5;
        statics.uploadStartTimeMillis = this.uploadStartTimeMillis;
        statics.hasReportQuicFail = this.hasReportQuicFail;
        // getUploadEndTime stamps this object's end time if it is still 0, so copying also fixes
        // the source's end time.
        statics.uploadEndTimeMillis = this.getUploadEndTime();
    }

    /**
     * Clears quicFailOver, marking this as a normal report and not a failover one, before
     * recording the result and the error code.
     */
    public void onResponse(Puff.Response response, String usedProviderType) {
        this.quicFailOver = false;
        readResult(response);
        readClientCode(response, usedProviderType);
    }

    /**
     * Joins the step names as "a->b->c" under the "steps" key. It holds the list's monitor so no
     * step can be added mid-join.
     */
    public void printfStepArray(JSONObject jsonObject) {
        synchronized (stepInfoList) {
            try {
                StringBuilder stepString = new StringBuilder();
                for (int i = 0; i < this.stepInfoList.size(); i++) {
                    PuffStepInfo e = this.stepInfoList.get(i);
                    if (null != e) {
                        stepString.append(e.getStep());
                        if (i != this.stepInfoList.size() - 1) {
                            stepString.append("->");
                        }
                    }
                }
                jsonObject.put("steps", stepString.toString());
            } catch (Exception ex) { // 异常不影响整体逻辑
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same as printfStepArray, but for the timing steps and under the "stepTime" key.
     */
    public void printfStepTimeArray(JSONObject jsonObject) {
        synchronized (stepTimeInfoList) {
            try {
                StringBuilder stepTimeString = new StringBuilder();
                for (int i = 0; i < this.stepTimeInfoList.size(); i++) {
                    PuffStepInfo e = this.stepTimeInfoList.get(i);
                    if (null != e) {
                        stepTimeString.append(e.getStep());
                        if (i != this.stepTimeInfoList.size() - 1) {
                            stepTimeString.append("->");
                        }
                    }
                }
                jsonObject.put("stepTime", stepTimeString.toString());
            } catch (Exception ex) { // 异常不影响整体逻辑
                ex.printStackTrace();
            }
        }
    }

    /**
     * QUIC 失败切换时通过回调上报一次统计
     */
    public synchronized void quicReportOnFailOver(boolean useQuicUrl, Puff.Response response, String usedProviderType) {
        PLog.debug("statics for quicReportOnFailOver, useQuicUrl = %b " +
                " , hasReportQuicFail = %b , mWrapCallback is null? %b ",
                useQuicUrl, hasReportQuicFail, (mWrapCallback == null));
        // Reports only the first time, only when the QUIC URL was used and a callback is set;
        // otherwise nothing changes.
        if (!hasReportQuicFail && useQuicUrl && mWrapCallback != null) {
            hasReportQuicFail = true;
            quicFailOver = true;
            failOverCount.incrementAndGet();
            readResult(response);
            readClientCode(response, usedProviderType);
            if (response.error != null) {
                errorMessage = response.error.message;
            }
            // The callback receives this same object. errorMessage is set only for this call and
            // cleared afterwards, so later reports and toString do not show it.
            mWrapCallback.quicReportOnFailOver(this);
            errorMessage = null;
        }
    }

    /**
     * 如果是token上传的code 需要加t:前缀
     */
    public void readClientCode(Puff.Response response, String usedProviderType) {
        // Example codes: a token step gives "t:<code>". An upload step with provider "oss" or
        // "hw-s3" gives "s3:<code>". "gcs" with sub_step "x" gives "gcs:x:<code>". Any other
        // provider gives "qn:<code>". Outside the upload step, "gcs" also gets "qn:".
        if (null != response && null != response.error) {
            StringBuilder errCode = new StringBuilder();
            if ("token".equals(response.error.step)) {
                errCode.append("t:");
            } else {
                boolean isOfficial = "oss".equals(usedProviderType) || "hw-s3".equals(usedProviderType); //S3请求
                boolean isGcsUpload = !isOfficial && "gcs".equals(usedProviderType); //GCS请求
                if ("upload".equals(response.error.step)) {
                    if (isOfficial) {
                        errCode.append("s3:");
                    } else if (isGcsUpload) {
                        errCode.append("gcs:");
                        if (!TextUtils.isEmpty(response.error.sub_step)) {
                            errCode.append(response.error.sub_step);
                            errCode.append(":");
                        }
                    } else {
                        errCode.append("qn:");
                    }
                } else {
                    if (isOfficial) {
                        errCode.append("s3:");
                    } else {
                        errCode.append("qn:");
                    }
                }
            }
            errCode.append(response.error.code);
            // Entries are appended, never replaced, so each onResponse and each failover report
            // adds one.
            this.clientErrorCodeList.add(errCode.toString());
        }
    }

    /**
     * Used only by quicReportOnFailOver; both clone and copy pass it on to copies.
     */
    public void setCallback(Puff.Callback callback) {
        this.mWrapCallback = callback;
    }

    /**
     * Overrides result only; httpCode and the error code list are left as they are.
     */
    public void setUserCancelled() {
        result = RESULT_CANCELLED;
    }

    /**
     * Joins quic_log with commas. The step lists are not included.
     */
    @Override
    public String toString() {
        return new StringBuilder("PuffStatics{")
                .append("uploadTimeMillis=").append(uploadTimeMillis)
                .append(", uploadStartTimeMillis=").append(uploadStartTimeMillis)
                .append(", uploadEndTimeMillis=").append(uploadEndTimeMillis)
                .append(", mode=").append(mode)
                .append(", fileType='").append(fileType).append('\'')
                .append(", fileSize=").append(fileSize)
                .append(", fileKey='").append(fileKey).append('\'')
                .append(", bytesWritten=").append(bytesWritten)
                .append(", chunkSize=").append(chunkSize)
                .append(", domainList=").append(domainList)
                .append(", httpCode=").append(httpCode)
                .append(", cdnAddressList=").append(cdnAddressList)
                .append(", tokenStartTimeMillis=").append(tokenStartTimeMillis)
                .append(", tokenEndTimeMillis=").append(tokenEndTimeMillis)
                .append(", tokenExpireTimemillis=").append(tokenExpireTimemillis)
                .append(", module='").append(module).append('\'')
                .append(", uploadedSize=").append(uploadedSize)
                .append(", clientErrorCodeList=").append(clientErrorCodeList)
                .append(", result=").append(result)
                .append(", isQuic=").append(isQuic)
                .append(", strategy=").append(strategy)
                .append(", isNewMd5=").append(isNewMd5)
                .append(", quicFailOver=").append(quicFailOver)
                .append(", failOverCount=").append(failOverCount)
                .append(", quic_log=[").append(quicLogString()).append("]")
                .append(", errorMessage='").append(errorMessage).append("'}").toString();
    }
}
