/*
 * Forwards a reporter's error result to the result itself and offers a static argument check.
 */
package app.navigation

import com.nordadex.androidx.navigation.fragment.SavedArgs
import kotlin.jvm.internal.Intrinsics
import com.renvozo.library.analytics.gid.core.GidReporter

class NavigationForwarder: GidReporter.Dispatcher {
    override fun dispatch(result: GidReporter.ErrorResult, reporter: GidReporter) {
        result.receive(reporter)
    }

    companion object {
        fun validateArguments(savedArgs: SavedArgs?, id: String?, source: String) {
            // 参数校验
            savedArgs!!
            // A null savedArgs fails at the !! above. A null id throws with source named as the
            // parameter.
            Intrinsics.checkNotNullParameter(id, source)
        }
    }
}
