/*
 * Describes one share target by display name, app name, package name and a mark string, and builds
 * the fixed list of targets.
 */
package com.iflytek.cip.domain;

public class ShareItem implements java.io.Serializable {
    private String appName;
    private String markStr;
    private String name;
    private String sharePackage;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getMarkStr() {
        return markStr;
    }

    public void setMarkStr(String markStr) {
        this.markStr = markStr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSharePackage() {
        return sharePackage;
    }

    public void setSharePackage(String sharePackage) {
        this.sharePackage = sharePackage;
    }

    public ShareItem() {
    }

    /**
     * Arguments run name, appName, sharePackage, markStr; the list below relies on this order.
     */
    private ShareItem(String name, String appName, String sharePackage, String markStr) {
        this.name = name;
        this.appName = appName;
        this.sharePackage = sharePackage;
        this.markStr = markStr;
    }

    /** The share sheet's platforms, in the order shown. */
    public static java.util.List<ShareItem> getLsShare() {
        // Built anew on each call, so callers may change the returned list. The first two entries
        // share one package and one appName and differ only in name and markStr. The last entry
        // has an empty package string.
        java.util.List<ShareItem> list = new java.util.ArrayList<>();
        list.add(new ShareItem("微信好友", "微信", "com.tencent.mm", "Wechat"));
        list.add(new ShareItem("朋友圈", "微信", "com.tencent.mm", "WechatMoments"));
        list.add(new ShareItem("新浪微博", "微博", "com.sina.weibo", "SinaWeibo"));
        list.add(new ShareItem("通讯录", "通讯录", "", "ShortMessage"));
        return list;
    }
}
