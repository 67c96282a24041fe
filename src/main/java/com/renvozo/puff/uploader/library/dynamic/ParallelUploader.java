/*
 * Uploads a resource as fixed-size blocks on a shared thread pool and then asks the server to
 * assemble the file. upload either resumes from block records stored under the record key or
 * splits the file afresh in initBlocks. Each block then runs as a task in submitTask that drives
 * MakeBlock and MakePut stages until its chain ends. The tasks share the cancel flag, the
 * completed-task counter and the stack of failure responses. checkUploadResult polls until every
 * block is counted, then runs MakeFile if the database holds a context for every block, or else
 * returns the latest failure. Block records are deleted after every outcome except a user cancel.
 */
package com.renvozo.puff.uploader.library.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffContext;
import com.renvozo.puff.PuffResource;
import com.renvozo.puff.PuffStepInfo;
import com.renvozo.puff.db.PuffDBHelper;
import com.renvozo.puff.entity.Block;
import com.renvozo.puff.error.FileExistsException;
import com.renvozo.puff.error.FileSizeException;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.uploader.library.PuffUploader;
import com.renvozo.puff.uploader.library.net.PuffClient;
import com.renvozo.puff.utils.ExecutorServiceManager;
import com.renvozo.puff.utils.ExecutorUtil;
import com.renvozo.puff.utils.PuffStatics;
import com.renvozo.puff.utils.PuffUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.SneakyThrows;

import org.json.JSONException;

public class ParallelUploader extends PuffUploader {

    private PuffClient mPuffClient;
    private Puff.Server mServer;
    /**
     * Forced to 1 by the constructor when the config disables parallel mode or the server reports
     * fewer than one thread.
     */
    private final int uploadThreads;
    /**
     * Volatile because worker tasks set it from the cancel signal while the calling thread reads
     * it in waitForThreadsComplete and upload's finally block.
     */
    private volatile boolean isCanceledByUser;
    /**
     * Size of the last block, which can be smaller than the configured block size; initBlocks uses
     * it for the final index.
     */
    private long remainsSize = 0;
    /**
     * Holds the history records loaded from the database, to which initBlocks appends new records
     * on a fresh upload.
     */
    private List<Block> blocks;

    /**
     * Counts finished tasks plus blocks already marked uploaded. waitForThreadsComplete waits
     * until it equals the total block count.
     */
    private final AtomicInteger completeTasksCount = new AtomicInteger(0);

    /**
     * java.util.Stack is synchronized, so worker threads can push concurrently; pop hands back the
     * most recently pushed failure.
     */
    private final Stack<Puff.Response> exceptions = new Stack<>();


    public ParallelUploader(Puff.Server server, PuffClient puffClient, PuffConfig config) {
        this.mPuffClient = puffClient;
        this.mServer = server;
        int threadNumber = server.getUploadThreads();
        if (config.isDisableParallelMode() || threadNumber < 1) {
            threadNumber = 1;
        }
        PLog.debug("uploadThreads = " + threadNumber);
        this.uploadThreads = threadNumber;
    }


    private Puff.Response checkUploadResult(final DynamicContext context, Puff.Callback resultCallback)
            throws UploadException, IOException, JSONException {
        Puff.Response response;
        //检查结果  ****
        response = waitForThreadsComplete(context);

        // 如果所有block都标记完成, 则调用Make File创建文件
        int blocks = PuffDBHelper.getUploadContextsCount(PuffContext.getContext(), context.getRecordKey());

        int contextTotalBlocks = context.getTotalBlocks();
        PLog.debug("checkUploadResult successCount=" + blocks + ",contextTotalBlocks=" + contextTotalBlocks);
        // If every block has a stored context, the upload is complete and the server is asked to
        // build the file.
        if (blocks == contextTotalBlocks) {
            // MAKE FILE
            PLog.error("Call MakeFile Command .");
            MakeFile makeFile = new MakeFile(mPuffClient);
            Pair<Puff.Response, Stage> execute = makeFile.execute(context);
            // MakeFile returns itself as the next stage when its check asks for a retry, so it is
            // executed again until it returns null.
            while (execute.second != null) {
                execute = makeFile.execute(context);
            }
            response = execute.first;
            // 最后一个步骤, 删除本地缓存
            PuffDBHelper.deleteCache(PuffContext.getContext(), context.getRecordKey());
            return response;
        } else {
            // Not all blocks finished; the last failure pushed by a task is reported, or if there
            // is none, the wait result.
            if (!exceptions.isEmpty()) {
                return exceptions.pop();
            }
        }
        return response;
    }

