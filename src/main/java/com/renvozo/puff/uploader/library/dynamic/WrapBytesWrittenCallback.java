package com.renvozo.puff.uploader.library.dynamic;

import com.renvozo.puff.uploader.library.net.PuffClient;

/**
 * Turns the byte count of the chunk request being sent into the upload's running total: the bytes
 * of the blocks already confirmed in the context plus those of the current request, capped at the
 * file size. The caller's callback then sees progress over the whole file.
 */
class WrapBytesWrittenCallback implements PuffClient.BytesWrittenCallback {
    private final DynamicContext context;
    private final PuffClient.BytesWrittenCallback callback;

    WrapBytesWrittenCallback(DynamicContext context, PuffClient.BytesWrittenCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onWrite(long bytesWritten) {
        if (callback == null) {
            return;
        }
        long total = bytesWritten;
        for (int i = 0; i < context.getTotalBlocks(); i++) {
            total += context.getBlockHadWrittenBytes(i);
        }
        long fileSize = context.getFileSize();
        if (fileSize > 0 && total > fileSize) {
            total = fileSize;
        }
        callback.onWrite(total);
    }
}
