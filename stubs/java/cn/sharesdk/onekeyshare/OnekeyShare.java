package cn.sharesdk.onekeyshare;

// Stand-in for the cn.sharesdk.onekeyshare SDK class of the same name (not served): only the members that com.iflytek.cip calls.
public class OnekeyShare {
}
