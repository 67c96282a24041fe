/*
 * Deletes every cached file under the cache lock, then clears the clearing flag.
 */
package com.renvozo.library.mtaigc

import utils.FileDeleter

class ClearCacheTask : Runnable {
    override fun run() = synchronized(LocalFileCache.lock) {
        FileDeleter.delete(LocalFileCache.allFiles())
        LocalFileCache.clearing = false // 清除完毕
    }
}
