/*
 * Wraps one entity for a RecyclerView row, together with its view type, the view holder class that
 * draws it, and the selectable, selected and disabled flags that the adapter reads and flips. A
 * small string-keyed tag map holds extra per-row values. It is created only on the first addTag,
 * so getTag returns null before then.
 */
package com.nordadex.uikit.rv;

import java.util.HashMap;
import java.util.Map;

public class BaseItem<E> {

    private boolean isSelect;
    private int itemType;
    /**
     * The adapter's diff callback and getEntityByPosition read this field directly to compare and
     * return entities.
     */
    protected E entity;
    private boolean isSelectable;
    private boolean disable = false;
    private Class<? extends BaseViewHolder>
            viewHolderClass;
    private Map<String, Object> tags;

    public BaseItem(E entity) {
        this.entity = entity;
    }

    public E getEntity() {
        return entity;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public Class<? extends BaseViewHolder> getViewHolderClass() {
        return viewHolderClass;
    }

    public void setViewHolderClass(Class<? extends BaseViewHolder> viewHolderClass) {
        this.viewHolderClass = viewHolderClass;
    }

    public void addTag(String key, Object tag) {
        if (tags == null) {
            tags = new HashMap<>(4);
        }
        tags.put(key, tag);
    }

    public Object getTag(String key) {
        if (tags == null) {
            return null;
        }
        return tags.get(key);
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
    }

    @Override
    public String toString() {
        return entity.toString();
    }
}
