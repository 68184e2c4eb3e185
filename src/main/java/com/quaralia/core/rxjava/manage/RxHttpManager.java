/*
 * Process-wide registry that groups RxJava subscriptions by a caller-chosen tag so they can be
 * disposed together. add collects each Disposable into one CompositeDisposable per tag. cancel
 * disposes a tag's group and drops it, remove drops it without disposing, and cancelAll does both
 * for every group not yet disposed.
 */
package com.quaralia.core.rxjava.manage;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RxHttpManager implements IRxHttpManager<Object> {

    /**
     * Volatile so the double-checked locking in get() hands other threads a fully constructed
     * instance.
     */
    private static volatile RxHttpManager mInstance;

    /**
     * One composite per tag; tags are matched with equals and hashCode, so equal tags share a
     * group.
     */
    private HashMap<Object, CompositeDisposable> mMaps;

    public static RxHttpManager get() {
        if (mInstance == null) {
            synchronized (RxHttpManager.class) {
                if (mInstance == null) {
                    mInstance = new RxHttpManager();
                }
            }
        }
        return mInstance;
    }

    private RxHttpManager() {
        this.mMaps = new HashMap<Object, CompositeDisposable>();
    }

    @Override
    public void add(Object tag, Disposable disposable) {
        // A null tag means the subscription is not tracked, so it is dropped here without being
        // stored.
        if (tag == null) {
            return;
        }
        // The first disposable for a tag creates its composite and later ones join it, so
        // cancelling the tag disposes all of them at once.
        CompositeDisposable disposables = mMaps.get(tag);
        if (disposables == null) {
            disposables = new CompositeDisposable();
            disposables.add(disposable);
            mMaps.put(tag, disposables);
        } else {
            disposables.add(disposable);
        }
    }

    @Override
    public void remove(Object tag) {
        if (tag == null) {
            return;
        }
        if (!mMaps.isEmpty()) {
            // Only forgets the group; its disposables stay live and are not disposed.
            mMaps.remove(tag);
        }
    }

    @Override
    public void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        if (mMaps.isEmpty()) {
            return;
        }
        if (mMaps.get(tag) == null) {
            return;
        }
        // Disposing and unlinking happen together only for a live group; a group that is already
        // disposed stays in the map.
        if (!mMaps.get(tag).isDisposed()) {
            mMaps.get(tag).dispose();
            mMaps.remove(tag);
        }
    }

    @Override
    public void cancel(Object... tags) {
        if (tags == null) {
            return;
        }
        for (Object tag : tags) {
            cancel(tag);
        }
    }

    @Override
    public void cancelAll() {
        if (mMaps.isEmpty()) {
            return;
        }
        for (Iterator<Map.Entry<Object, CompositeDisposable>> it = mMaps.entrySet().iterator(); it.hasNext();) {
            Map.Entry<Object, CompositeDisposable> entry = it.next();
            CompositeDisposable value = entry.getValue();
            if (value == null) {
                continue;
            }
            if (!value.isDisposed()) {
                value.dispose();
                // Removal goes through the iterator so the map can change during the walk without
                // a ConcurrentModificationException.
                it.remove();
            }
        }
    }
}
