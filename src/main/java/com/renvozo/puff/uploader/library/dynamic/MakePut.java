/*
 * Uploads one chunk of a block and picks the stage that runs next. request reads the block's
 * current context string from the database, posts the next buffer to "<request
 * URL>/bput/<ctx>/<offset>", and returns the response together with the number of bytes sent.
 * checkResponse then either asks for a retry, or stores the new context and the written-byte
 * counts and hands over to newNextStage. newNextStage uses those counts to return another MakePut,
 * a MakeBlock, a MakeFile or null.
 */
package com.renvozo.puff.uploader.library.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;


import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffContext;
import com.renvozo.puff.db.PuffDBHelper;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.uploader.library.net.PuffClient;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bput + Context + CheckResponse
 */
public class MakePut extends Stage {

  protected final PuffClient puffClient;
  protected long blockSize;
  protected int blockIndex;
  /**
   * For stages built by newNextStage this is the number of bytes already written in the block, and
   * it becomes the last segment of the bput path.
   */
  protected long blockOffset;

  public MakePut(PuffClient puffClient, long blockSize, int index, long offset) {
    this.puffClient = puffClient;
    this.blockSize = blockSize;
    this.blockIndex = index;
    this.blockOffset = offset;
  }

  private Pair<Puff.Response, Long> request(DynamicContext context) throws IOException, UploadException {
    String fragment = null;
    Context cxt = PuffContext.getContext();
    // The context saved by the previous stage for this block links this chunk to the server-side
    // state, so checkResponse must store the new context before the next request reads it.
    fragment = PuffDBHelper.getContexts(cxt, blockIndex, context.getRecordKey());

    String bput = "/bput/" + fragment + "/" + blockOffset;
    Pair<byte[], Integer> buff = context.readOneBuffer(getBlockIndex(), blockSize);
    byte[] data = buff.first;
    requestingUrl = context.getRequestUrl();
    PLog.debug("MakePut.request =====>  requestingUrl= %s" , requestingUrl);
    String url = requestingUrl + bput;
    long start = System.currentTimeMillis();
    final Puff.Server server = context.getToken().server;
    // HTTPS is forced only when the server reports the current request URL as a QUIC one.
    final boolean forceHttps = server != null && server.isQuicUrl(requestingUrl);
    Puff.Response response = puffClient.post(url, context.getPostParams(data), forceHttps,
        context.getCancelSignal(), context.getCallback());
    long end = System.currentTimeMillis();
    // Speed is reported only for successful posts; buff.second is passed through unchanged.
    if (response != null && response.isSuccess()) {
      context.getDynamicSize().reportChunkSpeed(data.length, end - start, response.isSuccess(), buff.second);
    }
    // checkResponse adds this byte count to the bean and block totals.
    return new Pair<>(response, (long) data.length);
  }


  public Pair<Puff.Response, Stage> checkResponse(DynamicContext context, Pair<Puff.Response, Long> result) throws JSONException {
    Puff.Response response = result.first;
    if (!response.isSuccess()) {
      return new Pair<>(response, super.checkResponseRetry(context, response));
    }
    JSONObject jsonObject = response.response;
    String ctx = jsonObject.getString("ctx");
    long crc32 = jsonObject.getLong("crc32");
    // An empty ctx, or a CRC32 that differs from the context's value for this block, returns this
    // same stage so the chunk is sent again, but only while a backup URL remains; otherwise the
    // response is recorded as is.
    if ((TextUtils.isEmpty(ctx) || crc32 != context.getCrc32(getBlockIndex()))
        && isBackupValid(context)) {
      PLog.error(blockIndex + " response => " + jsonObject);
      PLog.error(blockIndex + " 重新上传");
      return new Pair<>(response, this);
    }
    String recordKey = context.getRecordKey();
    PuffDBHelper.updateContexts(PuffContext.getContext(), blockIndex, recordKey, ctx);
    context.getPuffBean().addWriteBytes(result.second);
    // This must run before newNextStage, which reads the block's written bytes to decide whether
    // the block is finished.
    context.appendBlockHadWrittenLength(blockIndex, result.second);
    return new Pair<>(response, newNextStage(context, result));
  }

  @Override
  public Pair<Puff.Response, Stage> execute(DynamicContext context) throws UploadException, IOException, JSONException {
    Pair<Puff.Response, Long> makePutResult = request(context);
    return checkResponse(context, makePutResult);
  }

  public int getBlockIndex() {
    return blockIndex;
  }

  public long getBlockSize() {
    return blockSize;
  }

  public Stage newNextStage(DynamicContext context, Pair<Puff.Response, Long> result) {

    if (context.isMultiUploadMode()) {

      int blockIndex = this.blockIndex;
      long blockHadWrittenBytes = context.getBlockHadWrittenBytes(blockIndex);
      long blockSize = this.blockSize;

      // In parallel mode each block is its own chain: returning null tells the worker loop this
      // block is done. For example, with blockSize 4194304 and 4194304 bytes written, the result
      // is null.
      if (blockSize <= blockHadWrittenBytes) return null;
      long offset = context.getBlockOffset(blockIndex);
      if (offset + blockHadWrittenBytes == blockSize) return null;

      return new MakePut(puffClient, blockSize, blockIndex, blockHadWrittenBytes);

    } else {

      PuffBean bean = context.getPuffBean();
      // In sequential mode a completed resource ends with MakeFile. A full block moves on to the
      // next index, so 4194304 of 4194304 bytes written on block 2 gives a MakeBlock for block 3
      // at offset 0.
      if (bean.isUploadComplete()) {
        return new MakeFile(puffClient);
      }

      int blockIndex = this.blockIndex;
      long blockHadWrittenBytes = context.getBlockHadWrittenBytes(blockIndex);
      if (blockHadWrittenBytes >= blockSize) {
        int nextBlockIndex = blockIndex + 1;
        long nextBlockSize = context.getBlockSize(nextBlockIndex);
        return new MakeBlock(puffClient, nextBlockSize, nextBlockIndex, 0);
      }

      // Bytes remain in this block, so the next chunk starts at the written count, e.g. offset
      // 1048576 after 1 MiB.
      return new MakePut(puffClient, blockSize, blockIndex, blockHadWrittenBytes);
    }

  }

}
