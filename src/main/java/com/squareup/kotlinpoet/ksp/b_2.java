package com.squareup.kotlinpoet.ksp;

import com.squareup.kotlinpoet.TypeVariableName;

public interface b_2 {
  /**
   * Looks up a TypeVariableName by name. The interface sets no rule for unknown names.
   */
  public abstract TypeVariableName get(String name);
}
