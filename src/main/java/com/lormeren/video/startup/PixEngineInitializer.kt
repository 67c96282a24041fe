/*
 * App Startup initializer that stores the Application in AppContext and then, on the main
 * dispatcher, sets up the native effect libraries in sequence. It sets EngineState.isInitialized
 * to true only when every step succeeds. create returns before that native work runs, so callers
 * must watch EngineState.isInitialized rather than assume the engine is ready.
 */
package com.lormeren.video.startup

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import appcontext.AppContext
import appcontext.AppContextHolder
import com.lormeren.video.utils.PathUtils
import com.renvozo.core.JNIConfig
import com.renvozo.core.MTRtEffectConfigJNI
import com.renvozo.core.MteApplication
import com.renvozo.mtlab.arkernelinterface.core.ARKernelGlobalInterfaceJNI
import com.renvozo.mtsoloader.MTSoloader
import com.nordadex.core.pixbasiceffectstool.PixEffectCoreLibrary
import engine.EngineState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PixEngineInitializer : Initializer<Unit> {


    override fun create(context: Context) {
        // This throws IllegalArgumentException if the context is not the Application.
        require(context is Application)
        AppContext.application = context
        AppContextHolder.scope.launch(Dispatchers.Main) {
            // If any native step throws, a second full attempt is launched and the stack trace is
            // printed; that second coroutine has no catch of its own.
            try {
                initNativeEngine(this@PixEngineInitializer, context)
            } catch (e: Exception) {
                // Retry the native initialization on the main thread
                AppContextHolder.scope.launch(Dispatchers.Main) {
                    initNativeEngine(this@PixEngineInitializer, context)
                }
                e.printStackTrace()
            }
        }
    }

    private fun initNativeEngine(
        initializer: PixEngineInitializer,
        context: Context
    ) {
        MTSoloader.setContext(context)
        ARKernelGlobalInterfaceJNI.setContext(context)
        PixEffectCoreLibrary.ndkInit(context)
        MteApplication.getInstance().init(context)
        MTRtEffectConfigJNI.ndkInit(context)
        // The last JNI setup also receives a temporary directory path from PathUtils.
        JNIConfig.instance().ndkInit(context, PathUtils.getNdkTempPath(context))
        // This is reached only if every preceding call returned normally, so a failed attempt
        // leaves the flag unchanged.
        EngineState.isInitialized.value = true
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

}
