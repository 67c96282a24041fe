/*
 * Acts as a one-argument callback whose behavior depends on kind; both branches cast their
 * argument and target.
 */
package com.lormeren.video.business.editor

/** 按 kind 分派：0 关闭子功能，其余按 key 从 Map 取值并去除首尾空白。 */
    class SubFunctionOrLookup(
    val kind: Int,
    val target: Any,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                val screen = target as VideoStudioScreen
                val clicked = p0 as SubFunction
                screen.pageStateHolder.showSubFunction(null)
                return Unit
            }
            else -> {
                // A missing key or a null value gives null, so " 720p " would give "720p".
                return (target as Map<*, *>).get(p0 as String)?.toString()?.trim()
            }
        }
    }
}
