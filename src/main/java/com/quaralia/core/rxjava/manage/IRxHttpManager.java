/*
 * Contract for tracking disposables under a tag object and cancelling them by one tag, several
 * tags or all tags.
 */
package com.quaralia.core.rxjava.manage;

import io.reactivex.disposables.Disposable;

public interface IRxHttpManager<T> {

    void add(T object, Disposable disposable);

    void remove(T object);

    void cancel(T object);

    void cancel(T... objects);

    void cancelAll();
}
