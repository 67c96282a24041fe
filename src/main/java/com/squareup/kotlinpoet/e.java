/*
 * Holds two shared constants; b is ANY made nullable with its annotations kept.
 */
package com.squareup.kotlinpoet;

public final class e {
  public static final String a = new String();

  public static final TypeName b = TypeNames.ANY.copy(true, kotlin.collections.CollectionsKt.toList(TypeNames.ANY.getAnnotations()));
}
