package toast

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import appcontext.AppContextHolder

/** Short toasts over the app context, shown on the main thread whatever thread asks. */
object ToastUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun show(text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContextHolder.getContext(), text, Toast.LENGTH_SHORT).show()
        } else {
            mainHandler.post { Toast.makeText(AppContextHolder.getContext(), text, Toast.LENGTH_SHORT).show() }
        }
    }

    @JvmStatic
    fun showToast(text: CharSequence?) = show(text)
}
