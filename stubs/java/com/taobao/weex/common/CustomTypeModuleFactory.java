/* Stand-in for the Weex SDK (com.taobao.weex), which renders through a native JS engine that does not run on the JVM: only the members that com.quaralia.ec calls. */
package com.taobao.weex.common;

import com.taobao.weex.bridge.ModuleFactory;

/** Builds a module of one class for one instance id. */
public class CustomTypeModuleFactory<T extends WXModule> implements ModuleFactory<T> {
    private final Class<T> clazz;
    private final String instanceId;

    public CustomTypeModuleFactory(Class<T> clazz, String instanceId) {
        this.clazz = clazz;
        this.instanceId = instanceId;
    }

    public String getInstanceId() { return instanceId; }

    @Override
    public T buildInstance() {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
