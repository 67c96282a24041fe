/*
 * Lists the badge a hot pick item can carry: Hot, New, or None for no badge.
 */
package com.lormeren.video.business.home

enum class HotPickBadge {
    Hot,
    New,
    None
}
