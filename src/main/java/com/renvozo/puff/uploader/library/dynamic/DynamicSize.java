/*
 * Adapts the upload chunk size to measured throughput. chunkSize returns the current size (the
 * initial size plus a number of level steps) together with a sequence mark. reportChunkSpeed takes
 * timed results tagged with a mark and drops stale ones. It averages two reports per mark and
 * compares the average with a history of (chunk bytes, KB/s) records. It then moves the level up
 * one or two steps, back to the last record, or back to zero, or it shrinks the initial size; each
 * such change bumps the mark. History and level decisions run under one lock.
 */
package com.renvozo.puff.uploader.library.dynamic;

import android.util.Pair;

import com.renvozo.puff.Puff;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.utils.NetSpeedStat;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 动态分片法
 */
public class DynamicSize extends AbsDynamicSize {
    /**
     * Number of levels added by onQuickStart and by onSlowStart respectively.
     */
    private final static int QUIC_INC_FACTOR = 2;
    private final static int SLOW_INC_FACTOR = 1;

    private final Puff.Server server;
    private final long totalSize;
    private final int INITIAL_CHUNK_SIZE_BIG = 768;//WIFI用768K
    private final int INITIAL_CHUNK_SIZE_SMALL = 512;//非WIFI用512K
    /**
     * Base chunk size in KB; chosen from the network type in the constructor and lowered from 768
     * to 512 only by onSlowDown.
     */
    private int INITIAL_CHUNK_SIZE = INITIAL_CHUNK_SIZE_BIG;
    /**
     * Size of one level step in KB; onInitStart sets it to 256 when the first measurement is fast
     * enough and to 128 otherwise.
     */
    private int INC_CHUNK_SIZE = 256;
    /**
     * Reports averaged per sequence mark before any sizing decision is made.
     */
    private final int CAL_SMOOTH_SPEED_TIMES = 2;
    /**
     * Target upper bound in milliseconds for sending one chunk; onInitStart derives both the
     * minimum speed and the reachable level from it.
     */
    private long MAX_CHUNK_UPLOAD_TIME = 4 * 1000;
    private boolean logAdjustInfo;

    /**
     * Averaging state for the sequence index held in avgSeqIndex, guarded by lock and reset
     * whenever a newer index arrives.
     */
    private int avgSpeedCounter = 0;
    private long avgSpeedTotal = 0;
    private int avgSeqIndex = 0;
    private final Object lock = new Object();

    /**
     * Generation counter returned with every chunk size; each parameter change increments it, so
     * speed reports carrying an older value are discarded.
     */
    private AtomicInteger seqMarkValue = new AtomicInteger();
    /**
     * Level steps above the initial size; compareAndSet on it makes a level change fail if the
     * level moved after the reported chunk was sized.
     */
    private AtomicInteger currentCount = new AtomicInteger(0);

    /**
     * Speed history of (chunk size in bytes, speed in KB/s). The first entry is the baseline from
     * the first averaged report, later entries are added only on successful level increases, and
     * the list is cleared whenever sizing restarts.
     */
    private LinkedList<Pair<Long, Long>> totalSpeeds = new LinkedList<>();

    /**
     * Loosens the decline and growth thresholds by half at or below 100 KB/s, e.g. the
     * fall-back-to-initial threshold becomes 0.6 instead of 0.4.
     */
    private float factorValue(long currentSpeed) {
        return currentSpeed <= 100 ? 1.5f : 1.f;//100+kb/s
    }

    /**
     * Bytes over milliseconds to KB/s with integer division, and 0 for a non-positive time: 786432
     * bytes in 2000 ms gives 768000 / 2000 = 384.
     */
    private long calSpeed(long chunkSize, long timemillis) {
        if (timemillis <= 0) return 0;
        long sp = (chunkSize * 1000 / 1024) / timemillis;//kb/s
        return sp;
    }

