/*
 * Fallback holder the adapter uses when a view type has no usable holder class; it inflates the
 * default row layout and binds nothing.
 */
package com.nordadex.uikit.rv;

import android.content.Context;
import android.view.ViewGroup;

import com.nordadex.uikit.UiResources;
import com.nordadex.uikit.databinding.ItemDefaultBinding;

import java.util.List;

public class DefaultViewHolder extends BaseViewHolder<ItemDefaultBinding, Integer> {

    public DefaultViewHolder(Context context, ViewGroup parent) {
        super(context, parent, UiResources.layout.item_default);
    }

    @Override
    public void bindViewHolder(int position, BaseItem<Integer> item, List<Object> payloads) {

    }
}
