package com.nordadex.effectresource

/**
 * Several constants share a label, such as kSlim and kFaceLift.
 */
enum class PixAirVidEffectSign {
    /// 瘦脸
    kSlim,
    /// 全局瘦身等
    kAutoLiquify,
    /// 全局美型
    kAutoBeauty,
    /// 全局美妆
    kAutoMakeup,
    /// 全肤色
    kSkinTone,
    /// 美颜
    kBeauty,
    /// 瘦脸
    kFaceLift,
    /// 瘦身等
    kBeautyBody,
    /// 全局美妆
    kMakeupGlobal,
    /// 美型
    kBeautyGlobal
}
