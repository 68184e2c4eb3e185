/*
 * Holds both factory singletons in static fields, which are created when F is first initialized,
 * the presenter factory first.
 */
package com.quaralia.app.factory;

public class F {
    public static EPTPresenterFactory presenter = EPTPresenterFactory.shareInstance();
    public static EPTAdapterFactory adapter = EPTAdapterFactory.shareInstance();
}
