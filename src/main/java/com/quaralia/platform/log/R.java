package com.quaralia.platform.log;

public final class R {
    // To prevent someone from accidentally instantiating the constants class
    private R() {}
}
