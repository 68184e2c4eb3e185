package com.squareup.otto;

// Stand-in for the com.squareup.otto SDK class of the same name (not served): only the members that com.iflytek.cip calls.
public class BasicBus extends com.squareup.otto.Bus {
}