    /**
     * Run before any task is submitted, so counts and failures from an earlier upload on this
     * instance do not carry over.
     */
    private synchronized void initAll() {
        completeTasksCount.set(0);
        exceptions.clear();
    }

    private void initBlocks(ExecutorService executorService, final DynamicContext context) {

        int count = context.getTotalBlocks();

        for (int index = 0; index < count; index++) {
            // Worked example: a 10 MiB file with 4 MiB blocks gives indices 0, 1 and 2 at offsets
            // 0, 4 MiB and 8 MiB, and the last block gets remainsSize of 2 MiB.
            long blockSize = index == (count - 1) ? remainsSize : mServer.getBlockSize();
            MakeBlock makeBlock = new MakeBlock(mPuffClient, blockSize, index, index * mServer.getBlockSize());

            /**
             * 写入本地数据库记录这次Block请求记录
             */
            Block block = new Block();
            block.filePath = context.getPuffBean().getPuffResource().getResourcePath();
            block.blockIndex = index;
            block.offset = makeBlock.blockOffset;
            block.blockSize = makeBlock.blockSize;
            block.recordKey = context.getRecordKey();
            block.created_time = Block.generateCreatedTime();
            // The row is written before the task is submitted, so a task's later
            // PuffDBHelper.update changes an existing record.
            PuffDBHelper.insert2DB(PuffContext.getContext(), block);
            context.setOffset(block.blockIndex, block.offset);
            context.setBlockSize(block.blockIndex, block.blockSize);
            this.blocks.add(block);

            // Each block is submitted right after its record, so early blocks may be uploading
            // while later records are still being created.
            submitTask(executorService, context, makeBlock, block);
        }
    }


