/*
 * Maps data-binding layouts to their binding classes. Four layout ids are indexed to the numbers 1
 * to 4, and getDataBinder uses that index together with the root view's tag to build and
 * initialize the matching binding. LayoutIdLookup maps tag strings back to layout ids, and
 * BrIdLookup turns binding variable ids into names. collectDependencies lists the library mappers
 * that cover layouts not handled here.
 */
package com.lormeren.video;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import databinding.AlertDialogBindingImpl;
import databinding.BootstrapScreenBindingImpl;
import databinding.HomeScreenBindingImpl;
import databinding.SettingScreenBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout id to its switch index, from 1 to 4. SparseIntArray.get returns 0 for an id
     * that is not stored, and getDataBinder reads 0 as a layout it does not handle.
     */
    public static final SparseIntArray layoutIndexById;

    public static final class LayoutIdLookup {
        public static final HashMap<String, Integer> layoutIdsByTag;
        static {
            layoutIdsByTag = new HashMap<>(4);
            // Each tag is stored against the layout id given just before it, so
            // "layout/alert_dialog_0" maps to 2131558429, which is also the key for index 1 in
            // layoutIndexById.
            StorageCallbackAdapter.putLayoutIds(2131558429, layoutIdsByTag, "layout/alert_dialog_0", 2131558432, "layout/bootstrap_screen_0");
            StorageCallbackAdapter.putLayoutIds(2131558462, layoutIdsByTag, "layout/home_screen_0", 2131558605, "layout/setting_screen_0");
        }
    }

    public static final class BrIdLookup {
        public static final SparseArray<String> brIdNames;

        static {
            // Only id 0 has a name, "_all". Every other id has none.
            brIdNames = new SparseArray<>(1);
            brIdNames.put(0, "_all");
        }
    }
    static {
        layoutIndexById = new SparseIntArray(4);
        layoutIndexById.put(2131558429, 1);
        layoutIndexById.put(2131558432, 2);
        layoutIndexById.put(2131558462, 3);
        layoutIndexById.put(2131558605, 4);
    }

    public DataBinderMapperImpl() {
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(4);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new com.nordadex.androidx.arch.fragment.DataBinderMapperImpl());
        mappers.add(new com.nordadex.baseutils.DataBinderMapperImpl());
        mappers.add(new com.nordadex.uikit.DataBinderMapperImpl());
        return mappers;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent comp, View view, int layout) {
        int index = layoutIndexById.get(layout);
        // An unknown layout skips all of this and returns null.
        if (index > 0) {
            Object tag = view.getTag();
            // The tag is required because it names the exact layout variant that the view was
            // inflated from.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (index) {
                case 1:
                {
                    // A known layout whose tag is not this exact variant string throws
                    // IllegalArgumentException instead of returning null.
                    if ("layout/alert_dialog_0".equals(tag)) {
                        Object[] bindings = AlertDialogBindingImpl.mapRootBindings(comp, view);
                        AlertDialogBindingImpl binding = new AlertDialogBindingImpl(comp, view, 0);
                        // A value of -1 sets every dirty bit, so the first rebind evaluates all
                        // expressions. The root's layout tag is cleared after mapRootBindings has
                        // read the view tree, then the binding is attached to the view and a full
                        // rebind is scheduled.
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for alert_dialog is invalid. Received: " + tag);
                }
                case 2:
                {
                    // Same steps as the alert_dialog case, applied to bootstrap_screen. Cases 3
                    // and 4 repeat them for home_screen and setting_screen.
                    if ("layout/bootstrap_screen_0".equals(tag)) {
                        Object[] bindings = BootstrapScreenBindingImpl.mapRootBindings(comp, view);
                        BootstrapScreenBindingImpl binding = new BootstrapScreenBindingImpl(comp, view, 0);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for bootstrap_screen is invalid. Received: " + tag);
                }
                case 3:
                {
                    if ("layout/home_screen_0".equals(tag)) {
                        Object[] bindings = HomeScreenBindingImpl.mapRootBindings(comp, view);
                        HomeScreenBindingImpl binding = new HomeScreenBindingImpl(comp, view, 0);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for home_screen is invalid. Received: " + tag);
                }
                case 4:
                {
                    if ("layout/setting_screen_0".equals(tag)) {
                        Object[] bindings = SettingScreenBindingImpl.mapRootBindings(comp, view);
                        SettingScreenBindingImpl binding = new SettingScreenBindingImpl(comp, view, 0);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for setting_screen is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent comp, View[] views, int layout) {
        // A null or empty array returns null before any lookup.
        if (views == null || views.length == 0) {
            return null;
        }
        int index = layoutIndexById.get(layout);
        // For a known layout, the first view must carry a tag or this throws. In every other case
        // the method returns null.
        if (index > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        // Both a null tag and an unknown tag give 0.
        if (tag == null) {
            return 0;
        }
        Integer layoutId = LayoutIdLookup.layoutIdsByTag.get(tag);
        if (layoutId == null) {
            return 0;
        }
        return layoutId;
    }

    @Override
    public final String convertBrIdToString(int localId) {
        // SparseArray.get returns null for any id other than 0.
        String name = BrIdLookup.brIdNames.get(localId);
        return name;
    }
}
