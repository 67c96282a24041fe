/*
 * Returns a DisposableEffect body whose kind picks the result. Kind 0 wraps a bitmap callback and
 * its state in a CoverDisposable. Any other kind attaches a FirstVideoSizeListener to an ExoPlayer
 * and returns a PlayerListenerDisposable that holds both.
 */
package com.lormeren.video.business.editor.cover

import android.graphics.Bitmap
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.lormeren.video.business.home.FirstVideoSizeListener
import com.lormeren.video.business.home.PlayerListenerDisposable

/**
 * DisposableEffect 回调：kind 为 0 时绑定封面回调与状态，否则给播放器注册监听。
 */
class CoverDisposableEffect(
    val target: Any?,
    val state: MutableState<*>,
    val kind: Int
) : (DisposableEffectScope) -> DisposableEffectResult {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return when (kind) {
            0 -> {
                // These casts are unchecked, so callers must pass the target and state types that
                // match kind.
                CoverDisposable(
                    target as (Bitmap?) -> Unit,
                    state as MutableState<Bitmap?>
                )
            }

            else -> {
                val player = target as com.google.android.exoplayer2.ExoPlayer
                val listener = FirstVideoSizeListener(player, state)
                // The listener is attached when the effect starts, and the returned disposable
                // keeps the player and listener together.
                player.addListener(listener)
                PlayerListenerDisposable(player, listener)
            }
        }
    }
}
