/*
 * Holds a non-success status with an optional drawable as one flow value; equals and hashCode
 * compare both fields, so matching instances are interchangeable as keys or in distinct checks.
 */
@file:OptIn(ExperimentGlideFlows::class)

package com.bumptech.glide.integration.ktx

import android.graphics.drawable.Drawable

/** A placeholder with its [Status]. */
internal class e<ResourceT>(@JvmField val a: Status, @JvmField val b: Drawable?) :
  c_2<ResourceT>() {

  init {
    // Throws IllegalArgumentException for SUCCEEDED, so this type only ever carries the other
    // statuses.
    require(a != Status.SUCCEEDED)
  }

  override fun a(): Status = a

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is e<*>) return false

    if (a != other.a) return false
    if (b != other.b) return false

    return true
  }

  override fun hashCode(): Int {
    var result = a.hashCode()
    // A null drawable contributes 0, so the hash is 31 times the status hash.
    result = 31 * result + (b?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "Placeholder(status=$a, placeholder=$b)"
  }
}
