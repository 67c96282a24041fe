/*
 * Implements m_2 with an a() that returns null instead of a list.
 */
package com.squareup.kotlinpoet;

import java.util.List;

import javax.lang.model.element.Element;

public final class h_2 implements m_2 {
  public final List<Element> a() {
    return null;
  }
}
