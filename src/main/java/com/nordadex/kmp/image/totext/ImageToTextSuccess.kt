/*
 * Success marker carrying a list; equality and hash follow the list, which compares elements in
 * order, so mutating the list changes both.
 */
package com.nordadex.kmp.image.totext

import java.util.ArrayList

class ImageToTextSuccess(val data: ArrayList<*>) : ProgressMarker {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageToTextSuccess) return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    override fun toString(): String {
        return "Success(data=$data)"
    }
}
