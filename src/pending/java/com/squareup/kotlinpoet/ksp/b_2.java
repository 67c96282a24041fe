package com.squareup.kotlinpoet.ksp;

import com.squareup.kotlinpoet.u_2;

public interface b_2 {
  /**
   * Looks up a u_2 by name. The interface sets no rule for unknown names.
   */
  public abstract u_2 get(String name);
}
