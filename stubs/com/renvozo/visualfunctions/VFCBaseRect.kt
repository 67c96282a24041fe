// Stand-in for the native visual-functions engine's VFCBaseRect (com.renvozo.visualfunctions, a native
// library no registry serves). It only carries the native handle that the render-core passes to JNI.
package com.renvozo.visualfunctions

class VFCBaseRect(val a: Long = 0L)
