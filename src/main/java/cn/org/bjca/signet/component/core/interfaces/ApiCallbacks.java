/*
 * Groups three empty listener interfaces: setup, error and result.
 */
package cn.org.bjca.signet.component.core.interfaces;

public interface ApiCallbacks {

    interface SetupListener {
    }

    interface ErrorListener {
    }

    interface ResultListener {
    }
}
