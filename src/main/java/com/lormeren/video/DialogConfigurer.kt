package com.lormeren.video

import com.nordadex.androidx.navigation.fragment.dialog.DialogNavigatorState

/**
 * Kind 0 sets the state every dialog of the navigation graph starts from: the dimmed background
 * shown, and the app's alpha animations for showing and dismissing. A dialog that sets its own
 * flags or animations overrides these.
 */
class DialogConfigurer(private val kind: Int) : Function1<Any, Unit> {
    override fun invoke(it: Any) {
        when (kind) {
            0 -> {
                // Kind 0 needs the dialog builders' shared DialogNavigatorState, or the cast throws.
                val defaults = it as DialogNavigatorState
                defaults.flags.visible = true
                defaults.animBuilder.enter = R.anim.dialog_alpha_in
                defaults.animBuilder.exit = R.anim.dialog_alpha_out
                defaults.animBuilder.popEnter = R.anim.dialog_alpha_in
                defaults.animBuilder.popExit = R.anim.dialog_alpha_out
            }
        }
    }
}
