package ui.button;

import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;

import java.util.Comparator;

/**
 * Orders buttons by their checked state, then by their pressed state, and then by their order
 * within their common wrapping {@link com.google.android.material.button.a_2}.
 */
public final class ButtonOrderComparator implements Comparator<MaterialButton> {

  public final com.google.android.material.button.MaterialButtonToggleGroup group;

  public ButtonOrderComparator(com.google.android.material.button.MaterialButtonToggleGroup group) {
    this.group = group;
  }

  /**
   * Sorts ascending: o false before o true, then unpressed before pressed, then by child index. A
   * button outside the group has index -1, so it sorts first on that key.
   */
  @Override
  public int compare(MaterialButton button1, MaterialButton button2) {
    int comparison;

    comparison =
        Boolean.valueOf(button1.isChecked()).compareTo(Boolean.valueOf(button2.isChecked()));
    if (comparison != 0) {
      return comparison;
    }

    comparison = Boolean.valueOf(button1.isPressed()).compareTo(button2.isPressed());
    if (comparison != 0) {
      return comparison;
    }

    return Integer.compare(group.indexOfChild(button1), group.indexOfChild(button2));
  }
}
