package cn.sharesdk.framework;

// Stand-in for ShareSDK (Mob, not served): only the members that com.iflytek.cip calls.

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
