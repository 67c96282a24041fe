/*
 * Uploads a source to an Azure Blob Storage style endpoint in consecutive blocks and then commits
 * them. upload asks the AzureDynamicSize for the next buffer at the current offset and sends it
 * through sendSingleUpload as a PUT with comp=block and a block id. It then records the id and
 * advances the offset. When the offset reaches the file size, putBlockList sends the ordered ids
 * as XML to commit the blob. After each block the shared AzureProgressCallback is told the
 * confirmed byte count, so progress reported during a write adds to it.
 */
package com.renvozo.puff.uploader.wrapper.azure;

import com.renvozo.puff.Puff;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.uploader.library.dynamic.UploadException;
import com.renvozo.puff.uploader.library.net.PuffClient;
import com.renvozo.puff.uploader.library.utils.UrlSafeBase64;
import com.renvozo.puff.utils.PuffStatics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 分割上传的数据块
 */
public class AzureParallelUploader extends AbstractAzureRequest {
    private static final String TAG = "AzureParallelUploader";
    /**
     * Supplies each block's bytes for the offset reached so far, and the total file size that the
     * offset is checked against.
     */
    private AzureDynamicSize mDynamicSize;

    private final int MAX_RETRY_COUNT = 3;

    /**
     * upload accepts either of these codes as a successful block.
     */
    private final int STATUS_CODE_COMPLETE = 200;//文件上传完成
    private final int STATUS_CODE_CREATED = 201;//数据块上传完成

    public AzureParallelUploader(PuffClient client, AzureDynamicSize dynamicSize) {
        super(client.getOkHttpClient());
        this.mDynamicSize = dynamicSize;
    }

    /**
     * Sends a DELETE to the url and turns either the HTTP reply or a thrown exception into a
     * Puff.Response. Only its status code is logged, and nothing is passed back to the caller.
     */
    private void cancelUpload(String url) {
        Puff.Response res;
        PuffClient.Tag tag = new PuffClient.Tag();
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .tag(tag)
                .delete();
        final Request request = requestBuilder.build();
        try {
            okhttp3.Response resp = okHttpClient.newCall(request).execute();
            res = createResponseByOkResponse(resp);
        } catch (Exception e) {
            res = createResponseByException(e);
        }

        PLog.debug("cancelUpload status: %d", res.statusCode);
    }

    /**
     * Builds the Put Block List body: the list order sets the block order in the committed blob,
     * and Latest selects the most recently uploaded block with each id. For ids [A, B] it yields
     * <BlockList><Latest>A</Latest><Latest>B</Latest></BlockList>.
     */
    private static String convertToXml(List<String> blocks) {
        StringBuilder sb = new StringBuilder();
        sb.append("<BlockList>");
        for (String id : blocks) {
            sb.append("<Latest>").append(id).append("</Latest>");
        }
        sb.append("</BlockList>");
        return sb.toString();
    }

    /**
     * Commits the staged blocks by sending the XML id list as a PUT to the same url with
     * comp=blocklist added. The params carry no file or data, only the mime type and statics that
     * sendRequest uses.
     */
    private Puff.Response putBlockList(String url, List<String> blockIds, PuffStatics statics) {
        HttpUrl.Builder httpUrlBuilder = HttpUrl.parse(url).newBuilder();
        httpUrlBuilder.addQueryParameter("comp", "blocklist");
        HttpUrl finalUrl = httpUrlBuilder.build();

        MediaType mediaType = MediaType.parse("application/xml");
        RequestBody requestBody = RequestBody.create(mediaType, convertToXml(blockIds));
        Request.Builder requestBuilder = new Request.Builder()
                .url(finalUrl).put(requestBody);

        PuffClient.PostParams params = new PuffClient.PostParams(null, null, 0);
        params.mimeType = "application/xml";
        params.statics = statics;

        return sendRequest(requestBuilder, params);
    }

