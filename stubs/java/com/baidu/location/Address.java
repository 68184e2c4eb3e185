package com.baidu.location;

// Stand-in for the Baidu location SDK (not served; the real one ships .so files): only the members
// that com.iflytek.cip calls.

public class Address {
    public String address;
}
