/*
 * Data-binding mapper that defines no binding layouts: it delegates to the base adapters mapper,
 * names only BR id 0, and maps no layout tags. Both getDataBinder overloads either throw on a
 * missing tag or return null, so no binding is ever created here.
 */
package com.nordadex.baseutils;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps layout id to the number of required tags; it starts with no entries.
     */
    public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single dependency added.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final String convertBrIdToString(int localId) {
        // SparseArray.get gives null for any id without an entry; only id 0 is registered.
        String localizedName = BrIdMap.brNames.get(localId);
        return localizedName;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for absent keys, so layouts not in the table skip the tag
        // check.
        int numTagsRequired = DataBinderMapperImpl.tagRequiredIds.get(layoutId);
        if (numTagsRequired > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        // A null tag maps to 0, the no-layout result, before the HashMap lookup.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
        // Unknown tags also give 0; the Integer is unboxed only after the null check.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Null or empty arrays return null before views[0] is read, so no index error is possible.
        if(views == null || views.length == 0) {
            return null;
        }
        int numTagsRequired = DataBinderMapperImpl.tagRequiredIds.get(layoutId);
        // Only the first view's tag is tested; later views are not checked.
        if (numTagsRequired > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    public static final class BrIdMap {
        public static final SparseArray<String> brNames = new SparseArray<String>(1);

        static {
            // Id 0 is the only name present, so convertBrIdToString returns a non-null value only
            // for 0.
            brNames.put(0, "_all");
        }
    }

    public static final class LayoutIdMap {
        /**
         * Created with capacity 0 and no entries, so every getLayoutId lookup finds nothing.
         */
        public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
    }
}
