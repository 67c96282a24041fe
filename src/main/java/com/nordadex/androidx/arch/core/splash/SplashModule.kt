package com.nordadex.androidx.arch.core.splash

import appcontext.AppContextHolder
import appmodule.AppModule
import base.BaseModule
import android.content.Context
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.nordadex.androidx.arch.core.data.DataModule
import androidx.appcompat.app.AppCompatActivity
import com.nordadex.konnect.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * **SplashModule**
 *
 * <p> the module used to create splash.</p>
 *
 */
class SplashModule(val mode : SplashMode) : AppModule {

    /**
     * Read by the keep-on-screen condition and cleared on the main thread by the coroutine that
     * install launches, or in manual mode by the app.
     */
    var splashVisible = true
    override val dependencies: List<Class<out AppModule>> = listOf(BaseModule::class.java, DataModule::class.java)

    override fun install(context: Context) {
        super.install(context)
    }

    /**
     * Calls installSplashScreen, so this has to run before the activity's super.onCreate.
     */
    fun install(activity : AppCompatActivity) {
        if (mode == SplashMode.SPLASH_OFF) {
            Logger.d{ "Splash disabled." }
            val splashScreen = activity.installSplashScreen()
            // A condition that is always false lets the splash go at the first frame.
            splashScreen.setKeepOnScreenCondition { false }
        } else {
            // mode != SplashMode.SPLASH_OFF
            Logger.d("Splash") { "Splash mode: $mode" }
            // Set again on every install, so a recreated activity also keeps its splash.
            splashVisible = true
            // Posting to Main puts off the reset until the current main-thread work, such as
            // onCreate, has returned. delay(0L) returns at once. In manual mode the app clears it.
            if (mode != SplashMode.SPLASH_ON_AND_CLOSE_MANUALLY) AppContextHolder.appScope.launch(Dispatchers.Main) {
                delay(0L)
                splashVisible = false
            }
            val splashScreen = activity.installSplashScreen()
            splashScreen.setKeepOnScreenCondition(SplashKeepOnScreenCondition(this))
        }
    }

}
