// Stand-in for ShareSDK onekeyshare's ShareContentCustomizeCallback (MobTech's SDK is not served).
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
