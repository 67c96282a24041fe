package com.lormeren.video.business.editor.cover

import kotlin.jvm.internal.Lambda

// Key lambda for the skin colour list that provides no key.
class SkinColorListKeyNull : Lambda<Void?>(1), Function1<Any?, Void?> {
    /**
     * Always returns null for any item, so no item gets a key.
     */
    override fun invoke(p1: Any?): Void? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = SkinColorListKeyNull()
    }
}
