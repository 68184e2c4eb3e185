package com.quaralia.ccplugin;

/**
 * A component that answers calls by action name. It sends its result with
 * {@link CCPlugin#sendCCResult(String, CCResult)} and returns whether that result is sent later.
 */
public interface IDynamicComponent {

    boolean onCall(CCPlugin ccPlugin);

    String getName();
}
