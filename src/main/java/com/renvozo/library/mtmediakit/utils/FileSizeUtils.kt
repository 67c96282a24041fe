package com.renvozo.library.mtmediakit.utils

/**
 * FileSizeType ids run 1 to 5 from bytes to terabytes. The megabyte unit label is "M", not "MB".
 */
class FileSizeUtils {

    /**
     * 存储单位枚举
     */
    enum class FileSizeType(
        val id: Int,
        val unit: String
    ) {
        //1 B（byte 字节） = 8 bit（位）
        SIZE_TYPE_B(1, "B"),

        //1 KB（Kilobyte 千字节） = 1024 B
        SIZE_TYPE_KB(2, "KB"),

        //1 MB（Megabyte 兆字节 简称“兆”） = 1024 KB
        SIZE_TYPE_MB(3, "M"),

        //1 GB（Gigabyte 吉字节 又称“巨” ＝ 1024 MB
        SIZE_TYPE_GB(4, "GB"),

        //1 TB（Trillionbyt ) 万亿字节太字节 = 1024 GB
        SIZE_TYPE_TB(5, "TB")
    }
}
