package dialog

import android.content.Context
import androidx.activity.ComponentDialog

/**
 * Base of the subscription SDK's dialogs: a themed dialog with its own lifecycle and back-press
 * dispatcher.
 */
open class ComponentBaseDialog(context: Context, themeResId: Int) : ComponentDialog(context, themeResId)
