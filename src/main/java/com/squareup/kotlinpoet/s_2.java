/*
 * Type visitor yielding TypeName; it overrides nothing, so each visit returns the superclass
 * default, null.
 */
package com.squareup.kotlinpoet;

import java.util.LinkedHashMap;

import javax.lang.model.util.SimpleTypeVisitor7;

public final class s_2 extends SimpleTypeVisitor7<TypeName, Void> {

  public s_2(LinkedHashMap map) {
  }

}
