package com.iflytek.cip.util;

import com.squareup.otto.BasicBus;

/** The program's one event bus. */
public class MessageBus {
    private static final BasicBus BUS = new BasicBus();

    public static BasicBus getBusInstance() {
        return BUS;
    }
}
