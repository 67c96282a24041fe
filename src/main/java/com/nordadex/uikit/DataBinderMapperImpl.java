/*
 * Maps layout resources to their generated binding classes for the data binding runtime. A layout
 * id is first translated to a local constant, and the root view's tag must then match that
 * layout's expected tag before the matching binding is built. getLayoutId works the other way,
 * from tag to layout id. collectDependencies hands the runtime the base adapters mapper so the
 * layouts it knows are resolved too.
 */
package com.nordadex.uikit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordadex.uikit.databinding.DialogContentBindingImpl;
import com.nordadex.uikit.databinding.ItemDefaultBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_DIALOGCONTENT = 1;

  private static final int LAYOUT_ITEMDEFAULT = 2;

  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for an unknown key, so 0 means
   * the layout does not belong to this mapper.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.nordadex.uikit.UiResources.layout.dialog_content, LAYOUT_DIALOGCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.nordadex.uikit.UiResources.layout.item_default, LAYOUT_ITEMDEFAULT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered; any other id gives null from SparseArray.get.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: UiResources.layout.item_default maps to 2, which selects the item_default case; an
    // unknown layout id gives 0 and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGCONTENT: {
          // Only this exact tag is accepted; any other tag on a known layout throws rather than
          // returning null.
          if("layout/dialog_content_0".equals(tag)) {
            return new DialogContentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEFAULT: {
          if("layout/item_default_0".equals(tag)) {
            return new ItemDefaultBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_default is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same "not found" value the id lookup uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Returns null for a null or empty array; for a known layout it only checks that the first
    // view has a tag and then returns null.
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      return null;
    }
    return null;
  }

  public static class InnerBrLookup {
    /**
     * Maps binding variable ids to names; only the _all entry at 0 exists.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);
    static {
      sKeys.put(0, "_all");
    }

    private InnerBrLookup() {
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Inverse of the tags checked in getDataBinder; the keys must match those string literals
     * exactly, or getLayoutId and getDataBinder will disagree about the same view.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);
    static {
      sKeys.put("layout/dialog_content_0", com.nordadex.uikit.UiResources.layout.dialog_content);
      sKeys.put("layout/item_default_0", com.nordadex.uikit.UiResources.layout.item_default);
    }

    private InnerLayoutIdLookup() {
    }
  }
}
