/*
 * Handles a one-argument callback by kind: kind 0 stores a CloudFunctionUsage into a captured Ref,
 * kind 1 forwards an EditorTab to an optional callback, and other kinds route a feature id string
 * through the home screen's state holder.
 */
package com.lormeren.video.business.album

import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.business.editor.EditorTab
import com.lormeren.video.business.home.HomeScreen
import kotlin.jvm.internal.Ref

class AlbumCompositeHandler(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Ref.ObjectRef lets a lambda reassign a captured local; the caller reads element
                // afterwards.
                val ref = target as Ref.ObjectRef<Any?>
                ref.element = p1 as CloudFunctionUsage
            }
            1 -> {
                val function = target as ((EditorTab) -> Unit)?
                val tab = p1 as EditorTab
                // A null callback turns the tab selection into a no-op.
                function?.invoke(tab)
            }
            else -> {
                val screen = target as HomeScreen
                val featureId = p1 as String
                screen.homeScreenStateHolder.invokeMethodByFeatureId(screen, featureId)
            }
        }
    }
}
