package com.lormeren.video.business.magic.dialog

import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.lormeren.video.basic.BasicDialog
import com.lormeren.video.business.eraser.EraserModeOrDialogAction
import com.nordadex.androidx.navigation.fragment.dialog.DialogDestination

class MagicPromptDialog : BasicDialog() {
    class Creator(route: String) : DialogDestination<MagicPromptDialog>(route)

    public override fun onCreateView(): Function2<androidx.compose.runtime.f_2, Int, Unit> {
        val content: (androidx.compose.runtime.f_2, Int) -> Unit = { composer, changed ->
            if ((changed and 3) == 2 && composer.i()) {
                composer.F()
            } else {
                val dialog = this@MagicPromptDialog
                val cancelable = dialog.cancelable
                composer.v(-1605998417)
                // Both callbacks capture this dialog and are rebuilt only when the dialog instance
                // changes, so recomposition alone reuses them.
                val dialogChanged = composer.L(dialog)
                var rememberedFirst = composer.w()
                val empty = androidx.compose.runtime.f_2.a_2.a
                if (dialogChanged || rememberedFirst === empty) {
                    rememberedFirst = EraserModeOrDialogAction(dialog, 1)
                    composer.o(rememberedFirst)
                }
                val firstCallback = rememberedFirst as () -> Unit
                composer.K()
                composer.v(-1605995185)
                val dialogChangedAgain = composer.L(dialog)
                var rememberedSecond = composer.w()
                if (dialogChangedAgain || rememberedSecond === empty) {
                    rememberedSecond = PromptDialogAction(dialog, 0)
                    composer.o(rememberedSecond)
                }
                val secondCallback = rememberedSecond as () -> Unit
                composer.K()
                MagicPromptDialogView(cancelable, firstCallback, secondCallback, false, composer, 0, 8)
            }
        }
        return ComposableLambdaImpl(-969460145, content, true)
    }

    /**
     * A back press always stores false under "isPositive" and then returns true.
     */
    override fun handleBackPressed(): Boolean {
        putResult(false, "isPositive")
        return true
    }

    companion object {
        /**
         * One shared destination for the route "magic_prompt_dialog".
         */
        val creator = Creator("magic_prompt_dialog")
    }
}
