/*
 * Holds the shared state of one chunked upload: per-block offsets, sizes, bytes already written
 * and checksums, all keyed by block index, together with the token, request URL, statistics and
 * the chunk-size policy. Subclasses supply the data source through readOneBuffer and free it
 * through release. They read from a block's offset plus its written bytes, and an offset that was
 * never set reads as 0. The synchronized accessors let several block uploads share one context.
 */
package com.renvozo.puff.uploader.library.dynamic;

import android.text.TextUtils;
import android.util.Pair;

import androidx.collection.SparseArrayCompat;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.uploader.library.PuffUploader;
import com.renvozo.puff.uploader.library.net.PuffClient;
import com.renvozo.puff.utils.PuffStatics;
import com.renvozo.puff.utils.PuffUtils;

import java.io.IOException;

public abstract class DynamicContext {
    /**
     * Start position of each block in the source, by block index; a block with no entry reads as
     * 0.
     */
    protected volatile SparseArrayCompat<Long> blockOffsetMap = new SparseArrayCompat<>();
    /**
     * Checksum of the latest buffer read for each block, filled by the subclasses' readOneBuffer.
     */
    protected volatile SparseArrayCompat<Long> crc32 = new SparseArrayCompat<>();
    /**
     * Bytes of each block already counted as written; added to the block offset, this gives where
     * the next read starts.
     */
    protected volatile SparseArrayCompat<Long> blockHadWrittenData = new SparseArrayCompat<>();
    protected volatile SparseArrayCompat<Long> blockSizeMap = new SparseArrayCompat<>();//分块大小
    /**
     * Defaults to a single block; isAllBlockUpload sums only the indexes below this count.
     */
    protected int totalBlocks = 1;
    protected String recordKey;
    protected volatile boolean uploadError;
    protected volatile boolean uploadServerChanged;
    protected boolean multiUploadMode = false;

    protected Puff.Token token;
    protected PuffClient.CancelSignal cancelSignal;
    protected PuffClient.BytesWrittenCallback callback;
    protected PuffBean puffBean;
    protected PuffUploader uploader;
    protected PuffStatics statics;
    protected AbsDynamicSize dynamicSize;
    protected String requestUrl;

    public DynamicContext(PuffBean puffBean, PuffStatics statics, Puff.Token token,
                          PuffUploader uploader, PuffClient.CancelSignal cancelSignal, PuffClient.BytesWrittenCallback callback, PuffConfig puffConfig) {
        this.puffBean = puffBean;
        this.statics = statics;
        this.token = token;
        // The caller's callback is wrapped together with this context, so getCallback returns the
        // wrapper, not the callback passed in.
        this.callback = new WrapBytesWrittenCallback(this, callback);
        this.cancelSignal = cancelSignal;
        // recordKey is still null at this point, so this builds the key from the bean and the
        // token; both must already be assigned above.
        this.recordKey = getRecordKey();
        this.uploader = uploader;
        // Needs statics to be set first, because setRequestUrl also appends the URL to
        // statics.domainList.
        this.setRequestUrl(token.server.serverUrlStack.peekServerUrl());
        // The chunk policy is chosen once per context: DynamicSize works from the server, the file
        // size and the preset network type, while FixedChunkSize uses the server's fixed chunk
        // size.
        if (puffConfig.dynamicChunkSize) {
            PLog.debug("dynamicChunkSize enable = true");
            dynamicSize = new DynamicSize(token.server, getFileSize(), statics.presetNetworkType);
        } else {
            PLog.debug("dynamicChunkSize enable = false");
            dynamicSize = new FixedChunkSize(getFileSize(), token.server.getChunkSize());
        }
    }

