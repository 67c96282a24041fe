package com.renvozo.puff.meitu.chunkcompse;

import com.renvozo.puff.Puff;
import com.renvozo.puff.utils.PuffStatics;

/**
 * Told how a chunked upload goes: each uploaded part, the start of the composition and the one
 * final result.
 */
public interface ChunkPuffCallback {
    void onProgress(int index, String filePath, boolean isVideo);

    void onChunkCompositionStart();

    void onComplete(Puff.Response response, PuffStatics statics);
}