    public DynamicSize(Puff.Server server, long totalSize, String networkType) {
        this.server = server;
        this.totalSize = totalSize;
        // Any other network type, including null, selects the 512K start.
        if ("WIFI".equals(networkType)) {
            INITIAL_CHUNK_SIZE = INITIAL_CHUNK_SIZE_BIG;
        } else {
            INITIAL_CHUNK_SIZE = INITIAL_CHUNK_SIZE_SMALL;
        }

        // Read once here; later changes to the log priority do not affect this instance.
        logAdjustInfo = PLog.isPrintInfoLogPriority();
    }

    /**
     * Initial size converted from KB to bytes.
     */
    private int getInitialChunkSize() {
        return INITIAL_CHUNK_SIZE * (1 << 10);
    }

    /**
     * Returns the next chunk size and the sequence mark it belongs to. The mark is read before the
     * size is computed.
     */
    @Override
    public Pair<Integer, Integer> chunkSize(long offset, int chunkMax) {
        int size = seqMarkValue.get();
        int chunkSize = normalSize();
        if (chunkSize > chunkMax) {
            chunkSize = chunkMax;
        }

        //剩余部分小于初始分片时直接使用 chunkMax
        int minSize = chunkMax - chunkSize;
        // Example: 768K start, level 12 with a 256K step gives 3840K; with chunkMax 4096K the
        // leftover 256K is under 768K, so the whole 4096K is used instead.
        if (minSize > 0 && minSize < getInitialChunkSize()) {
            chunkSize = chunkMax;
        }

        long left = totalSize - offset;

        // For the final piece of the file the remaining byte count is returned; it is below
        // chunkSize, so the int cast keeps it whole.
        if (left < chunkSize) {
            return new Pair<>((int) left, size);
        }
        return new Pair(chunkSize, size);
    }

    /**
     * 求x，目的是求哪个上传中的分片速度是在最小值
     *
     * @param currentChunkSize 基于 1024
     */
    private int reverseGetCurrentCount(long currentChunkSize) {
        // Inverts normalSize. With 768K initial and 256K step, 1280K maps to (1310720 - 786432) /
        // 256 / 1024 = 2. It uses the current initial size and step, so a chunk sized before
        // either changed can map to another level.
        return (int) ((currentChunkSize - getInitialChunkSize()) / INC_CHUNK_SIZE / 1024);
    }

