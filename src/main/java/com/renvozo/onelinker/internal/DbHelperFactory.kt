package com.renvozo.onelinker.internal

import java.util.concurrent.locks.ReentrantLock

/**
 * 256 locks; a library path takes the one its hash picks, so loads of one path never overlap.
 */
internal class DbHelperFactory {
    val locks = Array(256) { ReentrantLock() }
}
