package com.renvozo.library.mtaigc

/**
 * 列表过滤类型
 */
enum class MtAigcListFilterType {
    Gid, // 基于gid过滤的
    Uid, // 基于uid过滤的
    /**
     * Requires both identifiers. The other two filter on one alone.
     */
    UidAndGid, // 同时基于uid和gid的
}
