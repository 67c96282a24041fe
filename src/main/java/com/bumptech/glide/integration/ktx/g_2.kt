/*
 * Pairs a status with a resource as one flow value; equals, hashCode and toString all cover both
 * fields.
 */
@file:OptIn(ExperimentGlideFlows::class)

package com.bumptech.glide.integration.ktx

/** A resource with its [Status]. */
internal class g_2<ResourceT>(@JvmField val a: Status, @JvmField val b: ResourceT) : c_2<ResourceT>() {
  init {
    // Throws IllegalArgumentException when the status is CLEARED.
    require(a != Status.CLEARED)
  }

  override fun a(): Status = a

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is g_2<*>) return false

    if (a != other.a) return false
    if (b != other.b) return false

    return true
  }

  override fun hashCode(): Int {
    var result = a.hashCode()
    // A null resource adds 0; status hash h and resource hash r give 31*h + r.
    result = 31 * result + (b?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "Resource(status=$a, resource=$b)"
  }
}