    /**
     * 上报分片的上传速度
     */
    @Override
    public void reportChunkSpeed(long chunkSize, long timemillis, boolean isSuccess, int curSeqIndex) {
        // Every report reaches NetSpeedStat, including stale ones dropped below.
        NetSpeedStat.recordSpeed(chunkSize, timemillis);
        long preSp = calSpeed(chunkSize, timemillis);
        int oldSeqIndex = seqMarkValue.get();

        // A lower mark means the chunk was sized before the last parameter change, so its speed is
        // not used for the current size.
        if (curSeqIndex < oldSeqIndex) {
            if (logAdjustInfo)
                PLog.debug("The (oldSeqIndex-curSeqIndex): (%d - %d), report speed:%d KB/s in, chunkSize: [%d]KB, timemillis: %d, success: %s, id=%d", curSeqIndex, oldSeqIndex, preSp, chunkSize >> 10, timemillis, isSuccess, Thread.currentThread().getId());
            return;//不接收旧分片速度报告
        }


        boolean needCompute = false;
        synchronized (lock) {
            // A newer index starts a fresh average.
            if (avgSeqIndex < curSeqIndex) {
                avgSeqIndex = curSeqIndex;
                avgSpeedCounter = 0;
                avgSpeedTotal = 0;
            }

            // The first report of a mark only accumulates; the second yields the average of both
            // (400 and 300 KB/s give 350), which replaces preSp for the decisions below, and the
            // counters restart.
            needCompute = ++avgSpeedCounter >= CAL_SMOOTH_SPEED_TIMES;

            if (needCompute) {
                avgSpeedTotal += preSp;
                long avgSp = avgSpeedTotal / avgSpeedCounter;
                if (logAdjustInfo)
                    PLog.debug("AVG %dth SPEED MARK speed:%d KB/s in , avgSpeed: %d KB/s, chunkSize: [%d]KB, timemillis: %d, success: %s, id=%d", avgSpeedCounter, preSp, avgSp, chunkSize >> 10, timemillis, isSuccess, Thread.currentThread().getId());
                avgSpeedCounter = 0;
                avgSpeedTotal = 0;
                preSp = avgSp;
            } else {
                avgSpeedTotal += preSp;
                long avgSp = avgSpeedTotal / avgSpeedCounter;
                if (logAdjustInfo)
                    PLog.debug("The %dth AVG SPEED report speed:%d KB/s in , avgSpeed: %d KB/s, chunkSize: [%d]KB, timemillis: %d, success: %s, id=%d", avgSpeedCounter, preSp, avgSp, chunkSize >> 10, timemillis, isSuccess, Thread.currentThread().getId());
            }
        }

        if (!needCompute) {
            return;
        }

        // The same lock covers the history and every level change below, so one decision completes
        // before another starts.
        synchronized (lock) {
        //第一次
        if (totalSpeeds.size() == 0) {
            totalSpeeds.add(new Pair<>(chunkSize, preSp));
            onInitStart(chunkSize, preSp);
            return;
        }

        int currentNormalSize = normalSize();
        if (logAdjustInfo)
            PLog.debug("normal chunk size: [%d]KB, currentChunkSize :[%d]kb, id=%d", currentNormalSize / 1024, chunkSize / 1024, Thread.currentThread().getId());
        // A chunk whose size differs from the current level size, such as one cut to chunkMax or
        // to the end of the file, is not used for decisions.
        if (chunkSize != currentNormalSize) {
            // 在其它状态中
            return;
        }

        Pair<Long, Long> last = totalSpeeds.getLast();
        Pair<Long, Long> first = totalSpeeds.getFirst();
        long leftChunkSize = last.first;
        // The decline is measured against the most recently recorded speed, not the baseline.
        if (preSp < last.second) { //速度在掉
            double decline = (last.second - preSp) / (last.second * 1.0);//速度下降比例

            if (logAdjustInfo)
                PLog.debug("当前速度: %d, 上次速度: %d, 下降比例: %.3f, id=%d", preSp, last.second, decline, Thread.currentThread().getId());

            // Above 100 KB/s with a last speed of 500: a drop to 280 is a 0.44 decline and sizing
            // restarts; a drop to 380 (0.24) steps back one record; a drop to 450 (0.1) changes
            // nothing.
            if (decline >= factorValue(preSp) * 0.4) {
                //如果下降的很大，快速降低到初始状态
                goInitialState(chunkSize, preSp);
                return;

            } else if (decline >= factorValue(preSp) * 0.2) {
                //如果有下降但不是很大，降低一个等级即可
                onSlowDown(chunkSize, preSp);
                return;
            }

        } else if (leftChunkSize == chunkSize) {
            //和上次的分片大小一样，则慢慢递增
            double tan2 = (preSp - last.second) / (last.second * 1.0);
            if (logAdjustInfo)
                PLog.debug("和上次chunkSize=[%d]kb相同, 当前速度: %d, 上次速度: %d, 速度同比: %.3f, id=%d", chunkSize / 1024, preSp, last.second, tan2, Thread.currentThread().getId());
            // Same size as the last record, so the relative gain decides: 400 to 580 KB/s is 0.45
            // and adds two levels, 400 to 450 is 0.125 and adds one, and smaller gains change
            // nothing.
            if (tan2 >= factorValue(preSp) * 0.4) {
                //两次速度增速到一定比例之后，变成快速递增模式
                onQuickStart(chunkSize, preSp);
                return;
            } else if (tan2 >= factorValue(preSp) * 0.1) {
                //速度提升超过一定比例
                onSlowStart(chunkSize, preSp);
                return;
            }

        } else {
            // 递增切片的速度报告
            double tan1 = (preSp - last.second) / (last.second * 1.0) / ((chunkSize - last.first) / (last.first * 1.0));//最近一次的增速比例
            if (logAdjustInfo) {
                // Ratio against the baseline record, computed only for the log.
                double tan2 = (preSp - first.second) / (first.second * 1.0) / ((chunkSize - first.first) / (first.first * 1.0));//本次速度和基线块的速度
                PLog.debug("Current tanValue = %.3f, tanValue2 = %.3f, id=%d", tan1, tan2, Thread.currentThread().getId());
            }
            // tan1 is the relative speed gain over the relative size gain: (500 - 400) / 400 =
            // 0.25 over (1024K - 768K) / 768K = 0.33 gives 0.75, one level up. Above 1 adds two
            // levels; at or below 0.09 the level stays.
            if (tan1 > 1) {
                //两次速度增速到一定比例之后，变成快速递增模式
                onQuickStart(chunkSize, preSp);
                return;
            } else if (tan1 <= 0.09) {
                onStable();
                return;
            } else {
                onSlowStart(chunkSize, preSp);
                return;
            }
        }
        }
    }

