package com.renvozo.puff.uploader.library.dynamic;

import android.util.Pair;

/**
 * Chooses how big the next chunk of a block upload is.
 */
public abstract class AbsDynamicSize {

    /**
     * The size of the next chunk read at offset, at most chunkMax bytes, paired with the sequence
     * mark that speed reports for that chunk must carry.
     */
    public abstract Pair<Integer, Integer> chunkSize(long offset, int chunkMax);

    /**
     * Reports how long a chunk of chunkSize bytes took, for the chunk sized under curSeqIndex.
     */
    public abstract void reportChunkSpeed(long chunkSize, long timemillis, boolean isSuccess, int curSeqIndex);
}
