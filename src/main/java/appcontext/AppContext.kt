package appcontext

import android.annotation.SuppressLint
import android.content.Context

/**
 * The application context as set by PlatformInitializer; it is the same context that
 * AppContextHolder serves.
 */
@SuppressLint("StaticFieldLeak")
object AppContext {
    var context: Context
        @JvmName("requireContext") get() = AppContextHolder.context
        set(value) {
            AppContextHolder.context = value
        }

    @JvmStatic
    var application: Context
        get() = AppContextHolder.getApplicationContext()
        set(value) {
            AppContextHolder.context = value
        }

    @JvmStatic
    fun getContext(): Context = AppContextHolder.context

    @JvmStatic
    fun get(): Context = AppContextHolder.getApplicationContext()
}
