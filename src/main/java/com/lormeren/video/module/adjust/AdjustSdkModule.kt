package com.lormeren.video.module.adjust

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.lormeren.video.data.repository.AdjustRepository
import appcontext.AppContextHolder
import appmodule.AppModule
import com.nordadex.androidx.arch.core.injection.InjectionModule
import org.koin.java.KoinJavaComponent

class AdjustSdkModule(private val appToken: String) : AppModule {

    private var initialized: Boolean = false

    // Whether the Adjust SDK has been configured and started by awaitInitialized.
    val isEnabled: Boolean get() = initialized
    // Koin must be running before the repository below is first resolved.
    override val dependencies: List<Class<out AppModule>> = listOf(InjectionModule::class.java)

    private val repository: Lazy<AdjustRepository> = KoinJavaComponent.inject(AdjustRepository::class.java)

    override fun attachContext(context: Context) {
        super.attachContext(context)
        (context as? Application)?.apply {
            // Only registered when the context is an Application; otherwise no resume/pause events
            // reach Adjust.
            registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
        }
    }

    // Starts the SDK on the first call (HomeScreen calls it once the bootstrap steps, with the
    // agreement, are done) and returns once it is started.
    suspend fun awaitInitialized() {
        // Repeated calls return here, so the SDK is configured and started once per module
        // instance.
        if (initialized) {
            return
        }
        val app = AppContextHolder.getAppContext()
        // The repository serves as the deeplink, session-success and attribution listener, so it
        // must exist before the SDK starts.
        val config = AdjustConfig(app, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION).apply {
            setLogLevel(LogLevel.WARN)
            setOnDeeplinkResponseListener(
                repository.value
            )
            setOnSessionTrackingSucceededListener(
                repository.value
            )
            setOnAttributionChangedListener(
                repository.value
            )
        }
        Adjust.onCreate(config)
        Log.d("devddd", "AdjustSDK>>>>>初始化")
        repository.value.fetchADIDIfNeed()
        // The flag is set before onSdkInit, so the lifecycle callbacks may already forward
        // resume/pause while it runs.
        initialized = true
        repository.value.onSdkInit()
    }

    class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        }

        override fun onActivityStarted(activity: Activity) {

        }

        override fun onActivityResumed(activity: Activity) {
            // Skips Adjust calls for activities resumed before awaitInitialized has started the SDK.
            if (AppContextHolder.adjustSdkModule.initialized) {
                Adjust.onResume()
            }
        }

        override fun onActivityPaused(activity: Activity) {
            if (AppContextHolder.adjustSdkModule.initialized) {
                Adjust.onPause()
            }
        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }

        override fun onActivityDestroyed(activity: Activity) {

        }
    }
}
