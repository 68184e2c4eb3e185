// Stand-in for the Baidu Location SDK's Poi (the SDK is not served).
package com.baidu.location;

public class Poi {
    private final String name;

    Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
