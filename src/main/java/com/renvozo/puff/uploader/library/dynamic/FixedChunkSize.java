package com.renvozo.puff.uploader.library.dynamic;

import android.util.Pair;

import com.renvozo.puff.utils.NetSpeedStat;

/**
 * Chunks of one fixed size (the server's chunk size), used when dynamic chunk sizing is off. Speed
 * reports only feed the network speed statistics.
 */
public class FixedChunkSize extends AbsDynamicSize {
    private final long totalSize;
    private final long fixedSize;

    public FixedChunkSize(long totalSize, long fixedSize) {
        this.totalSize = totalSize;
        this.fixedSize = fixedSize;
    }

    @Override
    public Pair<Integer, Integer> chunkSize(long offset, int chunkMax) {
        long size = Math.min(fixedSize, chunkMax);
        long left = totalSize - offset;
        if (left < size) {
            size = left;
        }
        return new Pair<>((int) size, 0);
    }

    @Override
    public void reportChunkSpeed(long chunkSize, long timemillis, boolean isSuccess, int curSeqIndex) {
        NetSpeedStat.recordSpeed(chunkSize, timemillis);
    }
}
