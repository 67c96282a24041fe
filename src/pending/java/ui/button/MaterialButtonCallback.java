/*
 * Wraps a MaterialButton as a MaterialShapeDrawable.ShapeCallback and keeps a final reference to
 * that button.
 */
package ui.button;

import com.google.android.material.button.MaterialButton;

import shape.MaterialShapeDrawable;

public final class MaterialButtonCallback implements MaterialShapeDrawable.ShapeCallback {
  public final MaterialButton button;

  public MaterialButtonCallback(MaterialButton button) {
    this.button = button;
  }
}
