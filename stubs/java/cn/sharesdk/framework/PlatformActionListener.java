package cn.sharesdk.framework;

// Stand-in for ShareSDK (Mob, not served): only the members that com.iflytek.cip calls.

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
