package com.quaralia.ccplugin.pools;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Temporary object pool base
 *
 *  可复用的对象池
 */
public abstract class ObjPool<T, R> {
    /**
     * Concurrent queue, so get and put may be called from several threads.
     */
    protected ConcurrentLinkedQueue<T> list = new ConcurrentLinkedQueue<>();

    /**
     * 获取或创建一个对象
     *
     * @param r 创建或初始化对象所需的参数
     * @return 复用或新建的对象
     */
    public T get(R r) {
        //尝试从对象池复用对象
        T t = list.poll();
        // An empty pool falls back to newInstance; a null from it is returned as is.
        if (t == null) {
            //复用失败时根据传入的r创建对象
            t = newInstance(r);
        }
        //根据传入的r初始化对象
        if (t != null && t instanceof Initable) {
            ((Initable) t).init(r);
        }
        return t;
    }

    /**
     * Null is ignored. A Resetable is reset before it is queued, so a reused object starts clean.
     */
    public void put(T t) {
        if (t != null) {
            //重置对象
            if (t instanceof Resetable) {
                ((Resetable) t).reset();
            }
            //放入对象池
            list.offer(t);
        }
    }

    public void clear() {
        list.clear();
    }

    /**
     * 对象池无法满足需求时创建一个对象，有传入的r创建符合当前需求的对象
     *
     * @param r 创建对象所需的参数
     */
    protected abstract T newInstance(R r);

    /**
     * 一个对象复用时重新初始化，有对象池提供的对象提供需要的R
     *
     * @param <R> 初始化参数类型
     */
    public interface Initable<R> {
        void init(R r);
    }

    /**
     * 一个对象重新放入对象池时被重置属性，防止影响再次被复用时的状态
     */
    public interface Resetable {
        void reset();
    }

}
