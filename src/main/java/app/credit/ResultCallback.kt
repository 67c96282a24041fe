/*
 * Hands each string result, with the shared Compose state, to a StorageReadTask run on the
 * activity's UI thread, whatever thread delivers the result.
 */
package app.credit

import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.mtscript.StorageReadTask

class ResultCallback(
    private val activity: FragmentActivity,
    private val state: MutableState<String?>
) : (String) -> Unit {

    override fun invoke(result: String) {
        activity.runOnUiThread(StorageReadTask(result, state))
    }
}
