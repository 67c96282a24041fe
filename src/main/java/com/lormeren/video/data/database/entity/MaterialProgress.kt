package com.lormeren.video.data.database.entity

import kotlinx.serialization.Serializable

@Serializable
data class MaterialProgress<out Material>(
    val material: Material,
    var progress: Int
) {
    // Two instances count as equal when their material and progress match.
    override fun equals(other: Any?): Boolean {
        if (other !is MaterialProgress<*>) return false
        return material == other.material && progress == other.progress
    }

    override fun hashCode(): Int {
        // A null material adds 0 and progress adds its own value, so changing progress changes
        // both hash and equality.
        return (material?.hashCode() ?: 0) + progress.hashCode()
    }
}
