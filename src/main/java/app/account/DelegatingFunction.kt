package app.account

import android.content.pm.PackageManager
import android.graphics.Bitmap
import com.lormeren.video.business.eraser.EraserVideoStateHolder

// id 0 checks whether a package is installed; any other id forwards a frame to the eraser state holder
class DelegatingFunction(val receiver: Any, val id: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (id) {
            0 -> {
                // A receiver or argument of the wrong type throws ClassCastException here.
                val manager = receiver as PackageManager
                val pkg = p1 as String
                // Any lookup failure, not only an unknown name, is reported as not installed.
                try {
                    manager.getPackageInfo(pkg, 0)
                    true
                } catch (e: PackageManager.NameNotFoundException) {
                    false
                } catch (e: RuntimeException) {
                    false
                }
            }
            else -> {
                // The result is whatever onPreviewFrameRendered returns; this id never checks
                // packages.
                (receiver as EraserVideoStateHolder).onPreviewFrameRendered(p1 as Bitmap)
            }
        }
    }
}
