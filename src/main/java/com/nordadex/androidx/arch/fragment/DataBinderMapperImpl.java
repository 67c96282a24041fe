/*
 * Data-binding mapper for a single layout. Static tables map the layout tag string to its resource
 * id, that resource id to internal id 1, and BR id 0 to "_all". getLayoutId resolves a tag to a
 * resource id. The single-view getDataBinder checks that the id is known and that the view carries
 * the matching tag before it builds a ScreenDevilBinding. Unknown layouts give 0 or null, and the
 * base-adapters mapper is reported as a dependency.
 */
package com.nordadex.androidx.arch.fragment;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.ScreenDevilBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for a missing key, so 0 means "not a layout of this module".
     * This is why both getDataBinder methods test the result against 0.
     */
    public static final SparseIntArray layoutIdMap;

    public static final class LayoutIds {
        public static final HashMap<String, Integer> layoutNameToId;

        static {
            HashMap<String, Integer> hashMap = new HashMap<>(1);
            layoutNameToId = hashMap;
            hashMap.put("layout/devil_screen_0", Integer.valueOf(2131558449));
        }
    }

    public static final class BrIds {
        public static final SparseArray<String> brIdToName;

        static {
            SparseArray<String> sparseArray = new SparseArray<>(1);
            brIdToName = sparseArray;
            sparseArray.put(0, "_all");
        }
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray(1);
        layoutIdMap = sparseIntArray;
        // Maps the same resource id that LayoutIds uses to internal id 1, which the single-view
        // getDataBinder switches on.
        sparseIntArray.put(2131558449, 1);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        // Registers the data-binding library's base-adapters mapper so it is consulted alongside
        // this one.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final String convertBrIdToString(int localId) {
        return BrIds.brIdToName.get(localId);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // The multi-view variant only validates its input. It throws when the first root of a
        // known layout has no tag, and it returns null in every other case.
        if (views != null && views.length != 0 && layoutIdMap.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // A tag missing from the map yields 0, the same sentinel that layoutIdMap uses for unknown
        // layouts.
        Integer num = LayoutIds.layoutNameToId.get(tag);
        if (num == null) {
            return 0;
        }
        return num.intValue();
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For example, layoutId 2131558449 gives 1 and proceeds, while any other id gives 0 and
        // returns null.
        int i = layoutIdMap.get(layoutId);
        if (i <= 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag != null) {
            // 1 is the internal id of the devil_screen layout
            if (i != 1) {
                return null;
            }
            if ("layout/devil_screen_0".equals(tag)) {
                Object[] bindings = ScreenDevilBinding.mapRootBindings(bindingComponent, view);
                ScreenDevilBinding binding = new ScreenDevilBinding(bindingComponent, view, 0);
                // -1L sets every bit, which marks every binding expression as dirty before the
                // first rebind.
                binding.dirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                // Associates the binding with the root view before invalidateAll schedules the
                // full rebind.
                binding.setRootTag(view);
                binding.invalidateAll();
                return binding;
            }
            // A tag that is present but not the expected string is rejected. An untagged view
            // falls through to the RuntimeException below.
            throw new IllegalArgumentException("The tag for devil_screen is invalid. Received: " + tag);
        }
        throw new RuntimeException("view must have a tag");
    }
}