    /**
     * 每一个状态都有每一个状态的长度递增因子
     */
    private int normalSize() {
        // Level times step in bytes; level 3 with a 256K step adds 786432.
        int size = currentCount.get() * INC_CHUNK_SIZE * (1 << 10);
        return getInitialChunkSize() + size;
    }

    /**
     * 大幅下降后快速降低到最小
     */
    private void goInitialState(long currentChunkSize, long timemillis) {
        // At or below the initial size there is no larger level to drop, so this becomes a single
        // step down, which may shrink the initial size. The second argument carries the averaged
        // speed.
        if (currentChunkSize <= getInitialChunkSize()) {
            onSlowDown(currentChunkSize, timemillis);//原地降级
        } else {
            // The bumped mark discards reports still pending for larger chunks, and the empty
            // history makes the next averaged report a new baseline through onInitStart.
            seqMarkValue.incrementAndGet();
            currentCount.set(0);
            totalSpeeds.clear();//丢弃现有的速度
            if (logAdjustInfo)
                PLog.debug("分片参数回归初始值。");
        }
    }

    /**
     * 在下降坡度速度基本稳定。这时尝试降底一级速度
     */
    private void onSlowDown(long currentChunkSize, long timemillis) {
        if (currentChunkSize > getInitialChunkSize()) {
            seqMarkValue.incrementAndGet();
            // Steps back from the reported chunk's level to the level of the last recorded chunk;
            // the compareAndSet leaves the level alone if it no longer equals the reported level.
            // The history keeps its entries.
            int currentCountLevel = reverseGetCurrentCount(currentChunkSize);
            Pair<Long, Long> last = totalSpeeds.getLast();
            long leftChunkSize = last.first;//上一个速度记录对应的chunkSize
            int deteriorateCountLevel = reverseGetCurrentCount(leftChunkSize);
            boolean isSucceed = currentCount.compareAndSet(currentCountLevel, deteriorateCountLevel);
            if (logAdjustInfo)
                PLog.debug("当前速度 %s kb, 处于降速阶段,寻找上一个增长点chunkSize=[%d]kb，设置是否成功:%b,id=%d", timemillis, leftChunkSize / 1024, isSucceed, Thread.currentThread().getId());

        } else {
            int DEFAULT_CHUNK_SIZE = 512;
            // Only a 768K start can shrink: the initial size becomes 512K and the level, history
            // and mark reset as in goInitialState. A 512K start stays.
            if (currentChunkSize == INITIAL_CHUNK_SIZE_BIG * 1024) {
                //初始分片为768K时降到512K
                INITIAL_CHUNK_SIZE = DEFAULT_CHUNK_SIZE;
                seqMarkValue.incrementAndGet();
                currentCount.set(0);
                totalSpeeds.clear();
                if (logAdjustInfo)
                    PLog.debug("初始的chunkSize下降到 %dkb", INITIAL_CHUNK_SIZE);
            } else {
                if (logAdjustInfo)
                    PLog.debug("已经降到最低 %dkb", INITIAL_CHUNK_SIZE);
            }
        }
    }

