/*
 * Base for RecyclerView row holders that use data binding: it inflates a row view or takes one,
 * binds it, and listens for clicks, touches and long clicks on the whole row. A click on the row
 * goes first to the subclass's onItemClick and, unless that returns true, then to the adapter's
 * inner listener. Clicks on child views registered with addOnChildClickListener go to the
 * adapter's child listener. A long click starts a press, and the next touch release or cancel ends
 * it, both reported to the press listener.
 */
package com.nordadex.uikit.rv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nordadex.uikit.UiResources;

import java.util.List;

public abstract class BaseViewHolder<Binding extends ViewDataBinding, T> extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

    private OnItemPressChangeListener itemPressChangeListener;

    protected BaseRecyclerViewAdapter adapter;
    private OnItemClickListener itemClickListener;
    private boolean isPress;
    /**
     * Stored by onBindViewHolder before bindViewHolder runs, so click and press handlers see the
     * last bound item; null before the first bind.
     */
    private BaseItem<T> item;
    public Binding binding;
    protected Context mContext;

    public interface OnItemClickListener {
        /**
         * @param position item position
         * @param info     item info
         */
        boolean onClick(int position, BaseItem info);
    }

    /**
     * The adapter creates subclasses through a public constructor with this (Context, ViewGroup)
     * signature. This one inflates the empty default row.
     */
    public BaseViewHolder(Context context, ViewGroup parent) {
        this(context, parent, UiResources.layout.item_default);
    }

    public BaseViewHolder(Context context, ViewGroup parent, int layoutRes) {
        // Inflated with attachToRoot false, because RecyclerView adds the row view to the parent
        // itself.
        this(context, parent, inflateView(context, parent, layoutRes));
    }

    @SuppressLint("ClickableViewAccessibility")
    public BaseViewHolder(Context context, ViewGroup parent, View view) {
        super(view);
        binding = DataBindingUtil.bind(itemView);
        mContext = context;
        itemView.setOnClickListener(this);
        itemView.setOnTouchListener(this);
        itemView.setOnLongClickListener(this);
    }

    public abstract void bindViewHolder(int position, BaseItem<T> item, List<Object> payloads);

    public void onBindViewHolder(int position, BaseItem<T> item, List<Object> payloads) {
        this.item = item;
        bindViewHolder(position, item, payloads);
    }

    /**
     * The view's previous click listener is replaced by this holder.
     */
    public void addOnChildClickListener(View view) {
        view.setOnClickListener(this);
    }

    public BaseRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public BaseItem<T> getItem() {
        return item;
    }

    /**
     * 注意 请勿在该函数内运行耗时间的操作
     */
    public void onAttach() {

    }

    /**
     * in some cases is you need to do things when remove window
     * pls using this method to do things.
     */
    public void onViewDetached() {

    }

    public void onViewRecycler() {

    }

    @Override
    public void onClick(View view) {
        if (itemView != null && view == itemView) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed or before a layout pass, and it is passed on unchanged.
            if (!onItemClick(getAdapterPosition(), item)) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(getAdapterPosition(), item);
                }
            }
        } else {
            if (getAdapter() != null && getAdapter().getOnItemChildClickListener() != null) {
                getAdapter().getOnItemChildClickListener().onItemChildClick(getAdapterPosition(), item, view);
            }
        }

    }

    public void setAdapter(BaseRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Return true to handle a row click in the holder, which keeps the adapter's listeners and
     * auto-selection from running.
     */
    public boolean onItemClick(int position, BaseItem<T> item) {
        return false;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemPressChangeListener(OnItemPressChangeListener itemPressChangeListener) {
        this.itemPressChangeListener = itemPressChangeListener;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long click, so Android does not also deliver a click when
        // the finger lifts.
        isPress = true;
        if (itemPressChangeListener != null) {
            itemPressChangeListener.onPressChange(true, getAdapterPosition(), item);
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Ends only a press that a long click started, so a plain tap sends no press change;
        // returning false leaves the view's own click and long-click handling intact.
        if (event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (isPress) {
                if (itemPressChangeListener != null) {
                    itemPressChangeListener.onPressChange(false, getAdapterPosition(), item);
                }
                isPress = false;
            }
        }
        return false;
    }

    public static View inflateView(Context context, ViewGroup parent, int resId) {
        return LayoutInflater.from(context).inflate(resId, parent, false);
    }


    /**
     * Only the visible part of the row, in global coordinates of the view hierarchy.
     */
    public Rect getRootViewGlobalRect() {
        Rect globalRect = new Rect();
        itemView.getGlobalVisibleRect(globalRect);
        return globalRect;
    }

    public Point getItemTopLeftPoint() {
        Rect globalRect = new Rect();
        itemView.getGlobalVisibleRect(globalRect);
        return new Point(globalRect.left, globalRect.top);
    }

    public interface OnItemPressChangeListener {
        void onPressChange(boolean isPress, int positiion, BaseItem item);
    }
}
