/*
 * Drives a RecyclerView from a list of BaseItem wrappers and creates each row's view holder by
 * reflection from the holder class registered for the item's type. updateItemEntities records each
 * new type's holder class in typeHolderArray, then refreshData swaps the list in, either through a
 * DiffUtil pass or through a full notifyDataSetChanged. View holders report clicks and press
 * changes back through two inner listeners, and a click can select a selectable item, tracked in
 * currentSelectItem and currentPosition. The remaining public methods find items by entity
 * equality and send change notifications with PAYLOAD_CONTENT_CHANGE as the default payload.
 */
package com.nordadex.uikit.rv;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@SuppressWarnings({"rawtypes"})
public class BaseRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public final static int PAYLOAD_CONTENT_CHANGE = 123; //自定义标识点，按需使用

    public interface OnEntityClickListener<T> {
        boolean onClick(int position, T entity);
    }

    public interface OnItemClickListener {
        boolean onClick(int position, BaseItem item);
    }

    // Clicks on a child view of an item, other than the item view itself.
    public interface OnItemChildClickListener {
        void onItemChildClick(int position, BaseItem item, View view);
    }

    private BaseViewHolder.OnItemPressChangeListener onItemPressChangeListener;
    private OnItemChildClickListener onItemChildClickListener;
    // Maps an item type to the holder class that onCreateViewHolder instantiates; the first class
    // registered for a type stays and is never replaced.
    private SparseArray<Class<? extends BaseViewHolder>> typeHolderArray = new SparseArray<>();
    // Holds the caller's list itself, not a copy, and serves as the old list for the next diff.
    private List<? extends BaseItem> mItems;
    private BaseItem currentSelectItem;
    // Set from indexOf when the selection changes; refreshData does not update it.
    private int currentPosition;
    private Object tag;
    private OnItemClickListener onItemClickListener;
    // Looked up with the entity's exact runtime class.
    private HashMap<Class, OnEntityClickListener> mClickListenerMap = new HashMap<>(16);
    private boolean disableAutoSelect = false; // 设置是否禁用自动选中

    private Context mContext;
    private Map<String, Object> mTags = new HashMap<>(16);

    // Every holder built by onCreateViewHolder gets these two, which route its clicks and press
    // changes into this adapter.
    private BaseViewHolder.OnItemClickListener innerItemClickListener =
            (position, info) -> handleItemClick(position, info);
    private BaseViewHolder.OnItemPressChangeListener innerItemPressChangeListener =
            (isPress, position, item) -> handlePressChange(isPress, position, item);

    public BaseRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end yield type 0, which is also the type that setSingleItemEntities
        // items keep.
        if (mItems != null && mItems.size() > position) {
            return mItems.get(position).getItemType();
        }
        return 0;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A type with no registered class, or a class that lacks a public (Context, ViewGroup)
        // constructor or whose constructor throws, falls back to an empty DefaultViewHolder after
        // the stack trace is printed.
        Class<? extends BaseViewHolder> holderClass = typeHolderArray.get(viewType);
        if (holderClass != null) {
            try {
                Constructor<? extends BaseViewHolder> constructor =
                        (Constructor<? extends BaseViewHolder>) holderClass.getConstructor(
                                Context.class, ViewGroup.class);
                BaseViewHolder baseViewHolder = constructor.newInstance(mContext, parent);
                // Without these, item clicks would reach only the holder's own onItemClick, and
                // child clicks would be dropped, since the holder finds the child listener through
                // its adapter.
                baseViewHolder.setItemClickListener(innerItemClickListener);
                baseViewHolder.setItemPressChangeListener(innerItemPressChangeListener);
                baseViewHolder.setAdapter(this);
                return baseViewHolder;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new DefaultViewHolder(mContext, parent);
    }

    // Runs only after the holder's own onItemClick returned false, and ignores items without an
    // entity. The global item listener, if set, is told first and its result is ignored. The
    // listener for the entity's class may then return true to consume the click, which skips
    // auto-selection; otherwise a selectable item is selected unless disableAutoSelect is set. The
    // result is false on every path.
    private boolean handleItemClick(int position, BaseItem info) {
        if (info == null) {
            return false;
        }
        if (info.getEntity() == null) {
            return false;
        }
        OnEntityClickListener onEntityClickListener = mClickListenerMap.get(info.getEntity().getClass());
        if (onItemClickListener != null) {
            onItemClickListener.onClick(position, info);
        }
        if (onEntityClickListener != null && onEntityClickListener.onClick(position, info.getEntity())) {
            return false;
        } else if (info.isSelectable() && !disableAutoSelect) {
            setCurrentSelectItem(info);
        }

        return false;
    }

    /**
     * try to highlight the selected item ,and turn off the highlight of the last item.
     *
     * @param item item of current view selected.
     */
    private void setCurrentSelectItem(BaseItem item) {
        // Compared by reference, since BaseItem does not override equals; tapping the selected
        // item again neither deselects it nor sends notifications.
        if (item == currentSelectItem) {
            return;
        }
        if (currentSelectItem != null) {
            currentSelectItem.setSelect(false);
            // Both notifications carry PAYLOAD_CONTENT_CHANGE, so holders get a partial bind with
            // that payload instead of a full rebind.
            notifyItemChanged(currentSelectItem);
        }

        if (item != null) {
            item.setSelect(true);
            notifyItemChanged(item);
        }

        currentSelectItem = item;

        // -1 when the item is no longer in the list, or when item is null and the list holds no
        // null entry.
        currentPosition = mItems.indexOf(item);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        holder.onAttach();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        holder.onViewDetached();
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        holder.onViewRecycler();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind, and it reaches the holder with null payloads.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.onBindViewHolder(position, mItems.get(position), payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.onBindViewHolder(position, mItems.get(position), null);
    }

    @Override
    public int getItemCount() {
        if (mItems == null) {
            return 0;
        } else {
            return mItems.size();
        }
    }

    //api public

    public void addTag(String name, Object value) {
        mTags.put(name, value);
    }

    public Object getTag(String name) {
        return mTags.get(name);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public Object getCurrentSelectEntity() {
        if (currentSelectItem != null) {
            return currentSelectItem.getEntity();
        }
        return null;
    }

    public <T, E extends Class<? extends BaseViewHolder>>
    void setSingleItemEntities(List<T> entities, E holder) {
        setSingleItemEntities(entities, holder, false);
    }

    // Wraps every entity with the one holder class. The items keep type 0, so the holder is
    // registered under type 0 only if no class is stored there yet. The list is swapped in without
    // animation, and a null list clears the adapter.
    public <T, E extends Class<? extends BaseViewHolder>>
    void setSingleItemEntities(List<T> entities, E holder, boolean isSelectable) {
        List<BaseItem> itemList = new LinkedList<>();
        if (entities != null) {
            for (T entity : entities) {
                BaseItem<T> baseItem = new BaseItem<>(entity);
                baseItem.setSelectable(isSelectable);
                baseItem.setViewHolderClass(holder);
                if (typeHolderArray.get(baseItem.getItemType()) == null) {
                    typeHolderArray.put(baseItem.getItemType(), holder);
                }
                itemList.add(baseItem);
            }
        }
        updateItemEntities(itemList, false);
    }

    public void updateItemEntities(List<? extends BaseItem> list) {
        updateItemEntities(list, true);
    }

    public void updateItemEntities(List<? extends BaseItem> list, boolean animation) {
        if (list != null) {
            for (BaseItem item : list) {
                // Only the first item of each unregistered type supplies its holder class; later
                // items of that type are drawn by the stored class even if they carry another one.
                if (typeHolderArray.get(item.getItemType()) == null) {
                    @SuppressWarnings("unchecked") Class<? extends BaseViewHolder> clz =
                            (Class<? extends BaseViewHolder>) item.getViewHolderClass();
                    if (typeHolderArray.get(item.getItemType()) == null) {
                        typeHolderArray.put(item.getItemType(), clz);
                    }
                }
            }
        }
        refreshData(list, animation);
    }

    public void refreshData(List<? extends BaseItem> newList, boolean animation) {
        // The diff treats items as the same when their entities are equal and reports every
        // matched pair as unchanged, with move detection on. An equal entity whose fields changed
        // is therefore not rebound by this path.
        if (animation) {
            DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return mItems == null ? 0 : mItems.size();
                }

                @Override
                public int getNewListSize() {
                    return newList != null ? newList.size() : 0;
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    return Objects.equals(mItems.get(oldItemPosition).entity, newList.get(newItemPosition).entity);
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    return true;
                }
            }, true).dispatchUpdatesTo(new AdapterListUpdateCallback(this));
        } else {
            notifyDataSetChanged();
        }

        // The list is stored after the updates are dispatched, and it is kept by reference, so the
        // caller's later changes to it alter what is shown without any notification.
        this.mItems = newList;
    }

    public List<? extends BaseItem> getItems() {
        return mItems;
    }

    private void notifyItemChanged(BaseItem item) {
        notifyItemChanged(item, PAYLOAD_CONTENT_CHANGE);
    }

    // Finds the item by reference and does nothing if it is no longer in the list.
    private void notifyItemChanged(BaseItem item, Object changePayload) {
        if (mItems == null) {
            return;
        }
        int index = mItems.indexOf(item);
        if (index > -1) {
            notifyItemChanged(index, changePayload);
        }
    }

    // Notifies only the first item whose entity equals the argument; notifyCheckAllItemChanged
    // notifies every match.
    public void notifyItemChanged(Object entity) {
        if (mItems == null || entity == null) {
            return;
        }
        for (BaseItem info : mItems) {
            if (entity.equals(info.getEntity())) {
                notifyItemChanged(info);
                break;
            }
        }
    }

    public void notifyItemChanged(Object entity, Object changePayload) {
        if (mItems == null || entity == null) {
            return;
        }
        for (int i = 0; i < mItems.size(); i++) {
            if (entity.equals(mItems.get(i).getEntity())) {
                notifyItemChanged(i, changePayload);
                break;
            }
        }
    }

    /**
     * need execute if data change
     */
    public void notifyAllItemChange() {
        notifyAllItemChange(PAYLOAD_CONTENT_CHANGE);
    }

    public void notifyAllItemChange(Object changePayload) {
        // Covers positions 0 to getItemCount() - 1, for example 0 to 9 for ten items; with no list
        // the count is 0 and the range is empty.
        notifyItemRangeChanged(0, getItemCount(), changePayload);
    }

    public void notifyCheckAllItemChanged(Object entity) {
        notifyCheckAllItemChanged(entity, PAYLOAD_CONTENT_CHANGE);
    }

    public void notifyCheckAllItemChanged(Object entity, Object changePayload) {
        if (mItems == null || entity == null) {
            return;
        }

        for (BaseItem info : mItems) {
            if (entity.equals(info.getEntity())) {
                notifyItemChanged(info, changePayload);
            }
        }
    }

    /**
     * @param entity that want to disable
     * @param disable whether disable
     */
    public void disableEntity(Object entity, boolean disable) {
        if (mItems == null || entity == null) {
            return;
        }
        for (BaseItem info : mItems) {
            if (!entity.equals(info.getEntity())) {
                continue;
            }
            info.setDisable(disable);
            // Passes the entity rather than the item, so the public overload searches again and
            // notifies the first match, which is this same item.
            notifyItemChanged(entity);
            break;
        }
    }

    // Independent of the name-keyed tags stored by addTag.
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    // Selects the first item whose entity equals the argument, moving the highlight as a click
    // would. A null entity, or one not in the list, clears the selection, and nothing happens
    // while there is no list.
    public void setCurrentSelectEntity(Object entity) {
        if (mItems == null) {
            return;
        }
        if (entity != null) {
            for (BaseItem info : mItems) {
                if (entity.equals(info.getEntity())) {
                    setCurrentSelectItem(info);
                    return;
                }
            }
            setCurrentSelectItem(null);
        } else {
            setCurrentSelectItem(null);
        }
    }

    // Any position outside 0 to size - 1, for example -1, clears the selection.
    public void setCurrentSelectPosition(int position) {
        if (mItems == null) {
            return;
        }
        if (position >= 0 && position < mItems.size()) {
            BaseItem info = mItems.get(position);
            if (info != null) {
                setCurrentSelectItem(info);
            } else {
                setCurrentSelectItem(null);
            }
        } else {
            setCurrentSelectItem(null);
        }
    }

    // One listener per class; registering again for the same class replaces the earlier one.
    public <T> void setOnEntityClickListener(Class<T> clz, OnEntityClickListener<T> listener) {
        mClickListenerMap.put(clz, listener);
    }

    /**
     * @return the listener for clicks on child views, or null.
     */
    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public void setDisableAutoSelect(boolean disableAutoSelect) {
        this.disableAutoSelect = disableAutoSelect;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public Object getEntityByPosition(int position) {
        if (mItems != null && mItems.size() > position) {
            BaseItem info = mItems.get(position);
            return info.entity;
        }
        return null;
    }

    public int getEntityPosition(Object entity) {
        if (entity == null) {
            return -1;
        }
        if (mItems == null) {
            return -1;
        }

        for (int i = 0; i < mItems.size(); i++) {
            BaseItem info = mItems.get(i);
            if (entity.equals(info.getEntity())) {
                return i;
            }
        }
        return -1;
    }

    public void setOnItemPressChangeListener(BaseViewHolder.OnItemPressChangeListener onItemPressChangeListener) {
        this.onItemPressChangeListener = onItemPressChangeListener;
    }

    // Forwards the start and end of a long press from any holder to the single listener set by
    // setOnItemPressChangeListener.
    private void handlePressChange(boolean isPress, int position, BaseItem item) {
        if (onItemPressChangeListener != null) {
            onItemPressChangeListener.onPressChange(isPress, position, item);
        }
    }
}
