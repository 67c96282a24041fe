/*
 * Kinds of proxy; VIDEO is the only constant declared.
 */
package com.renvozo.lib.videocache3.main

/**
 * 代理类型
 */
enum class ProxyType {
    VIDEO
}