    private void releaseExecutorService(ExecutorService executorService, int uploadThreads) {
        try {
            // Failures are only printed, so releasing the pool in upload's outer finally cannot
            // replace the upload result with an exception.
            ExecutorServiceManager.getInstance().releaseExecutorServiceIfNeed(executorService, uploadThreads);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitTask(final ExecutorService executorService, final DynamicContext context, final Stage makeBlock, final Block block) {

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 如果没有取消
                    if (!isCanceledByUser) {

                        // 取消标记
                        if (context.getCancelSignal().isCancelled()) {
                            isCanceledByUser = true;
                            return;
                        }
                        Stage currentBlock = makeBlock;
                        Pair<Puff.Response, Stage> resultPair = null;

                        // 使用内部的execute, 处理build Context Bput 的响应序列返回结果
                        while (currentBlock != null && !isCanceledByUser) {
                            // Set by Stage.checkResponseRetry when it gives up, so one block's
                            // final failure stops the stage loops in the other tasks.
                            if (context.isUploadError()) {
                                PLog.debug("execute stage break on upload error");
                                break;
                            }
                            resultPair = currentBlock.executeWithCancel(context);
                            currentBlock = resultPair.second;
                        }
                        // 如果成功, 更新状态
                        if (resultPair != null && resultPair.first != null && resultPair.first.isSuccess()) {
                            // 更新状态
                            long blockHadWrittenBytes = context.getBlockHadWrittenBytes(block.blockIndex);
                            long blockSize = context.getBlockSize(block.blockIndex);
                            // State 1 marks the block as fully uploaded, which a resumed upload
                            // uses to skip it; a partially written block stays 0.
                            block.uploadState = blockHadWrittenBytes >= blockSize ? 1 : 0;
                            PuffDBHelper.update(PuffContext.getContext(), block);
                            PLog.debug("ParallelUploader update block state :" + block.uploadState + ",blockIndex:" + block.blockIndex + ",blockHadWrittenBytes:" + blockHadWrittenBytes + ",blockSize:" + blockSize);
                        } else {
                            if (resultPair != null && resultPair.first != null) {
                                exceptions.push(resultPair.first);
                            }
                        }
                    } else {
                        PLog.warn("canceled by user");
                    }
                } catch (Exception e) {
                    // Any exception, including the UploadException thrown by executeWithCancel on
                    // cancel, becomes a failure response with code -4001.
                    Puff.Error error = new Puff.Error("upload", "execute submitTask failed, " + PuffUtils.limitErrorMessageLength(e.toString()), -4001);
                    Puff.Response response = new Puff.Response(error);
                    exceptions.push(response);
                    PLog.warn(e);
                } finally {
                    //  中断状态
                    isCanceledByUser = context.getCancelSignal().isCancelled();
                    synchronized (completeTasksCount) {
                        completeTasksCount.addAndGet(1);
                    }
                }
            }
        });
    }

    private Puff.Response waitForThreadsComplete(DynamicContext context) {
        Puff.Response response = null;

        // Polls every 300 ms rather than blocking; an interrupt is printed and polling continues.
        while (completeTasksCount.get() != context.getTotalBlocks()) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        //  中断状态
        if (isCanceledByUser) {
            Puff.Error e = new Puff.Error("userCancel", "Upload canceled", -2);
            response = new Puff.Response(e);
        }
        return response;
    }

    @Override
    public PuffClient getPuffClient() {
        return mPuffClient;
    }

    @SneakyThrows
    @Override
    public Puff.Response upload(final Puff.Server server,
                                final PuffConfig puffConfig, final PuffBean puffBean,
                                final PuffStatics statics,
                                final Puff.Token token, PuffClient.CancelSignal signal,
                                PuffClient.BytesWrittenCallback callback,
                                final Puff.Callback resultCallback) {

        // The pool comes from ExecutorServiceManager keyed by the thread count, and the outer
        // finally hands it back with the same count.
        ExecutorService executorService = ExecutorServiceManager.getInstance().getExecutorService(uploadThreads);
        Puff.Response response = null;
        DynamicContext dynamicContext;
        try {
            PLog.info("Config:ThreadNumber=" + server.getUploadThreads());
            PLog.info("Config:blockSize=" + server.getBlockSize());
            PLog.info("Config:ChunkSize=" + server.getChunkSize());
            PLog.info("Config:ConnectTimeOut=" + server.getConnectTimeoutMillis());
            PLog.info("Config:ReadWriteTimeOut=" + server.getWriteTimeoutMillis());

            Context context = PuffContext.getContext();
            puffBean.reset();

            if (statics != null) {
                statics.addStepInfo(new PuffStepInfo("ParallelUploader.startUpload()"));
            }

            PLog.info(">>>> Multiple Upload Mode ! <<<< ");
            if (statics != null) {
                statics.mode = 2;
                statics.threads = server.getUploadThreads();
                // The MD5 for statistics is computed on another thread, only if it is not set yet,
                // so it does not delay the upload.
                ExecutorUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(statics.md5)) {
                            statics.md5 = PuffUtils.getFileMd5Value(puffBean);
                        }
                    }
                });
            }

            if (puffBean.getUri() != null) {
                dynamicContext = new DynamicContextUri(puffBean, statics, token, this, signal, callback, puffConfig);
            } else {
                dynamicContext = new DynamicContextFile(puffBean, statics, token, this, signal, callback, puffConfig);
            }

            // Multi-upload mode makes MakePut.newNextStage end each chain at its own block instead
            // of moving on to the next block.
            dynamicContext.setMultiUploadMode(true);
            String recordKey = dynamicContext.getRecordKey();
            try {
                initAll();
                blocks = PuffDBHelper.getHistoryRecord(context, server, recordKey, puffBean);
                PLog.warn("history records " + blocks.size());
                if (!blocks.isEmpty()) {
                    PuffResource resource = puffBean.getPuffResource();
                    //判断历史数据的block长度是否合法
                    Exception puffException = null;
                    String resourcePath = resource.getResourcePath();
                    boolean invalid = false;
                    // A zero-sized stored block discards all history, and the upload starts fresh.
                    // A missing resource or an empty resource raises an exception after the loop,
                    // which the catch below turns into an error response.
                    for (Block mBlock : blocks) {
                        if(mBlock.blockSize == 0){
                            invalid = true;
                            break;
                        }
                        if (!resource.isResourceValid()) {
                            puffException = new FileNotFoundException("FileNotFoundException ! path is valid : " + resourcePath);
                        }
                        if (resource.getResourceSize() == 0) {
                            puffException = new FileSizeException("FileSizeException ! path is " + resourcePath);
                        } else {
                            continue;
                        }
                        break;
                    }
                    if (invalid) {
                        blocks.clear();
                        PuffDBHelper.deleteAllRecords(context, recordKey);
                    }
                    if (puffException != null) {
                        PLog.error("will throw exception:" , puffException);
                        throw puffException;
                    }
                }

                PLog.error("Need upload blocks size = " + blocks.size());
                if (!blocks.isEmpty()) {
                    for (Block block : blocks) {
                        dynamicContext.setOffset(block.blockIndex, block.offset);
                        dynamicContext.setBlockSize(block.blockIndex, block.blockSize);
                        // Blocks already at state 1 are not re-sent, but they are counted as
                        // complete so the counter can still reach the total.
                        if (block.uploadState != 1) {
                            MakeBlock makeBlock = new MakeBlock(mPuffClient, block.blockSize, block.blockIndex, block.offset);
                            submitTask(executorService, dynamicContext, makeBlock, block);
                            PLog.debug("尚未上传  块index = " + block.blockIndex);
                        } else {

                            PLog.debug("已经上传  块index = " + block.blockIndex);

                            completeTasksCount.addAndGet(1);
                        }
                    }
                    // The stored block sizes replace the server's block size, so the resumed
                    // layout matches the one recorded.
                    server.setBlockSize(blocks.get(0).blockSize);
                    // With a single stored block, remainsSize is 0.
                    remainsSize = blocks.size() > 1 ? blocks.get(blocks.size() - 1).blockSize : 0;
                    int totalBlocks = blocks.size();
                    dynamicContext.setTotalBlocks(totalBlocks);
                } else {
                    long fileSize = dynamicContext.getFileSize();
                    if (fileSize <= 0) {
                        throw new FileSizeException("FileSizeException ! The upload file size is " + fileSize);
                    }
                    long configBlockSize = mServer.getBlockSize();
                    if(configBlockSize <= 0){
                        //block size cannot be zero, it must be wrong,so use the default value instead
                        configBlockSize = 4 << 20;
                    }

                    int blockCount;

                    // An exact multiple makes the last block a full one, e.g. 8 MiB with 4 MiB
                    // blocks gives 2 blocks and remainsSize 4 MiB. 9 MiB gives 3 blocks and
                    // remainsSize 1 MiB.
                    if (fileSize % configBlockSize == 0) {
                        blockCount = (int) (fileSize / configBlockSize);
                        // the last block is a full block
                        remainsSize = configBlockSize;
                    } else {
                        blockCount = (int) (fileSize / configBlockSize) + 1;
                        remainsSize = fileSize % configBlockSize;
                    }
                    PLog.debug("Create New Task , blockCount:" + blockCount + ",remainsSize:" + remainsSize + ",fileSize:" + fileSize);
                    dynamicContext.setTotalBlocks(blockCount);
                    initBlocks(executorService, dynamicContext);
                }

                response = checkUploadResult(dynamicContext, resultCallback);

            } catch (Throwable e) {
                String stackTraceString = Log.getStackTraceString(e);
                // Every throwable, including the history-validation exceptions, becomes an error
                // response with code 1 that carries the stack trace.
                Puff.Error error = new Puff.Error("upload" , stackTraceString, 1);
                response = new Puff.Response(error);
                PLog.error("parallel upload error.",e);
            } finally {
                if (blocks != null) {
                    blocks.clear();
                }
                // A cancel overrides any earlier response and is the only outcome that keeps the
                // block records in the database. Success and failure both delete them.
                if (isCanceledByUser) {
                    if (statics != null) {
                        statics.setUserCancelled();
                    }
                    Puff.Error e = new Puff.Error("userCancel", "User Canceled", -2);
                    response = new Puff.Response(e);
                } else {
                    PuffDBHelper.deleteAllRecords(context, recordKey);
                    dynamicContext.deleteRecord();
                }
                // Cleared here so that the next call on this instance does not start out
                // cancelled.
                isCanceledByUser = false;
                dynamicContext.release();
            }
            // A response with status 614 is raised as FileExistsException. @SneakyThrows lets this
            // checked exception leave the method without a throws clause.
            if (response != null && response.statusCode == 614) {
                throw new FileExistsException();
            }
        } finally {
            releaseExecutorService(executorService, uploadThreads);
        }
        return response;
    }
}
