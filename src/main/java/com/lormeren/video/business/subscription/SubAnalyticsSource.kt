/*
 * Lists the feature sources used in analytics. Each constant carries the exact name string that is
 * reported, mixing Chinese labels with English and snake_case identifiers. Renaming a constant
 * does not change what is reported. Editing its string does.
 */
package com.lormeren.video.business.subscription

/** 描述当前功能在埋点里使用的来源标识。 */
enum class SubAnalyticsSource(val analyticsName: String) {
    NONE("无"),
    CUTOUT_ASSISTED("智能抠图"),
    CUTOUT_AUTO("自动抠图"),
    CUTOUT_MANUAL("手动抠图"),
    VIDEO_CUTOUT_AUTO("自动抠视频"),
    MAKE_UP("妆容"),
    RETOUCH_VIDEO("视频美颜"),
    ERASER("消除笔"),
    CLASSIC_ERASER("Classic Eraser"),
    AI_ERASER("AI Eraser"),
    PASS_BY_CLASSIC_ERASER("Passersby Eraser Classic"),
    PASS_BY_TRACELESS_ERASER("Passersby Eraser Traceless"),
    /**
     * This single value joins two eraser source names with a semicolon.
     */
    BOTH_CLASSIC_AI_ERASER("Classic Eraser;AI Eraser"),
    QUALITY_ENHANCE("画质修复"),
    QUALITY_ENHANCE_HD("quality_enhance_hd"),
    QUALITY_ENHANCE_ULTRA_HD("quality_enhance_ultra_hd"),
    QUALITY_ENHANCE_AI_4K("quality_enhance_ai_4k"),
    QUALITY_ENHANCE_PORTRAIT("quality_enhance_portrait"),
    QUALITY_ENHANCE_AI_REPAIR("ai_repair"),
    QUALITY_ENHANCE_AI_COLOR("ai_color"),
    QUALITY_ENHANCE_TEXT("text_enhancer"),
    QUALITY_ENHANCE_BATCH_ADD("画质修复多选"),
    QUALITY_ENHANCE_WHACKY("whacky_play"),
    AI_REMOVE_WATERMARK("AI去水印"),
    MAGIC_BG("智能背景"),
    AI_REPLACE("智能替换"),
    SETTINGS("设置页入口"),
    ONBOARDING("onboarding"),
    LOW_PRICE_DIALOG("优惠弹窗"),
    HESITATE_DIALOG("免费试用弹窗"),
    LIFETIME_DIALOG("永久会员弹窗"),
    FORMULA("story模板"),
    MAGIC_COMMUNITY("magic_community")
}
