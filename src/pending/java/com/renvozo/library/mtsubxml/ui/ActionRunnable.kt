package com.renvozo.library.mtsubxml.ui

import egl.EglProvider

class ActionRunnable(val target: Any, val type: Int) : Runnable {

    override fun run() {
        // Type 0 casts target to VipSubDialogFragment and any other value casts it to EglProvider. A
        // mismatched target throws ClassCastException.
        when (type) {
            0 -> {
                val d = target as VipSubDialogFragment
                d.dialogBinding.productAdapter?.let {
                    it.animationEnabled = true
                    it.notifyDataSetChanged()
                }
            }
            else -> {
                val p = target as EglProvider
                // The EGL context is assigned before start() so the thread sees it, or null when
                // no holder is present.
                p.thread.eglContext = p.holderRef.holder?.let { it.eglContext!! }
                p.thread.start()
            }
        }
    }

}
