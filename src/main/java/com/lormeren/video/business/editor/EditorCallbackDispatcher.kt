/*
 * Routes one-argument callbacks by kind to three unrelated actions: moving the enhance trim range,
 * or adding a page or push-status string to an analytics builder. Each branch casts both p and
 * target, so a kind paired with the wrong objects throws ClassCastException. Every branch returns
 * Unit.
 */
package com.lormeren.video.business.editor

import com.lormeren.video.business.enhance.video.VideoEnhanceStateHolder
import com.lormeren.video.business.home.HomeScreen
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder as e
import kotlin.jvm.internal.Ref

/** 按 kind 分派：0 移动 Enhance 裁剪范围，1 交给 [VideoEnhanceStateHolder]，其余交给 [HomeScreen]。 */
    class EditorCallbackDispatcher(
        val kind: Int,
        val target: Any,
    ) : Function1<Any?, Any?> {
        override fun invoke(p: Any?): Any? {
            when (kind) {
                0 -> {
                    // p must be a non-null Boolean, and its value is passed on unchanged as
                    // startEdge.
                    val b = p as Boolean
            val screen = target as VideoStudioScreen
                    val startEdge = b == true
                    screen.studioState.startMoveEnhanceTrimRange(startEdge)
                    return Unit
                }
                1 -> {
                    val builder = p as e
                    val holder = target as VideoEnhanceStateHolder
                    // The hint event's page, as VideoEnhanceStateHolder.analyseHintImpression sends it.
                    builder.addStringParam("page_name", holder.enhanceType.analyticsSource.analyticsName)
                    return Unit
                }
                else -> {
                    val builder = p as e
                    // The ObjectRef box is read when invoke runs, so a value assigned after this
                    // dispatcher was built is the one that gets sent.
                    val status = target as Ref.ObjectRef<String>
                    // HomeScreen's "first_start" event parameter (see analyticsNotification).
                    builder.addStringParam("is_push_enabled", status.element)
                    return Unit
                }
            }
        }
    }
