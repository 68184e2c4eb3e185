/*
 * Told by LiveCheckBuilder.start() whether launching failed, with its exception, or went through.
 */
package cn.org.bjca.livecheckplugin.callback;

public interface LiveErrorCallback {

    void onError(Throwable throwable);

    void onComplete();
}