    private Puff.Response sendSingleUpload(Puff.Server newServer, String url, byte[] data,
                                           long from, long to, String blockId, long contentLength,
                                           PuffStatics statics, PuffClient.CancelSignal abandon,
                                           PuffClient.BytesWrittenCallback callback) {

        // Starts empty, but when the server defines header fields it uses that map itself, so
        // every block carries the same headers.
        HashMap<String, String> headers = new HashMap<>();
        if (newServer.headerFields != null) {
            headers = newServer.headerFields;
        }

        PuffClient.PostParams p = new PuffClient.PostParams(null, data, to - from);
        p.mimeType = "application/octet-stream";
        p.headers = headers;
        p.statics = statics;
        MediaType mediaType = MediaType.parse(p.mimeType);
        RequestBody requestBody = RequestBody.create(mediaType, p.data);
        // The body is wrapped only when there is a cancel signal or a callback to pass along;
        // otherwise the plain body is sent.
        if (callback != null || abandon != null) {
            requestBody = new PuffClient.PuffRequestBody(requestBody, abandon, callback);
        }
        HttpUrl finalUrl = null;
        HttpUrl.Builder httpUrlBuilder = HttpUrl.parse(url).newBuilder();

        // comp=block stages the bytes as a block, which is not part of the blob until the block
        // list is committed.
        httpUrlBuilder.addQueryParameter("comp", "block");
        httpUrlBuilder.addQueryParameter("blockid", blockId);
        finalUrl = httpUrlBuilder.build();

        Request.Builder requestBuilder = new Request.Builder()
                .url(finalUrl).put(requestBody);
        return sendRequest(requestBuilder, p);
    }


    public Puff.Response upload(Puff.Server newServer, String url, PuffStatics statics,
                                PuffClient.CancelSignal abandon, AzureUploader.AzureProgressCallback callback)
            throws UploadException, IOException {
        Puff.Response res = null;
        // Counter behind the block id; it advances only after a successful block, so ids are
        // consecutive.
        int blockID = 0;
        boolean isCancel = false;
        // Offset of the next byte to read, equal to the total bytes the server has confirmed.
        long uploadedDataSize = 0;
        ArrayList<String> blocks = new ArrayList<>();
        while (!isCancel) {
            byte[] blockData = mDynamicSize.readNextBufferData(uploadedDataSize);
            if (blockData.length > 0) {
                // Inclusive index of the block's last byte: at offset 0 with a 4096-byte block, to
                // is 4095.
                long to = uploadedDataSize + blockData.length - 1; //包含此索引处的字节

                // Padding to five digits gives every id the same length before encoding, as Azure
                // expects all block ids of one blob to be equally long.
                String blockId = UrlSafeBase64.encodeToString(String.format("b:%05d", blockID));
                res = sendSingleUpload(newServer, url, blockData, uploadedDataSize, to,
                        blockId, mDynamicSize.getFileSize(), statics, abandon, callback);

                PLog.debug("AzureParallelUploader UploadBlock[ " + blockID + " ], size = "
                        + blockData.length + ", uploadedDataSize = [" + uploadedDataSize
                        + "], result = [" + res.statusCode + "]");

                int statusCode = res.statusCode;
                PLog.debug("AzureParallelUploader statusCode = " + statusCode + " 当前 uploadedDataSize = "
                        + uploadedDataSize + " , getFileSize = " + mDynamicSize.getFileSize());

                // The id is recorded before the status check; after a failure the loop ends with
                // the offset short of the file size, so the list is never committed.
                blocks.add(blockId);
                // Trace: a 10 MB file read in 4 MB buffers reaches offsets 4, 8 and 10 MB; at 10
                // MB the loop stops and three ids are committed.
                if (statusCode == STATUS_CODE_COMPLETE || statusCode == STATUS_CODE_CREATED) {
                    //表示上传成功
                    if (uploadedDataSize < mDynamicSize.getFileSize()) {
                        uploadedDataSize += blockData.length;
                        //单个分片上传完成，设置进度值并通知页面更新
                        callback.setUploadedBytes(uploadedDataSize);
                        blockID++;
                        if (uploadedDataSize >= mDynamicSize.getFileSize()) {
                            //这里表示上传完毕，结束循环
                            callback.setUploadedBytes(uploadedDataSize);
                            isCancel = true;
                        } else {
                            //数据上传还未完成，应该继续上传
                            PLog.debug("AzureParallelUploader -> 继续上传");
                        }
                    } else {
                        //数据上传完毕，结束循环
                        callback.setUploadedBytes(uploadedDataSize);
                        isCancel = true;
                    }
                } else {
                    //数据发生错误，取消整个分片上传
                    PLog.debug("AzureParallelUploader, 发生错误，上传失败");
                    isCancel = true;
                }
            }
        }
        //最后一步
        if (uploadedDataSize >= mDynamicSize.getFileSize()) {
            res = putBlockList(url, blocks, statics);
            if (!res.isSuccess()) {
                PLog.debug("AzureParallelUploaderputBlockList failed " + res.error);
            }
        }
        return res;
    }
}
