/*
 * Classifies the device into a performance Level. init builds a temporary EGL environment, asks
 * DeviceInfoProvider for a graded device model and stores it as JSON in preferences under
 * "device_level". getDeviceLevel caches a level built from that model's CPU and GPU grades and the
 * OpenGL ES version, and loads the model from preferences when it is not yet in memory. Until that
 * background work has finished, it answers from total memory and maximum CPU frequency instead.
 */
package com.lormeren.video.utils

import android.app.ActivityManager
import android.content.Context
import android.opengl.EGL14
import android.text.TextUtils
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lormeren.video.data.datasource.preferences.FlagPreferences
import com.renvozo.labdeviceinfo.LabDeviceModel
import com.nordadex.androidx.data.preferences.requireValue
import com.nordadex.androidx.data.preferences.setValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import egl.EglHolder
import egl.EglSurfaceHolder
import appcontext.AppContextHolder
import deviceinfo.DeviceInfoProvider
import logging.LoggerProvider

object DeviceLevelUtils {

    const val TAG = "DeviceLevelStrategy"

    /**
     * In-memory copy of the graded model. It is filled by init or from preferences, and
     * getGpuLevel reads it without reloading.
     */
    private var deviceModel: LabDeviceModel? = null

    /**
     * Cached result. It stays null while no model is available, so getDeviceLevel starts its
     * lookup again on each call.
     */
    private var deviceLevel: Level? = null

    /**
     * Preferences store holding the model JSON, created on first access.
     */
    private val commonDisposablePreferences: FlagPreferences by lazy(::obtainCommonDisposablePreferences)

    private var glVersion: Int? = null

    /**
     * Runs on the IO dispatcher because it may read the datastore. The empty-string default means
     * nothing was stored, and then the result stays null.
     */
    private suspend fun getDeviceModel(): LabDeviceModel? = withContext(Dispatchers.IO) {
        if (deviceModel != null) {
            return@withContext deviceModel
        }
        val json = commonDisposablePreferences.dataStore.requireValue(stringPreferencesKey("device_level"), "")
        if (!TextUtils.isEmpty(json)) {
            deviceModel = GsonUtils.fromJsonNoException(json, LabDeviceModel::class.java)
        }
        deviceModel
    }

    /**
     * Fallback built from memory in MB and maximum CPU frequency; the kHz value divided by one
     * million gives GHz, so 2,200,000 becomes 2.2. Example: 3000 MB at 2.2 GHz fails the first two
     * memory tests but passes the 2048 MB and 1.7 GHz test, which gives HIGH.
     */
    private fun getOldDeviceType(): Level {
        val mem = DeviceUtils.getMemory();
        val cpu_level = DeviceUtils.getMaxCpu() * 1.0f / 1000000
        return when {
            mem > 3584 + 100 -> Level.V_HIGH    // 高于 3G 的归为最高档，以 3G 多： 3584
            mem > 3084 + 90 || ((mem > 2048) && (cpu_level > 1.7f)) -> Level.HIGH //  3G 少
            mem < 1024 -> Level.LOW // 内存值小于 1G 为低档
            else -> Level.MIDDLE
        }
    }

    /**
     * Returns the cached level when there is one. Otherwise it starts a background lookup and
     * returns the fallback at once, so the first call never reflects the device model; later calls
     * do once the coroutine has stored a level.
     */
    fun getDeviceLevel(): Level {
        deviceLevel?.let { return it }
        AppContextHolder.appScope.launch {
            val deviceModel = getDeviceModel()
            deviceLevel = deviceModel?.let {
                // OpenGL ES 3.2 or higher
                val gsLevel = (getGLVersion() ?: 0) >= 0x30002
                // reqGlEsVersion puts the major version in the upper 16 bits and the minor in the
                // lower 16, and a missing value counts as 0. In the two top CPU bands, gpuGrade 12
                // or more, or a high enough GL version, lifts the result one step. For example,
                // cpuGrade 19 with gpuGrade 10 gives MIDDLE on GL 3.1 but HIGH on GL 3.2.
                when {
                    it.cpuGrade < 10 -> Level.LOW
                    it.cpuGrade < 18 -> Level.MIDDLE
                    it.cpuGrade < 20 -> if (it.gpuGrade < 12 && !gsLevel) Level.MIDDLE else Level.HIGH
                    it.cpuGrade >= 20 -> if (it.gpuGrade < 12 && !gsLevel) Level.HIGH else Level.V_HIGH
                    else -> Level.MIDDLE
                }
            }
        }
        return getOldDeviceType()
    }

    /**
     * Cached after the first success. If the service or its configuration info is unavailable, the
     * value stays null and is queried again on the next call.
     */
    fun getGLVersion(): Int? {
        if (glVersion == null) {
            val activityManager = AppContextHolder.appContext().getSystemService(Context.ACTIVITY_SERVICE)
            if (activityManager is ActivityManager) {
                glVersion = activityManager.deviceConfigurationInfo?.reqGlEsVersion
            }
        }
        return glVersion
    }

    /**
     * Uses only the in-memory model and never loads preferences, so it returns MIDDLE before init
     * or a getDeviceModel load. gpuGrade 5 maps to LOW, 7 to MIDDLE and 10 to HIGH.
     */
    fun getGpuLevel(context: Context): Level {
        return deviceModel?.let { deviceModel ->
            when {
                deviceModel.gpuGrade <= 5 -> Level.LOW
                deviceModel.gpuGrade < 10 -> Level.MIDDLE
                else -> Level.HIGH
            }
        } ?: Level.MIDDLE
    }

    private fun obtainCommonDisposablePreferences(): FlagPreferences {
        return createCommonDisposablePreferences()
    }

    private fun createCommonDisposablePreferences(): FlagPreferences {
        val context: Context = AppContextHolder.appContext()
        return FlagPreferences(context)
    }

    /**
     * Sets up EGL in the background before querying the device model, then stores the model so
     * getDeviceModel can reload it later, and logs the level. Any throwable is caught and logged,
     * so init never throws to its caller.
     */
    fun init() {
        AppContextHolder.appScope.launch(Dispatchers.IO) {
            try {
                val eglHolder = EglHolder(null, 2)
                val eglSurfaceHolder = EglSurfaceHolder(eglHolder)
                eglSurfaceHolder.initialize()
                try {
                    LoggerProvider.getLogger().debug(TAG) { "Create egl environment success." }
                    deviceModel = DeviceInfoProvider.getInstance(AppContextHolder.appContext()).getDeviceModel()
                    deviceModel?.let { model ->
                        commonDisposablePreferences.dataStore.setValue(
                            stringPreferencesKey("device_level"),
                            GsonUtils.toJson(model)
                        )
                        // deviceModel is now set, so this call starts the model-based computation.
                        // The value logged is still the fallback unless a level was already
                        // cached.
                        val strategy = getDeviceLevel()
                        LoggerProvider.getLogger().debug(TAG) {
                            "Device Strategy： $strategy"
                        }
                    }
                } finally {
                    // Runs whether or not the query succeeded: it destroys the surface and
                    // releases the holder.
                    EGL14.eglDestroySurface(eglSurfaceHolder.eglHolder!!.display, eglSurfaceHolder.surface)
                    eglSurfaceHolder.surface = EGL14.EGL_NO_SURFACE
                    eglHolder.release()
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                LoggerProvider.getLogger().debug(TAG) {
                    "Device Strategy failed"
                }
            }

        }

    }

    enum class Level {
        LOW, MIDDLE, HIGH, V_HIGH
    }
}
