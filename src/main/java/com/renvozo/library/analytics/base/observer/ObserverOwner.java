package com.renvozo.library.analytics.base.observer;

/**
 * A part that is handed the subject through which it tells its observers.
 */
public interface ObserverOwner<T> {

    void inject(ObserverSubject<T> subject);
}
