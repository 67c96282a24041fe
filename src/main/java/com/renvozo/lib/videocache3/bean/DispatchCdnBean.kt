package com.renvozo.lib.videocache3.bean

/**
 * The online configuration of the video CDN dispatch: backup hosts per source host, the PCDN
 * switch (2 turns it on), option bits and the log collection mode (1 or 2).
 */
data class DispatchCdnBean(
    var cdn_backup_hosts: Map<String, List<String>>? = null,
    var baishan_pcdn_enable: Int = 0,
    var option: Long = 0L,
    var log_collect_enable: Int = 0
)
