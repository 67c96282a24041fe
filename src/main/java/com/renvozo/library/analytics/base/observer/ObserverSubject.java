package com.renvozo.library.analytics.base.observer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The observers of one kind. getObserverDelegate returns a single observer that passes each call
 * on to every registered one, in registration order.
 */
public final class ObserverSubject<T> {

    private final CopyOnWriteArrayList<T> observers = new CopyOnWriteArrayList<>();

    private final T delegate;

    @SuppressWarnings("unchecked")
    public ObserverSubject(Class<T> type) {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                for (T observer : observers) {
                    try {
                        method.invoke(observer, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
                return null;
            }
        };
        delegate = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    public void addObserver(T observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(T observer) {
        observers.remove(observer);
    }

    public int getObserverCount() {
        return observers.size();
    }

    public T getObserverDelegate() {
        return delegate;
    }
}
