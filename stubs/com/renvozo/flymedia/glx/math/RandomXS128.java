// Stand-in for the native graphics runtime's random generator (com.renvozo.flymedia.glx.math
// .RandomXS128, part of the glx runtime that no registry serves): a xorshift128+ generator.
package com.renvozo.flymedia.glx.math;

import java.util.Random;

public class RandomXS128 extends Random {
    private long seed0;
    private long seed1;

    public RandomXS128() {
        setSeed(new Random().nextLong());
    }

    @Override
    public synchronized void setSeed(long seed) {
        long mixed = murmur(seed == 0 ? Long.MIN_VALUE : seed);
        seed0 = mixed;
        seed1 = murmur(mixed);
    }

    @Override
    protected int next(int bits) {
        return (int) (nextLong() >>> (64 - bits));
    }

    @Override
    public synchronized long nextLong() {
        long s1 = seed0;
        long s0 = seed1;
        seed0 = s0;
        s1 ^= s1 << 23;
        seed1 = s1 ^ s0 ^ (s1 >>> 17) ^ (s0 >>> 26);
        return seed1 + s0;
    }

    private static long murmur(long x) {
        x ^= x >>> 33;
        x *= 0xff51afd7ed558ccdL;
        x ^= x >>> 33;
        x *= 0xc4ceb9fe1a85ec53L;
        x ^= x >>> 33;
        return x;
    }
}