    /**
     * Each call appends to domainList, so every URL that is set stays in the statistics,
     * duplicates included.
     */
    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        this.statics.domainList.add(requestUrl);
    }

    public Puff.Token getToken() {
        return token;
    }

    public abstract Pair<byte[], Integer> readOneBuffer(int index, long size) throws UploadException, IOException;

    public abstract void release();

    /**
     * Adds length to the block's running total and clamps the result at zero, so a length of -150
     * on a total of 100 stores 0 rather than -50.
     */
    public synchronized void appendBlockHadWrittenLength(int index, long length) {
        this.blockHadWrittenData.put(index, Math.max(0, length + getBlockHadWrittenBytes(index)));
    }

    public void deleteRecord() {
        if (token.server.getChunkRecorder() != null) {
            this.token.server.getChunkRecorder().delete(recordKey);
        }
    }

    public synchronized long getBlockHadWrittenBytes(int index) {
        return blockHadWrittenData.get(index, 0L);
    }

    public synchronized long getBlockOffset(int index) {
        return blockOffsetMap.get(index, 0L);
    }

    public synchronized long getBlockSize(int index) {
        // -1 marks a block whose size has not been set.
        return blockSizeMap.get(index, -1L);
    }

    public PuffClient.BytesWrittenCallback getCallback() {
        return callback;
    }

    public PuffClient.CancelSignal getCancelSignal() {
        return cancelSignal;
    }

    public long getCrc32(int index) {
        return crc32.get(index, 0L);
    }

    public AbsDynamicSize getDynamicSize() {
        return dynamicSize;
    }

    public long getFileSize() {
        return puffBean.getFileSize();
    }

    public PuffClient.PostParams getPostParams(byte[] bytes) {
        PuffOption puffOption = puffBean.getPuffOption();
        PuffClient.PostParams postParams = new PuffClient.PostParams(null, bytes, puffBean.getFileSize());
        postParams.statics = statics;
        postParams.mimeType = puffOption.mimeType;
        // A null or empty mime type falls back to application/octet-stream.
        if (TextUtils.isEmpty(postParams.mimeType)) {
            postParams.mimeType = "application/octet-stream";
        }
        postParams.headers.put("Authorization", "UpToken " + token.token);
        // Extra headers from the option are added after the Authorization header.
        postParams.headers.putAll(puffOption.getExtraHeaders());
        return postParams;
    }

    public PuffBean getPuffBean() {
        return puffBean;
    }

    public String getRecordKey() {
        // Returns the cached key once it is set; otherwise it builds one from the bean, the token
        // key and the server's key generator.
        if (!TextUtils.isEmpty(this.recordKey)) {
            return this.recordKey;
        } else {
            return PuffUtils.getRecordKey(puffBean, this.token.key, this.token.server.getKeyGenerator());
        }
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public synchronized PuffStatics getStatics() {
        return statics;
    }

    public int getTotalBlocks() {
        return totalBlocks;
    }

    public PuffUploader getUploader() {
        return uploader;
    }

    /**
     * Sums the written bytes over blocks 0 to totalBlocks-1 and compares the total with the file
     * size. For example, two blocks with 4 MB and 1 MB written against a 5 MB file give true. The
     * sum runs under the same lock as the per-block updates.
     */
    public synchronized boolean isAllBlockUpload() {
        long uploadSize = 0L;
        for (int i = 0; i < this.getTotalBlocks(); i++) {
            uploadSize += getBlockHadWrittenBytes(i);
        }
        return uploadSize >= puffBean.getFileSize();
    }

    public boolean isMultiUploadMode() {
        return multiUploadMode;
    }

    public boolean isUploadError() {
        return uploadError;
    }

    public synchronized void setBlockSize(int index, long value) {
        blockSizeMap.put(index, value);
    }

    public void setMultiUploadMode(boolean multiUploadMode) {
        this.multiUploadMode = multiUploadMode;
    }

    public synchronized void setOffset(int index, long value) {
        blockOffsetMap.put(index, value);
    }

    public synchronized void setStatics(PuffStatics puffStatics) {
        this.statics = puffStatics;
    }

    public void setTotalBlocks(int totalBlocks) {
        this.totalBlocks = totalBlocks;
    }

    public void setUploadError() {
        this.uploadError = true;
    }
}
