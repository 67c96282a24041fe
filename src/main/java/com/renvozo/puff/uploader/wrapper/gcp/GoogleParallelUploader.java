/*
 * Runs a resumable upload to a session URL by sending one chunk at a time from a GoogleDynamicSize
 * with PUT requests. Each chunk carries a Content-Range header with its inclusive byte range and
 * the total size. A 308 reply moves the offset past the chunk and loops; 200 or 201 ends the
 * upload; 500 or 503 resends from the same offset after an exponential backoff, up to three
 * retries; any other code ends the loop. The progress callback gets the new offset after each
 * accepted chunk, and the last response is returned.
 */
package com.renvozo.puff.uploader.wrapper.gcp;

import com.renvozo.puff.Puff;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.uploader.library.dynamic.UploadException;
import com.renvozo.puff.uploader.library.net.PuffClient;
import com.renvozo.puff.utils.PuffStatics;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class GoogleParallelUploader extends AbstractGoogleRequest {
    /**
     * errorCount is never reset, so this limit covers the whole upload, not each chunk.
     */
    private final int MAX_RETRY_COUNT = 3;
    private final int STATUS_CODE_COMPLETE = 200; //上传已完成
    private final int STATUS_CODE_CREATED = 201; //上传已完成
    private final int STATUS_CODE_INCOMPLETE = 308; //上传未完成
    private final int STATUS_SERVER_ERROR = 500; //服务器内部错误
    private final int CODE_SERVER_UNAVAILABLE = 503; //服务器暂不可用
    private GoogleDynamicSize mDynamicSize;

    public GoogleParallelUploader(PuffClient client, GoogleDynamicSize dynamicSize) {
        super(client.getOkHttpClient());
        mDynamicSize = dynamicSize;
    }

    private void cancelUpload(String location) {
        //此方法暂不使用
        PuffClient.Tag tag = new PuffClient.Tag();
        Request.Builder builder = new Request.Builder()
                .url(location)
                .tag(tag)
                .delete();
        Request request = builder.build();
        Puff.Response response2;
        try {
            response2 = createResponseByOkResponse(okHttpClient.newCall(request).execute());
        } catch (Exception e) {
            response2 = createResponseByException(e);
        }
        PLog.debug("cancelUpload status: %d", response2.statusCode);
    }

    /**
     * For bytes 0 to 262143 of a 1048576-byte file, the range part of the header reads
     * 0-262143/1048576.
     */
    private Puff.Response sendSingleUpload(String location,
                                           byte[] data,
                                           long rangeStart,
                                           long rangeEnd,
                                           long rangeTotal,
                                           PuffStatics statics,
                                           PuffClient.CancelSignal cancelSignal,
                                           PuffClient.BytesWrittenCallback writtenCallback) {
        HashMap<String, String> headerMap = new HashMap<>();
        String contentRangeHeaders = " bytes " + rangeStart + "-" + rangeEnd + "/" + rangeTotal;
        headerMap.put("Content-Range", contentRangeHeaders);

        PuffClient.PostParams params = new PuffClient.PostParams(null, data,
                (rangeEnd - rangeStart));
        params.mimeType = "application/octet-stream";
        params.headers = headerMap;
        params.statics = statics;

        String contentType = "application/octet-stream";
        RequestBody requestBody = RequestBody.create(MediaType.parse(contentType), params.data);
        if(writtenCallback != null || cancelSignal != null) {
            requestBody = new PuffClient.PuffRequestBody(requestBody, cancelSignal, writtenCallback);
        }
        // sendRequest copies Content-Range from params.headers and records the CDN IP in statics.
        Puff.Response response = sendRequest(new Request.Builder().url(location).put(requestBody), params);
        return response;
    }

    /**
     * Wait in ms: retry 0 waits 1000 to 2000, retry 1 waits 2000 to 3000, retry 2 waits 4000 to
     * 5000, and 3 or more returns -1 to stop; with three retries the 50000 cap is never reached.
     */
    private long timeWaitForRetry(int retryCount) {
        if (retryCount >= MAX_RETRY_COUNT) {
            return -1;
        }
        double time = 1000 * (Math.pow(2, retryCount));
        double random = Math.random() * 1000;
        long waitFor = (long) (Math.min(random + time, 50000));
        return waitFor;
    }

    public Puff.Response upload(String location, PuffStatics statics,
                                PuffClient.CancelSignal signal,
                                GoogleUploader.GoogleProgressCallback callback)
            throws UploadException, IOException {
        boolean uploadCompleted = false;

        long readOffset = 0;
        int errorCount = 0;
        int loopCount = 0;
        Puff.Response tokenResponse = null;

        // readOffset moves only on 200, 201 or 308, so a retried chunk is read again from the same
        // offset.
        while (!uploadCompleted) {
            byte[] readData = mDynamicSize.readNextBufferData(readOffset);
            long rangeStart = readOffset;
            // Inclusive end: a 262144-byte chunk at offset 0 ends at 262143.
            long rangeEnd = readOffset + readData.length - 1;
            long rangeTotal = mDynamicSize.getFileSize();
            tokenResponse = sendSingleUpload(location, readData, rangeStart, rangeEnd, rangeTotal, statics, signal, callback);

            PLog.debug("UploadBlock[" + loopCount + " ], size = " + readData.length + ", result = [" + tokenResponse.statusCode + "]");

            // A 200 or 201 ends the loop whatever the offset.
            if (tokenResponse.statusCode == STATUS_CODE_COMPLETE || tokenResponse.statusCode == STATUS_CODE_CREATED) {
                readOffset += readData.length;
                callback.setUploadedBytes(readOffset);
                //finish
                uploadCompleted = true;
            } else if (tokenResponse.statusCode == STATUS_CODE_INCOMPLETE) {//resume
                // The next chunk starts right after this one; loopCount only feeds the log line.
                readOffset += readData.length;
                callback.setUploadedBytes(readOffset);
                loopCount++;
            } else if (tokenResponse.statusCode == STATUS_SERVER_ERROR
                    || tokenResponse.statusCode == CODE_SERVER_UNAVAILABLE) {
                // Server errors 1 to 3 wait and retry; on the fourth, timeWaitForRetry returns -1
                // and that 5xx response is returned.
                long waitForTime = timeWaitForRetry(errorCount);
                //超时或请求取消
                if (waitForTime <= 0 || (signal != null && signal.isCancelled())) {
                    // Cancellation is checked in this loop only after a 500 or 503; the same
                    // signal also goes with each request body.
                    uploadCompleted = true;
                } else {
                    try {
                        Thread.sleep(waitForTime);
                    } catch (InterruptedException e) {
                        // An interruption is logged, the flag is kept and the upload ends.
                        PLog.warn(e);
                        Thread.currentThread().interrupt();
                        uploadCompleted = true;
                    }
                }
                errorCount++;
            } else {
                // Any other code, including codes mapped from exceptions, ends the upload with
                // that response.
                uploadCompleted = true;
            }
        }

        // Not null when the method returns normally, because the loop runs at least once.
        return tokenResponse;
    }

}
