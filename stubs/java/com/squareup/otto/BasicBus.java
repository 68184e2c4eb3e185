package com.squareup.otto;

// Not in Otto 1.3.8 (served): the bus type that com.iflytek.cip uses. It hands on to Otto's Bus
// (register, unregister, post) and may be used from any thread.

public class BasicBus extends Bus {
    public BasicBus() {
        super(ThreadEnforcer.ANY);
    }
}
