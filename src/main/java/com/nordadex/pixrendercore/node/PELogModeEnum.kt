/*
 * Integer-coded log output modes: off, console only, or file only.
 */
package com.nordadex.pixrendercore.node

enum class PELogModeEnum(val id: Int) {
    /*
	 * 关闭日志打印
	 */
    LogMode_OFF(0),

    /*
	 * 只打印到标准控制台
	 */
    LogMode_ON(1),

    /*
	 * 只写入日志文件
	 */
    LogMode_FILE(2);
}
