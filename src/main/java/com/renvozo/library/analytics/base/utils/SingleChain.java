package com.renvozo.library.analytics.base.utils;

/**
 * A singly linked chain of nodes; append adds at the tail.
 */
public final class SingleChain<T> {

    public final T mNode;

    private volatile SingleChain<T> mNext;

    private SingleChain(T node) {
        mNode = node;
    }

    public static <T> SingleChain<T> with(T node) {
        return new SingleChain<>(node);
    }

    public SingleChain<T> next() {
        return mNext;
    }

    public synchronized SingleChain<T> append(T node) {
        SingleChain<T> tail = this;
        while (tail.mNext != null) {
            tail = tail.mNext;
        }
        SingleChain<T> added = new SingleChain<>(node);
        tail.mNext = added;
        return added;
    }
}
