package cn.sharesdk.framework;

// Stand-in for the cn.sharesdk.framework SDK class of the same name (not served): only the members that com.iflytek.cip calls.
public class Platform {
}
