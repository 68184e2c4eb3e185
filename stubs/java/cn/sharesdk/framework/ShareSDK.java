// Stand-in for ShareSDK's ShareSDK (MobTech's SDK is not served): keeps each platform's developer
// info; getPlatform gives null until MobSDK has an app key, or once the 2.x start (initSDK), which
// takes no key, has run: its platforms hand the share on without one.
package cn.sharesdk.framework;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final Map<String, HashMap<String, Object>> DEV_INFO = new HashMap<>();

    /** Set by the 2.x start: its platforms share without a key, a developer info or a policy grant. */
    static boolean keyless;

    /** The 2.x start, which needs no app key (cip calls it): keeps the context that the platforms hand on from. */
    public static void initSDK(android.content.Context context) {
        keyless = true;
        MobSDK.init(context, null, null);
    }

    public static void setPlatformDevInfo(String name, HashMap<String, Object> info) {
        DEV_INFO.put(name, info);
    }

    public static Platform getPlatform(String name) {
        if (!MobSDK.isInited() && !keyless) {
            return null;
        }
        Platform platform = Wechat.NAME.equals(name) ? new Wechat()
                : WechatMoments.NAME.equals(name) ? new WechatMoments()
                : SinaWeibo.NAME.equals(name) ? new SinaWeibo() : null;
        if (platform != null) {
            platform.devInfo = DEV_INFO.get(name);
        }
        return platform;
    }
}
