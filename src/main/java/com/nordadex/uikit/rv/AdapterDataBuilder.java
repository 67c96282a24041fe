/*
 * Collects entities into a list of BaseItem wrappers meant for
 * BaseRecyclerViewAdapter.updateItemEntities. An entity is wrapped in one of two ways: by the
 * ItemFactory registered for its runtime class, which configures the item itself, or by a view
 * holder class, whose hashCode becomes the item type and which is stored on every item along with
 * a selectable flag. Each batch is built in its own list first and then appended, or inserted at a
 * position clamped to the current size. build hands out the live list, while flush hands it out
 * and starts a new empty one.
 */
package com.nordadex.uikit.rv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AdapterDataBuilder {

    private List<BaseItem> mItemList = new ArrayList<>();
    /**
     * Keyed by exact entity class: the lookup uses getClass(), so a factory registered for a
     * supertype or interface is not found for its subclasses.
     */
    private HashMap<Class, ItemFactory> mItemFactory = new HashMap<>(8);

    public interface ItemFactory<T> {
        void onCreateItem(BaseItem<T> info, T t);
    }

    public static AdapterDataBuilder create() {
        return new AdapterDataBuilder();
    }

    public <T> AdapterDataBuilder addItemFactory(Class<T> clz, ItemFactory<T> itemFactory) {
        mItemFactory.put(clz, itemFactory);
        return this;
    }

    public <T> AdapterDataBuilder addEntities(List<T> entities) {
        return addEntities(entities, -1);
    }

    public <T> AdapterDataBuilder addEntities(List<T> entities, int position) {
        if (entities != null && entities.size() != 0) {
            List<BaseItem> itemList = new LinkedList<>();
            for (T t : entities) {
                ItemFactory itemFactory = mItemFactory.get(t.getClass());
                // An entity with no factory aborts the whole call before anything is added,
                // because items are collected in a separate list until the loop ends.
                if (itemFactory == null)
                    throw new IllegalArgumentException("forget to set " + t.getClass().getSimpleName() + " itemFactory");
                BaseItem item = new BaseItem<T>(t);
                itemFactory.onCreateItem(item, t);
                itemList.add(item);
            }
            // -1 means append, and a position at or past the end also appends: 7 on a 5-item list
            // is clamped to 5.
            if (position != -1) {
                if (mItemList.size() <= position) {
                    position = mItemList.size();
                }
                mItemList.addAll(position, itemList);
            } else {
                mItemList.addAll(itemList);
            }
        }
        return this;
    }

    public List<BaseItem> build() {
        return mItemList;
    }

    /**
     * Items added after this call go to a fresh list and leave the returned one unchanged.
     */
    public List<BaseItem> flush() {
        List<BaseItem> tmp = mItemList;
        mItemList = new ArrayList<>();
        return tmp;
    }

    public <T, E extends Class<? extends BaseViewHolder>> AdapterDataBuilder addSelectableEntities(
            List<T> entities, E holder) {
        addEntitiesImpl(entities, holder, true, -1);
        return this;
    }

    public <T, E extends Class<? extends BaseViewHolder>> AdapterDataBuilder addSelectableEntities(
            List<T> entities, E holder, int position) {
        addEntitiesImpl(entities, holder, true, position);
        return this;
    }

    public <T, E extends Class<? extends BaseViewHolder>> AdapterDataBuilder addEntities(List<T> entities, E holder) {
        addEntitiesImpl(entities, holder, false, -1);
        return this;
    }

    public <T, E extends Class<? extends BaseViewHolder>> AdapterDataBuilder addEntities(
            List<T> entities, E holder, int position) {
        addEntitiesImpl(entities, holder, false, position);
        return this;
    }

    private <T, E extends Class<? extends BaseViewHolder>> void addEntitiesImpl(
            List<T> entities, E holder, boolean selectable, int position) {
        if (entities == null) {
            return;
        }
        // The same holder class always yields the same type value, so all items of one holder
        // share a type that the adapter maps back to this class.
        int type = holder.hashCode();
        List<BaseItem> itemList = new LinkedList<>();
        for (T entity : entities) {
            BaseItem<T> baseItem = new BaseItem<>(entity);
            baseItem.setItemType(type);
            baseItem.setViewHolderClass(holder);
            baseItem.setSelectable(selectable);
            itemList.add(baseItem);
        }
        if (position != -1) {
            if (mItemList.size() <= position) {
                position = mItemList.size();
            }
            mItemList.addAll(position, itemList);
        } else {
            mItemList.addAll(itemList);
        }
    }
}
