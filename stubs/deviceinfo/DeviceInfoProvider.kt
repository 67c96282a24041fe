// Stand-in for the device-grading vendor SDK's provider, which no registry serves. Instead of the
// SDK's benchmark tables it grades the device from what Android reports: CPU cores and maximum
// frequency for the CPU grade, the current OpenGL ES renderer's version for the GPU grade.
package deviceinfo

import android.app.ActivityManager
import android.content.Context
import android.opengl.GLES20
import com.renvozo.labdeviceinfo.LabDeviceModel
import java.io.File

class DeviceInfoProvider private constructor(private val context: Context) {

    /** The grades of this device; needs a current GL context for the GPU grade. */
    fun getDeviceModel(): LabDeviceModel {
        val cores = Runtime.getRuntime().availableProcessors()
        val maxGhz = maxCpuKhz() / 1_000_000f
        // 8 cores at 2.5 GHz give 20, the lowest "very high" grade.
        val cpuGrade = (cores * maxGhz).toInt().coerceIn(0, 30)
        val glVersion = (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
            ?.deviceConfigurationInfo?.reqGlEsVersion ?: 0
        val renderer = runCatching { GLES20.glGetString(GLES20.GL_RENDERER) }.getOrNull().orEmpty()
        // ES 3.x devices start at 10; a known renderer name adds 4.
        val gpuGrade = (if (glVersion >= 0x30000) 10 else 5) + (if (renderer.isNotEmpty()) 4 else 0)
        return LabDeviceModel(cpuGrade, gpuGrade)
    }

    private fun maxCpuKhz(): Long = (0 until Runtime.getRuntime().availableProcessors()).maxOfOrNull { cpu ->
        runCatching {
            File("/sys/devices/system/cpu/cpu$cpu/cpufreq/cpuinfo_max_freq").readText().trim().toLong()
        }.getOrDefault(0L)
    } ?: 0L

    companion object {
        @Volatile
        private var instance: DeviceInfoProvider? = null

        @JvmStatic
        fun getInstance(context: Context): DeviceInfoProvider =
            instance ?: synchronized(this) {
                instance ?: DeviceInfoProvider(context.applicationContext).also { instance = it }
            }
    }
}
