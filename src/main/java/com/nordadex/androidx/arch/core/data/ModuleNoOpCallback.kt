/*
 * A callback that receives DataUtils and ignores it.
 */
package com.nordadex.androidx.arch.core.data

class ModuleNoOpCallback : (DataUtils) -> Unit {
    override fun invoke(dataUtils: DataUtils) = Unit
}
