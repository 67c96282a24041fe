/*
 * Maps share targets to the string carried in each constant's channel property. fromChannel turns
 * such a string back into a constant through a fixed chain of equality checks, so the first
 * constant whose channel matches the input is returned.
 */
package com.renvozo.webview.constants

/**
 * channel is the lookup key used by fromChannel; for most constants it equals the constant name,
 * but WB_Oasis uses "Oasis".
 */
enum class ShareChannel(val channel: String) {
    Meipai("Meipai"),
    QQ("QQ"),
    Qzone("Qzone"),
    Weixin("Weixin"),
    WeixinMoments("WeixinMoments"),
    Douyin("Douyin"),
    Weibo("Weibo"),
    WB_Oasis("Oasis"),
    Line("Line"),
    Facebook("Facebook"),
    Instagram("Instagram"),
    Twitter("Twitter"),
    Vimeo("Vimeo"),
    WhatsApp("WhatsApp"),
    Kakao("Kakao"),
    YouTube("YouTube"),
    Messenger("Messenger"),
    iBon("iBon"),
    MeiZhi("MeiZhi");

    companion object ShareChannelLookup {
        /**
         * Comparison uses ==, so matching is exact and case-sensitive: "Oasis" returns WB_Oasis,
         * while "oasis" or "WB_Oasis" returns null.
         */
        fun fromChannel(channel: String): ShareChannel? {
            if (channel == Meipai.channel) {
                return Meipai
            }
            if (channel == QQ.channel) {
                return QQ
            }
            if (channel == Qzone.channel) {
                return Qzone
            }
            if (channel == Weixin.channel) {
                return Weixin
            }
            if (channel == WeixinMoments.channel) {
                return WeixinMoments
            }
            if (channel == Douyin.channel) {
                return Douyin
            }
            if (channel == Weibo.channel) {
                return Weibo
            }
            if (channel == WB_Oasis.channel) {
                return WB_Oasis
            }
            if (channel == Line.channel) {
                return Line
            }
            if (channel == Facebook.channel) {
                return Facebook
            }
            if (channel == Instagram.channel) {
                return Instagram
            }
            if (channel == Twitter.channel) {
                return Twitter
            }
            if (channel == Vimeo.channel) {
                return Vimeo
            }
            if (channel == WhatsApp.channel) {
                return WhatsApp
            }
            if (channel == Kakao.channel) {
                return Kakao
            }
            if (channel == YouTube.channel) {
                return YouTube
            }
            if (channel == Messenger.channel) {
                return Messenger
            }
            // The last check returns iBon on a match and null for any string that no earlier check
            // matched.
            return if (channel == iBon.channel) {
                iBon
            } else null
        }
    }

}
