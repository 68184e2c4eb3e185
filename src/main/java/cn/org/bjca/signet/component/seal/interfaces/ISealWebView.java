package cn.org.bjca.signet.component.seal.interfaces;

/**
 * 接口,用于事件传递和回调应用层方法
 */
public interface ISealWebView {
    /**
     * js交互接口
     * @param namespace 命名空间
     * @param callerName 方法名
     * @param data 数据
     */
    public void transmit(String namespace, String callerName, final String data);
}
