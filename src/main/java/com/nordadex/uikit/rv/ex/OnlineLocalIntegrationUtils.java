/*
 * Merges an online list with a local list of OnlineCompareEntity items. compareEntities sorts both
 * lists in place, diffs them with DiffUtil, and sorts each reported change into inserted, updated,
 * removed and kept buckets for the callback. Kept local items are appended to the online list,
 * which is returned itself rather than copied.
 */
package com.nordadex.uikit.rv.ex;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 联网和本地数据的整合算法，需要实现OnlineCompareEntity
 */
public class OnlineLocalIntegrationUtils {

    /**
     * Nulls sort before any entity and two nulls compare equal; other pairs use the first entity's
     * onSortCompare.
     */
    public static int sortCompare(@Nullable OnlineCompareEntity o1, @Nullable OnlineCompareEntity o2) {
        return compareNullSafe(o1, o2);
    }

    /**
     * 联网和本地数据的整合算法
     *
     * @param oldList 联网获取的数据
     * @param newList 本地数据
     * @param back    分类导出集合
     * @return 联网数据集合，末尾追加本地无需删除的数据
     */
    public static <T extends OnlineCompareEntity> List<T> compareEntities(@Nullable List<T> oldList, @Nullable List<T> newList, @Nullable CallBack<List<T>> back) {
        // With no online list the callback is skipped and the caller gets a fresh copy of the
        // local list, or an empty list.
        if (oldList == null) {
            return newList == null ? new LinkedList<>() : new LinkedList<>(newList);
        }
        if (newList == null) {
            // 本地不存在相关缓存
            if (back != null) {
                back.onCallback(oldList, null, null);
                back.onCallback(oldList, null, null, null);
            }
            return oldList;
        }
        // Sorting mutates the caller's lists; with move detection off, one shared order keeps
        // reordered items from showing up as removals plus insertions.
        Collections.sort(oldList, new OnlineEntityComparator());
        Collections.sort(newList, new OnlineEntityComparator());
        List<T> inList = new LinkedList<>();
        List<T> upList = new LinkedList<>();
        List<T> rmList = new LinkedList<>();
        List<T> exList = new LinkedList<>();

        DiffUtil.calculateDiff(new DiffUtil.Callback() {

            // DiffUtil's old positions index newList, the local data, and its new positions index
            // oldList, the online data, which is why each callback swaps the two indexes.
            @Override
            public int getOldListSize() {
                return newList.size();
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // If either item is null the contents count as the same, so no update is reported
                // for that pair.
                OnlineCompareEntity entity = oldList.get(newItemPosition);
                OnlineCompareEntity other = newList.get(oldItemPosition);
                if (entity != null && other != null) {
                    return entity.onCompareLocal(other);
                }
                return true;
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                T online = oldList.get(newItemPosition);
                return online == null ? newList.get(oldItemPosition) == null : online.equals(newList.get(oldItemPosition));
            }

            @Override
            public int getNewListSize() {
                return oldList.size();
            }
        }, false).dispatchUpdatesTo(new ListUpdateCallback() {

            // 动态更改结果集，修正变化的位置
            int dynamicLength = newList.size();

            // Maps a position in the list being transformed to an online index by its distance
            // from the end. Example: local [A,B], online [A,B,C]: an insert at 2 of count 1 first
            // raises dynamicLength to 3, so range is 1 and the online index is 3 - 1 = 2, which is
            // C.
            private int getOnlinePosition(int positionInNewList) {
                int range = dynamicLength - positionInNewList;
                return oldList.size() - range;
            }

            @Override
            public void onInserted(int position, int count) {
                dynamicLength += count;
                int realIndex = getOnlinePosition(position);
                for (int i = 0; i < count; i ++) {
                    int index = realIndex + i;
                    if (index < oldList.size()) {
                        inList.add(oldList.get(index));
                    }
                }
            }

            @Override
            public void onRemoved(int position, int count) {
                dynamicLength -= count;
                // 本地删除的缓存（网络获取的list不存在，说明过时）
                for (int i = 0; i < count; i++) {
                    // Removed items are read straight from the local list; those reporting
                    // isNeedRemove go to rmList and the rest, nulls included, are kept in exList.
                    T entity = newList.get(position + i);
                    if (entity != null && entity.isNeedRemove()) {
                        rmList.add(entity);
                    } else {
                        exList.add(entity);
                    }
                }
            }

            // Never called, because the diff runs with move detection off.
            @Override
            public void onMoved(int fromPosition, int toPosition) {

            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                int realIndex = getOnlinePosition(position);
                for (int i = 0; i < count; i ++) {
                    int index = realIndex + i;
                    if (index < oldList.size()) {
                        upList.add(oldList.get(index));
                    }
                }
            }
        });

        if (!exList.isEmpty()) {
            oldList.addAll(exList);
        }

        // Both callback overloads fire with the same buckets; CallBack's defaults do nothing, so
        // an implementer overrides whichever one it needs.
        if (back != null) {
            back.onCallback(inList, upList, rmList);
            back.onCallback(inList, upList, rmList, exList);
        }

        return oldList;
    }



    private static int compareNullSafe(@Nullable OnlineCompareEntity a, @Nullable OnlineCompareEntity b) {
        // Both null
        if (a == null && b == null)
            return 0;

        // Only the first parameter is null
        if (a == null)
            return -1;

        // Only the second parameter is null
        if (b == null)
            return 1;

        return a.onSortCompare(b);
    }

    public interface CallBack<T> {
        default void onCallback(T inList, T upList, T rmList) {}
        default void onCallback(T a, T b, T c, T d) {}
    }
}
