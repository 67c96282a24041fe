/*
 * Checks app integrity by walking file-descriptor numbers from a probe and passing each one to an
 * inspector together with the process's effective uid. The probe and inspector implementations are
 * chosen by whether EnvConfig's configs are null. Each raw int is wrapped into a
 * java.io.FileDescriptor through reflection. An inspector callback sets the shared isVerify flag,
 * which is then returned.
 */
package com.renvozo.aa.ac

import android.system.Os
import apk.FileDescriptorHolder
import app.archive.ApkSignatureChecker
import app.archive.JsonUtils
import app.archive.ZipFileInspector
import env.EnvConfig
import fallback.FallbackProbe
import probe.ProbeStrategy
import inspect.DescriptorVisitor
import java.io.FileDescriptor

class Vt {
    companion object {
        @JvmStatic
        fun checkTampering(): Boolean {
            val uid = Os.geteuid()
            var isVerify = false
            // The instance is discarded; it is constructed before the static probeConfig and
            // inspectorConfig are read.
            EnvConfig()

            val probe: ProbeStrategy = if (EnvConfig.probeConfig == null) FallbackProbe() else JsonUtils()
            val visitFileDescriptor: DescriptorVisitor =
                if (EnvConfig.inspectorConfig == null) ApkSignatureChecker() else ZipFileInspector()

            probe.forEachIndex { fd ->
                // 尚未校验通过且未跳过校验时，把 fd 包装成 FileDescriptor 交给校验器
                if (!isVerify && !EnvConfig.skipVerify) {
                    var targetFd: FileDescriptor? = null

                    try {
                        val fdRef = FileDescriptor()
                        val method = FileDescriptor::class.java
                            .getMethod("setInt$", Int::class.javaPrimitiveType)
                        method.isAccessible = true
                        method.invoke(fdRef, fd)
                        targetFd = fdRef
                    } catch (e: Throwable) {
                        try {
                            val fdRef = FileDescriptor()
                            val field = FileDescriptor::class.java.getDeclaredField("descriptor")
                            field.isAccessible = true
                            field.set(fdRef, fd)
                            targetFd = fdRef
                        } catch (ignored: Throwable) {
                        }
                    }

                    if (targetFd != null) {
                        val holder = FileDescriptorHolder(targetFd)
                        // A null isValid counts as not valid because of the == true comparison.
                        visitFileDescriptor.inspectFd(holder, uid) { isValid ->
                            isVerify = isValid == true || EnvConfig.skipVerify
                        }
                    }
                }
            }

            return isVerify
        }
    }
}