    /**
     * 我们已经处于稳定状态。
     */
    private void onStable() {
        if (logAdjustInfo)
            PLog.debug("处于稳定阶段。");
    }

    /**
     * 这个模式为慢慢增长。每次递增一个分片尺寸
     */
    private void onSlowStart(long currentChunkSize, long timemillis) {
        int currentCountLevel = reverseGetCurrentCount(currentChunkSize);
        // One level up only if the level still matches the reported chunk, and the history grows
        // only then; the mark is bumped either way.
        boolean isSucceed = currentCount.compareAndSet(currentCountLevel, currentCountLevel + SLOW_INC_FACTOR);

        if (isSucceed) {
            // The second argument is the averaged speed, stored as the record's speed.
            totalSpeeds.add(new Pair<>(currentChunkSize, timemillis));
        }

        seqMarkValue.incrementAndGet();
        if (logAdjustInfo)
            PLog.debug("处于慢启动阶段，%d倍递增分片。setSuccess = %b, id=%d", SLOW_INC_FACTOR, isSucceed, Thread.currentThread().getId());
    }

    /**
     * 已经增长到一定程序，尝试快速增长。这个情况下为大幅增长。
     */
    private void onQuickStart(long currentChunkSize, long timemillis) {
        int currentCountLevel = reverseGetCurrentCount(currentChunkSize);
        // Same as onSlowStart with a two-level step.
        boolean isSucceed = currentCount.compareAndSet(currentCountLevel, currentCountLevel + QUIC_INC_FACTOR);

        if (isSucceed) {
            totalSpeeds.add(new Pair<>(currentChunkSize, timemillis));
        }

        seqMarkValue.incrementAndGet();
        if (logAdjustInfo)
            PLog.debug("处于快速启动阶段，%d倍递增分片。setSuccess = %b, id=%d", QUIC_INC_FACTOR, isSucceed, Thread.currentThread().getId());
    }

    /**
     * 增速比例具有一定的不可靠性, 可以先增速调整chunkSize的步数, 观察速度增长的比率
     */
    private void onInitStart(long chunkSize, long currentSp) {
        final long max_chunk = this.MAX_CHUNK_UPLOAD_TIME;
        // Minimum KB/s that sends this chunk within MAX_CHUNK_UPLOAD_TIME: for 786432 bytes,
        // 786432000 / 4096000 = 192.
        final long min_sp = chunkSize * 1000 / (max_chunk * 1024);
        // Too slow even for this chunk: the level and mark stay, and the step shrinks to 128K for
        // later growth.
        if (currentSp < min_sp) {//当前速度太太太太慢
            if (logAdjustInfo)
                PLog.debug("初始阶段, 当前传输速度 %s kb, 避免超时需要的最小速度 %s kb, 不变, id=%d", currentSp, min_sp, Thread.currentThread().getId());
            onStable();
            updateChunkSizeIncFactor(false);
            return;
        }

        // Number of fixed 256K steps beyond the initial size that fit in the time bound: at 384
        // KB/s, 4000 * 384 * 1024 / 1000 = 1572864 bytes, minus 786432 leaves 3 steps, so quick
        // start.
        int factor = (int) (((max_chunk * currentSp * 1024 / 1000 - getInitialChunkSize()) / (256 * 1024)));
        if (logAdjustInfo)
            PLog.debug("初始阶段, 当前传输速度 %s kb, 可递增的最大因子 = %d, id=%d", currentSp, factor, Thread.currentThread().getId());
        if (factor >= QUIC_INC_FACTOR) {
            onQuickStart(chunkSize, currentSp);
        } else {
            onSlowStart(chunkSize, currentSp);
        }
        // Runs after the level change, so the new level is applied with the 256K step from the
        // next normalSize on.
        updateChunkSizeIncFactor(true);
    }

    private void updateChunkSizeIncFactor(boolean increase) {
        int size = increase ? 256 : 128;
        if (INC_CHUNK_SIZE != size) {
            INC_CHUNK_SIZE = size;
        }

    }

}
