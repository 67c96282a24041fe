/*
 * Shows MagicPromptDialogView inside a BasicDialog. onCreateView returns a composable that passes
 * the view the dialog's cancelable flag and two callbacks remembered per dialog instance.
 * Cancelling records a negative result. The nested Creator and its companion instance bind the
 * dialog to the route "magic_prompt_dialog".
 */
package com.lormeren.video.business.magic.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.lormeren.video.basic.BasicDialog
import com.lormeren.video.business.eraser.EraserModeOrDialogAction
import com.lormeren.video.business.home.composeWith
import com.nordadex.androidx.navigation.fragment.dialog.DialogDestination2

class MagicPromptDialog : BasicDialog() {
    open class Creator(route: String) : DialogDestination2<MagicPromptDialog>(route)

    public override fun onCreateView(): @Composable () -> Unit {
        val content: (Composer, Int) -> Unit = { composer, changed ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val dialog = this@MagicPromptDialog
                val cancelable = dialog.cancelable
                composer.startReplaceableGroup(-1605998417)
                val dialogChanged = composer.changed(dialog)
                var rememberedFirst = composer.rememberedValue()
                val empty = Composer.Empty
                // Each callback is recreated only on the first pass or when composer.changed
                // reports a different dialog instance, so ordinary recompositions keep the same
                // callback objects.
                if (dialogChanged || rememberedFirst === empty) {
                    rememberedFirst = EraserModeOrDialogAction(dialog, 1)
                    composer.updateRememberedValue(rememberedFirst)
                }
                val firstCallback = rememberedFirst as () -> Unit
                composer.endReplaceableGroup()
                composer.startReplaceableGroup(-1605995185)
                val dialogChangedAgain = composer.changed(dialog)
                var rememberedSecond = composer.rememberedValue()
                if (dialogChangedAgain || rememberedSecond === empty) {
                    rememberedSecond = DialogActionDispatcher2(dialog, 0)
                    composer.updateRememberedValue(rememberedSecond)
                }
                val secondCallback = rememberedSecond as () -> Unit
                composer.endReplaceableGroup()
                composeWith(composer, 0) { MagicPromptDialogView(cancelable, firstCallback, secondCallback, false) }
            }
        }
        return composableLambdaInstance(-969460145, true, content) as @Composable () -> Unit
    }

    override suspend fun canCancel(): Boolean {
        // Stores false under "isPositive" and then returns true, so the cancel goes ahead with a
        // negative result recorded.
        setResult(false, "isPositive")
        return true
    }

    companion object : Creator("magic_prompt_dialog") {
        @JvmField
        val creator = this
    }
}
