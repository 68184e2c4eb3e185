package cn.org.bjca.anysign.core.utils.memory;

/**
 * Java heap figures in bytes.
 */
public class MemoryUsage {

    public static long getHeapSize() {
        return Runtime.getRuntime().totalMemory();
    }

    public static long getAllocatedSize() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    public static long getMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }
}
