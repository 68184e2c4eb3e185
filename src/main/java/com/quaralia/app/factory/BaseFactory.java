/*
 * Keeps one shared instance per factory subclass and maps string aliases to classes, so that
 * callers can build objects by alias through reflection. A subclass constructor fills mapInfo by
 * loading numbered pool classes one after another through recursion_pool_loadmaoinfo.
 * newFactoryInstance creates and caches that subclass once. newInstance then looks the alias up in
 * mapInfo, picks a public constructor whose parameter count and types fit the arguments, and
 * invokes it. Creation failures are logged and become a null return instead of a thrown exception.
 */
package com.quaralia.app.factory;

import com.quaralia.core.util.common.LogcatUtil;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.workplatformannotation.PoolImp;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseFactory {
    //保存所有的单例
    private static volatile Map<Class<? extends BaseFactory>, BaseFactory> singleTonMap = new ConcurrentHashMap<>();

    //别名与Class对应的字典，key为别名，value为Class
    protected HashMap<String, Class> mapInfo = null;

    /**
     * 创建单例
     *
     * @param clazz class
     * @return 创建的类
     */
    public static BaseFactory newFactoryInstance(Class<? extends BaseFactory> clazz) {
        BaseFactory object = null;
        try {
            // Double-checked creation: the unlocked read serves the common case, and the second
            // read inside the lock stops two threads that both saw null from each building an
            // instance. Locking on the Class object means different factory types never block each
            // other.
            object = singleTonMap.get(clazz);
            if (object == null) {
                synchronized (clazz) {
                    object = singleTonMap.get(clazz);
                    if (object == null) {
                        // Needs a no-argument constructor. The subclass constructor loads the
                        // pools here, inside the lock, and the map entry is only put afterwards,
                        // so any other caller gets a factory whose alias map is already complete.
                        object = clazz.getDeclaredConstructor().newInstance();
                        singleTonMap.put(clazz, object);
                    }
                }
            }
        } catch (Exception e) {
            // On any reflection failure nothing is cached and null is returned, so a later call
            // tries construction again.
            EpointLogger.d(() -> "Factory info \u5de5\u5382\u7c7b\u521b\u5efa\u5931\u8d25");
        }
        return object;
    }

    /**
     * Static methods are hidden, not overridden: each subclass declares its own shareInstance, and
     * calling this one through BaseFactory always yields null.
     */
    public static BaseFactory shareInstance() {
        return null;
    }

    /**
     * 通过别名查找class
     *
     * @param key 别名
     * @return class
     */
    public Class valueForKeyPath(String key) {
        // Returns null for an unknown alias; newInstance then fails on the null class and returns
        // null from its catch.
        return mapInfo.get(key);
    }

    /**
     * 通过别名( alias_path) 创建对应的类实例（alias_path 是在工厂和pool中定义）
     *
     * @param alias_path 字典key
     * @param args       构造函数参数
     * @return 所需要的类的实体
     */
    public <T> T newInstance(String alias_path, Object... args) {
        try {
            Class clazz = valueForKeyPath(alias_path);
            Class[] parameterTypes = null;
            // Only public constructors are candidates. Each one is filtered first by parameter
            // count and then checked argument by argument, and the first one that passes wins;
            // with equal-arity overloads, the order returned by getConstructors decides.
            Constructor[] constructors = clazz.getConstructors();
            Class[] constructParamTypes = new Class[args.length];
            for (Constructor constructor : constructors) { //找到参数类型与目标参数匹配的构造器，找不到时会抛出异常
                if (constructor.getParameterTypes().length == args.length) {
                    parameterTypes = constructor.getParameterTypes();
                    Boolean typeMatch = true;
                    for (int i = 0; i < args.length; i++) {
                        Object obj = args[i];
                        // A null argument is accepted for any parameter type, since there is no
                        // runtime class to compare.
                        if (obj != null) {
                            Class target_clazz = parameterTypes[i];
                            // isAssignableFrom never treats a wrapper class as assignable to a
                            // primitive type, so the branches below accept each wrapper/primitive
                            // pair directly. Example: args (5, "x") against (int, String) passes,
                            // with arg 0 taking the int branch and arg 1 passing the assignability
                            // check.
                            Class source_clazz = obj.getClass();
                            // 基础类型自动转换
                            if (target_clazz.equals(int.class) && obj instanceof Integer) {
                                args[i] = ((Integer) args[i]).intValue();
                                continue;
                            } else if (target_clazz.equals(byte.class) && obj instanceof Byte) {
                                args[i] = ((Byte) args[i]).byteValue();
                                continue;
                            } else if (target_clazz.equals(short.class) && obj instanceof Short) {
                                args[i] = ((Short) args[i]).shortValue();
                                continue;
                            } else if (target_clazz.equals(long.class) && obj instanceof Long) {
                                args[i] = ((Long) args[i]).longValue();
                                continue;
                            } else if (target_clazz.equals(float.class) && obj instanceof Float) {
                                args[i] = ((Float) args[i]).floatValue();
                                continue;
                            } else if (target_clazz.equals(double.class) && obj instanceof Double) {
                                args[i] = ((Double) args[i]).doubleValue();
                                continue;
                            } else if (target_clazz.equals(boolean.class) && obj instanceof Boolean) {
                                args[i] = ((Boolean) args[i]).booleanValue();
                                continue;
                            } else if (target_clazz.equals(char.class) && obj instanceof Character) {
                                args[i] = ((Character) args[i]).charValue();
                                continue;
                            } else {
                                // For reference parameters, the argument's runtime class must be
                                // the parameter type or a subtype: an ArrayList fits a List
                                // parameter, while a String does not fit an Integer one.
                                if (!target_clazz.isAssignableFrom(source_clazz)) {
                                    typeMatch = false;
                                    break;
                                }
                            }
                        }
                    }
                    if (typeMatch) {
                        // Keeps the winning constructor's exact parameter types for the lookup
                        // below.
                        constructParamTypes = parameterTypes;
                        break;
                    }
                }
            }
            // Looks the constructor up again by those types and invokes it with the checked
            // arguments; any exception from the lookup or the call lands in the catch.
            Constructor constructor = clazz.getDeclaredConstructor(constructParamTypes);
            return (T) constructor.newInstance(args);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as an unknown alias or a reflection error, is printed and logged,
            // and the caller gets null.
            LogcatUtil.d("create presenter \u521b\u5efa\u5931\u8d25");
            return null;
        }
    }


    /**
     * 根据约定，Pool文件通过递归获取，例如BasePool_0初始化mapInfo，BasePool_1追加 ，BasePool_2 追加，以此类推
     *
     * @param recursion_count 当前Pool序号
     * @param poolPath        Pool所在子包名
     * @param poll_name       Pool类名前缀
     */
    protected void recursion_pool_loadmaoinfo(int recursion_count, String poolPath, String poll_name) {
        // Pool classes live under a fixed package plus the sub-package. For example, poolPath
        // "presenter", poll_name "PresenterPool" and count 0 give
        // com.quaralia.workplatform.factorypool.presenter.PresenterPool_0.
        String poollBasePath = "com.quaralia.workplatform.factorypool." + poolPath;
        Class clazz = null;
        try {
            String className = poll_name + "_" + recursion_count;
            // Class.forName throws when the next numbered class does not exist, and that ends the
            // chain. Indexes must run consecutively from 0, because loading stops at the first
            // gap.
            clazz = Class.forName(poollBasePath + "." + className);

            if (clazz != null) {
                // Each pool needs a no-argument constructor and must implement PoolImp; otherwise
                // this line throws and loading stops at that pool.
                PoolImp imp = (PoolImp) clazz.getDeclaredConstructor().newInstance();
                HashMap<String, Class> tMapInfo = imp.getMapInfo(); // 获取当前Pool的别名字典
                // With putAll, a higher-numbered pool replaces any alias that a lower one already
                // defined.
                this.mapInfo.putAll(tMapInfo); // 合并到mapInfo
                // Recursion depth grows by one per pool, so N pools mean N+1 nested calls,
                // counting the final failing lookup.
                recursion_pool_loadmaoinfo(recursion_count + 1, poolPath, poll_name);
            }
        } catch (Exception e) {
            // The exception that ends loading is printed here as well, so every completed load
            // prints one stack trace.
            e.printStackTrace();
        }
    }

}
