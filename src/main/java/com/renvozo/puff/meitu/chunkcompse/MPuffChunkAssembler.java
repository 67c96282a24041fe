/*
 * Coordinates a chunked media upload: each video or audio chunk is uploaded as its own Puff call,
 * and once every chunk has finished and the caller has marked the end, the collected chunk URLs go
 * out in one compose call. uploadChunkPart counts each started chunk and keeps its call so it can
 * be cancelled. ChunkPartCallback stores a successful chunk's URL by index and counts it down, or
 * cancels all pending calls on failure. Composition starts from whichever of
 * multipartUploadComplete or chunkPartComplete sees both a zero count and the end mark, and a
 * compare-and-set on the mark lets only one of them start it. innerCompleteCallback hands one
 * final result to the ChunkPuffCallback, with per-chunk statistics attached as JSON.
 */
package com.renvozo.puff.meitu.chunkcompse;

import android.util.SparseArray;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffFileType;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.meitu.MPuff;
import com.renvozo.puff.meitu.MPuffUtils;
import com.renvozo.puff.utils.PuffApmStatistics;
import com.renvozo.puff.utils.PuffStatics;
import com.renvozo.puff.utils.PuffUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class MPuffChunkAssembler {
    private static final int ARRAY_INIT = 10;
    private static final String CHUNK_FILE_PATH = "ChunkFilePath...";
    private static final String STEP_COMPOSE = "compose";
    private static final String STEP_PART = "part";
    // Added to video chunk indices so video and audio tasks get distinct keys
    private static final int VIDEO_OFFSET = 10000;
    private String accessToken;
    private String[] audioUrls;
    /**
     * Number of chunk uploads started but not yet finished successfully; it goes up in
     * uploadChunkPart and down in multipartUploadComplete.
     */
    private AtomicInteger countDownLatch;
    private ChunkPuffCallback chunkPuffCallback;
    /**
     * Set once a final result has been delivered, so that later failures or completions report
     * nothing more.
     */
    private volatile boolean dispatchCallback;
    private String module;
    private MPuff puffImpl;
    private String[] videoUrls;
    /**
     * Guards the URL arrays while they grow and the check-and-set of dispatchCallback.
     */
    private final Object lock = new Object();
    private final Object stackLock = new Object();
    /**
     * Set by chunkPartComplete to say no more chunks will be added; it is cleared by the
     * compare-and-set that starts composition.
     */
    private AtomicBoolean markComplete = new AtomicBoolean(false);
    /**
     * Highest chunk index seen so far, or -1 when none; index plus one gives the length of the URL
     * list sent to compose.
     */
    private int maxVideoIndex = -1;
    private int maxAudioIndex = -1;
    private ChunkUploadStatics uploadStatics = new ChunkUploadStatics();
    /**
     * Pending calls keyed by index, with VIDEO_OFFSET added for video, and guarded by stackLock;
     * an entry is removed when its call completes.
     */
    private SparseArray<Puff.Call> unCompleteTask = new SparseArray<>();
    private String uid;

    public MPuffChunkAssembler(MPuff puffImpl, String module, String uid, String accessToken) {
        this.countDownLatch = new AtomicInteger();
        this.dispatchCallback = false;
        this.module = module;
        this.puffImpl = puffImpl;
        this.uid = uid;
        this.accessToken = accessToken;
        this.videoUrls = new String[10];
        this.audioUrls = new String[10];
    }

    /**
     * Returns a copy of double length; the new upper half is null.
     */
    private String[] expandArrayBy2Double(String[] array) {
        String[] newAarry = new String[array.length * 2];
        System.arraycopy(array, 0, newAarry, 0, array.length);
        return newAarry;
    }

    private PuffBean newChunkPartVideoPuffBean(String mediaPath, int index) {
        return this.puffImpl.newPuffBean(getModule(), mediaPath, PuffFileType.VIDEO_CHUNK, this.uid, this.accessToken);
    }

    /**
     * Audio chunks are built the same way as video chunks, with the VIDEO_CHUNK file type.
     */
    private PuffBean newChunkPartAudioPuffBean(String mediaPath, int index) {
        return this.puffImpl.newPuffBean(getModule(), mediaPath, PuffFileType.VIDEO_CHUNK, this.uid, this.accessToken);
    }

    /**
     * Runs for each successful chunk: stores its URL, records statistics, reports progress and may
     * start composition.
     */
    private void multipartUploadComplete(int indexCount, String url, boolean isVideo, PuffStatics statics) {
        PLog.debug("multipartUploadComplete index = %d, %s", Integer.valueOf(indexCount), isVideo ? "video" : "audio");
        String[] params = isVideo ? this.videoUrls : this.audioUrls;
        synchronized (this.lock) {
            // Doubles until the index fits, for example length 10 with index 25 becomes 20 and
            // then 40, and the grown array is put back in the field so later calls see it.
            while (indexCount >= params.length) {
                params = expandArrayBy2Double(params);
                if (isVideo) {
                    this.videoUrls = params;
                } else {
                    this.audioUrls = params;
                }
            }
            params[indexCount] = url;
        }
        PartChunkStatics puffStatics = new PartChunkStatics();
        puffStatics.index = indexCount;
        puffStatics.fileSize = statics.fileSize;
        puffStatics.clientErrorCodeList = statics.clientErrorCodeList;
        puffStatics.cdnAddressList = statics.cdnAddressList;
        puffStatics.fileType = isVideo ? "video" : "audio";
        // Clamped at zero so a missing or inverted end time gives 0 rather than a negative
        // duration.
        puffStatics.uploadTime = Math.max(0L, statics.uploadEndTimeMillis - statics.uploadStartTimeMillis);
        this.uploadStatics.addChunkStatics(puffStatics);
        ChunkPuffCallback chunkPuffCallback = this.chunkPuffCallback;
        if (chunkPuffCallback != null) {
            chunkPuffCallback.onProgress(indexCount, statics.uploadFilePath, isVideo);
        }
        // Example: two chunks are started (count 2) and chunkPartComplete has set the mark; the
        // first success leaves 1 and does nothing, the second leaves 0 and the compare-and-set
        // starts composition once.
        if (this.countDownLatch.decrementAndGet() <= 0) {
            if (this.markComplete.compareAndSet(true, false)) {
                doPartComposition();
            }
        }
    }

    private void multipartUploadFailed(int indexCount, boolean isVideo, Puff.Response response, PuffStatics statics) {
        // One failed chunk ends the whole session: all pending chunk calls are cancelled and the
        // failure is reported with a step name such as video-part-3.
        cancel();
        innerCompleteCallback(response, statics, (isVideo ? "video" : "audio") + "-part-" + indexCount);
    }

    private void innerCompleteCallback(Puff.Response response, PuffStatics statics, String step) {
        // APM statistics are uploaded on every call here, even ones whose result is not delivered;
        // errors from the upload are logged and ignored.
        if (this.puffImpl.getPuffConfig() != null && this.puffImpl.getPuffConfig().enableAutoUploadAmp) {
            try {
                PLog.debug("PuffApmStatistics auto upload");
                PuffApmStatistics.getInstance().upload(MPuffUtils.getApmStatics(statics), this.puffImpl.getPuffConfig().isTestServer);
            } catch (Throwable e) {
                PLog.error("PuffApmStatistics upload error, igonre");
            }
        }
        ChunkPuffCallback chunkPuffCallback = this.chunkPuffCallback;
        boolean first;
        // Check and set happen under the lock so that when several threads finish at once, only
        // the first delivers onComplete.
        synchronized (this.lock) {
            first = chunkPuffCallback != null && !this.dispatchCallback;
            if (first) {
                this.dispatchCallback = true;
            }
        }
        if (first) {
            // Rewrites the finishing call's statics to cover the whole session: start time from
            // the first chunk that started, end time now, and the chunk summary as a JSON tree.
            statics.strategy = 16;
            statics.uploadStartTimeMillis = this.uploadStatics.uploadStartTime;
            statics.uploadEndTimeMillis = System.currentTimeMillis();
            // These counts are the highest index plus one, not the number of chunks that
            // succeeded.
            this.uploadStatics.videoChunkCount = this.maxVideoIndex + 1;
            this.uploadStatics.audioChunkCount = this.maxAudioIndex + 1;
            this.uploadStatics.chunkStep = step;
            statics.chunkInfo = PuffUtils.obtainGson().toJsonTree(this.uploadStatics);
            chunkPuffCallback.onComplete(response, statics);
        }
    }

    /**
     * Sends every collected chunk URL to the compose step as a single Puff call; its result,
     * success or failure, becomes the session's final result under step compose.
     */
    private void doPartComposition() {
        ChunkPuffCallback chunkPuffCallback = this.chunkPuffCallback;
        if (chunkPuffCallback != null) {
            chunkPuffCallback.onChunkCompositionStart();
        }
        ChunkComposeEntry entry = new ChunkComposeEntry();
        // Arrays are cut to the highest index plus one; a slot below that index whose chunk never
        // reported a URL stays null in the copy. ChunkComposeUploader fills in the target bucket
        // and key later from the call token.
        entry.videos = Arrays.copyOfRange(this.videoUrls, 0, this.maxVideoIndex + 1);
        entry.audios = Arrays.copyOfRange(this.audioUrls, 0, this.maxAudioIndex + 1);
        PuffOption puffOption = new PuffOption();
        puffOption.putExtra("accessToken", this.accessToken);
        puffOption.setUserAgent(MPuffUtils.getUserAgent(getModule(), this.uid));
        ChunkComposePuffBean puffBean = new ChunkComposePuffBean(getModule(), CHUNK_FILE_PATH, entry, puffOption);
        Puff.Call call = this.puffImpl.newCall(puffBean);
        call.enqueue(new Puff.Callback() {
            @Override
            public void onStarted(PuffBean puffBean2) {
            }

            @Override
            public void onProgress(String filePath, long totalBytes, double progress) {
            }

            @Override
            public void onUploadRetryWhenFailed(int currentTimes) {
            }

            @Override
            public void onComplete(Puff.Response response, PuffStatics statics) {
                MPuffChunkAssembler.this.innerCompleteCallback(response, statics, MPuffChunkAssembler.STEP_COMPOSE);
            }

            @Override
            public void quicReportOnFailOver(PuffStatics oldPuffStatics) {
                if (MPuffChunkAssembler.this.puffImpl.getPuffConfig() != null && MPuffChunkAssembler.this.puffImpl.getPuffConfig().enableAutoUploadAmp) {
                    try {
                        PuffApmStatistics.getInstance().upload(MPuffUtils.getApmStatics(oldPuffStatics), MPuffChunkAssembler.this.puffImpl.getPuffConfig().isTestServer);
                    } catch (Throwable th) {
                        PLog.error("PuffApmStatistics quicUpload error, igonre");
                    }
                }
            }
        });
    }

    /**
     * Starts one chunk upload; the count goes up before the call is enqueued, so a fast completion
     * cannot bring it to zero first.
     */
    public void uploadChunkPart(String mediaPath, boolean isVideo, int index) {
        PuffBean puffBean;
        if (isVideo) {
            puffBean = newChunkPartVideoPuffBean(mediaPath, index);
            if (index > this.maxVideoIndex) {
                this.maxVideoIndex = index;
            }
        } else {
            puffBean = newChunkPartAudioPuffBean(mediaPath, index);
            if (index > this.maxAudioIndex) {
                this.maxAudioIndex = index;
            }
        }
        this.countDownLatch.incrementAndGet();
        Puff.Call call = this.puffImpl.newCall(puffBean);
        synchronized (this.stackLock) {
            // Video keys are shifted by VIDEO_OFFSET so video chunk 3 (key 10003) and audio chunk
            // 3 (key 3) do not replace each other.
            this.unCompleteTask.put(isVideo ? index + VIDEO_OFFSET : index, call);
        }
        call.enqueue(new ChunkPartCallback(index, isVideo));
    }

    /**
     * Cancels every pending chunk call and empties the map; it holds the same lock as the removal
     * in ChunkPartCallback, so a call that has just finished is not cancelled.
     */
    public void cancel() {
        synchronized (this.stackLock) {
            int size = this.unCompleteTask.size();
            for (int i = 0; i < size; i++) {
                this.unCompleteTask.valueAt(i).cancel();
            }
            this.unCompleteTask.clear();
        }
    }

    /**
     * The caller invokes this after its last uploadChunkPart. If every chunk has already finished,
     * composition starts here; otherwise the last multipartUploadComplete starts it.
     */
    public void chunkPartComplete() {
        PLog.debug("multiPartComplete() called count = %d", Integer.valueOf(this.countDownLatch.get()));
        this.markComplete.set(true);
        if (this.countDownLatch.get() <= 0 && this.markComplete.compareAndSet(true, false)) {
            doPartComposition();
        }
    }

    /**
     * Clears the session state for reuse; pending calls in unCompleteTask and the callback are
     * kept.
     */
    public void resetParams() {
        this.videoUrls = new String[10];
        this.audioUrls = new String[10];
        this.maxVideoIndex = -1;
        this.maxAudioIndex = -1;
        this.uploadStatics = new ChunkUploadStatics();
        this.countDownLatch.set(0);
        this.dispatchCallback = false;
        this.markComplete.set(false);
    }

    public void setPuffChunkCallback(ChunkPuffCallback onPuffChunkCallback) {
        this.chunkPuffCallback = onPuffChunkCallback;
    }

    private String getModule() {
        return this.module;
    }

    /**
     * One instance per chunk call, carrying the chunk's index and media kind back to the
     * assembler.
     */
    public class ChunkPartCallback implements Puff.Callback {
        private int indexCount;
        private boolean isVideo;

        public ChunkPartCallback(int indexCount, boolean isVideo) {
            this.indexCount = indexCount;
            this.isVideo = isVideo;
        }

        @Override
        public void onStarted(PuffBean puffBean) {
            // Only the first chunk to start sets the session start time, since the field is -1
            // until then.
            if (MPuffChunkAssembler.this.uploadStatics.uploadStartTime <= 0) {
                MPuffChunkAssembler.this.uploadStatics.uploadStartTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onProgress(String filePath, long totalBytes, double progress) {
        }

        @Override
        public void onUploadRetryWhenFailed(int currentTimes) {
        }

        @Override
        public void onComplete(Puff.Response response, PuffStatics statics) {
            synchronized (MPuffChunkAssembler.this.stackLock) {
                // Removed before results are handled, so a later cancel() skips calls that are
                // already finished.
                MPuffChunkAssembler.this.unCompleteTask.remove(this.isVideo ? this.indexCount + MPuffChunkAssembler.VIDEO_OFFSET : this.indexCount);
            }
            if (response.isSuccess()) {
                // optString returns an empty string when data is missing, so the stored URL is
                // never null for a successful chunk.
                String url = response.response.optString("data");
                MPuffChunkAssembler.this.multipartUploadComplete(this.indexCount, url, this.isVideo, statics);
                return;
            }
            MPuffChunkAssembler.this.multipartUploadFailed(this.indexCount, this.isVideo, response, statics);
        }

        @Override
        public void quicReportOnFailOver(PuffStatics oldPuffStatics) {
            if (MPuffChunkAssembler.this.puffImpl.getPuffConfig() == null || !MPuffChunkAssembler.this.puffImpl.getPuffConfig().enableAutoUploadAmp) {
                return;
            }
            try {
                PuffApmStatistics.getInstance().upload(MPuffUtils.getApmStatics(oldPuffStatics), MPuffChunkAssembler.this.puffImpl.getPuffConfig().isTestServer);
            } catch (Throwable th) {
                PLog.error("PuffApmStatistics quicUpload error, igonre");
            }
        }
    }

    /**
     * Session summary that Gson turns into the final statics' chunkInfo; chunkStep names the step
     * that ended the session.
     */
    public static class ChunkUploadStatics {
        long audioChunkCount;
        String chunkStep;
        List<PartChunkStatics> chunkStaticsList;
        long videoChunkCount;
        long uploadStartTime = -1;

        private ChunkUploadStatics() {
            this.chunkStaticsList = new LinkedList<>();
        }

        public void addChunkStatics(PartChunkStatics statics) {
            this.chunkStaticsList.add(statics);
        }
    }

    /**
     * Statistics for one successful chunk, copied from that chunk call's statics.
     */
    public static class PartChunkStatics {
        ArrayList<String> cdnAddressList;
        ArrayList<String> clientErrorCodeList;
        long fileSize;
        String fileType;
        int index;
        long uploadTime;

        private PartChunkStatics() {
            this.clientErrorCodeList = new ArrayList<>();
            this.cdnAddressList = new ArrayList<>();
        }
    }
}
