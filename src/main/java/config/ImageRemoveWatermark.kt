package config

import com.renvozo.lib.videocache3.preload.PreloadOrder
import com.renvozo.lib.videocache3.preload.PreloadOverflowPolicy

/**
 * How the video cache queues preloads: what happens when the queue is full, and which queued
 * preload runs next.
 */
object ImageRemoveWatermark {
    @JvmField
    var preloadOverflowPolicy: PreloadOverflowPolicy = PreloadOverflowPolicy.WAIT

    @JvmField
    var preloadOrder: PreloadOrder = PreloadOrder.FIFO
}
