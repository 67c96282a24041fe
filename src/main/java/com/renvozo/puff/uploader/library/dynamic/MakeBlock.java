/*
 * Uploads one block with a mkblk request and passes the response to the inherited checkResponse,
 * which picks the next stage. A successful request also feeds its measured time into the context's
 * DynamicSize.
 */
package com.renvozo.puff.uploader.library.dynamic;

import android.util.Pair;

import com.renvozo.puff.Puff;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.uploader.library.net.PuffClient;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;

public class MakeBlock extends MakePut {

    public MakeBlock(PuffClient puffClient, long fileSize, int blockIndex, long blockSize) {
        super(puffClient, fileSize, blockIndex, blockSize);
    }


    private Pair<Puff.Response, Long> request(DynamicContext context) throws UploadException, IOException {
        //请求服务器返回块级ctx信息
        Pair<byte[], Integer> buf = context.readOneBuffer(getBlockIndex(), getBlockSize());
        byte[] blockBuffer = buf.first;
        // The path carries the blockSize field, while the speed report and the returned length use
        // the length of the buffer actually read.
        String path = String.format(Locale.ENGLISH, "/mkblk/%d", blockSize);
        requestingUrl = context.getRequestUrl();
        PLog.debug("MakeBlock.request =====>  requestingUrl= %s", requestingUrl);
        String url = requestingUrl + path;
        final long st = System.currentTimeMillis();
        Puff.Server server = context.getToken().server;
        boolean isQuickRequest = false;
        if (server != null) {
            // The QUIC flag is decided per URL by the token's server and stays false when there is
            // no server.
            isQuickRequest = server.isQuicUrl(requestingUrl);
        }
        Puff.Response response = puffClient.post(url, context.getPostParams(blockBuffer), isQuickRequest, context
                .getCancelSignal(), context.getCallback());
        final long et = System.currentTimeMillis();
        // Timing spans only the post call; failed or null responses report nothing, so they leave
        // chunk sizing unchanged.
        if (response != null && response.isSuccess()) {
            context.getDynamicSize().reportChunkSpeed(blockBuffer.length, et - st, response.isSuccess(), buf.second);
        }
        return new Pair<>(response, (long) blockBuffer.length);
    }

    @Override
    public Pair<Puff.Response, Stage> execute(DynamicContext context) throws UploadException, IOException, JSONException {
        Pair<Puff.Response, Long> result = request(context);
        return checkResponse(context, result);
    }

}
