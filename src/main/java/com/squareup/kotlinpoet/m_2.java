/*
 * Interface with one method, a(), returning a list of javax.lang.model elements.
 */
package com.squareup.kotlinpoet;

import java.util.List;

import javax.lang.model.element.Element;

public interface m_2 {

  public abstract List<Element> a();

}
