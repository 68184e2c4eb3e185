/*
 * A WebView subclass that applies the app's standard settings in every constructor, lets an
 * optional service provider take over any loadUrl call, and keeps horizontal swipes inside the
 * page. Each constructor calls settingWebView after the superclass is built, and by then the
 * settings and provider fields have been initialized. It can also overlay a single "locating"
 * banner, added by showLocationIcon and removed by hideLocationIcon.
 */
package com.quaralia.ejs.view.webview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.service.IEjsWebViewServiceProvider;
import com.quaralia.platform.service.EpointServiceLoader;

public class EJSWebView extends WebView {
    public String appid;
    /**
     * 滑动手势检测
     */
    int startX;
    /**
     * Paired with startX; both are reset on each ACTION_DOWN and compared against every move.
     */
    int startY;

    //定位图标显示
    private TextView locationIconView = null;

    /**
     * Initialized after the superclass constructor returns, which is before settingWebView runs in
     * each constructor.
     */
    WebSettings settings = getSettings();

    /**
     * Null when no provider is registered; loadUrl then behaves as in WebView.
     */
    private final IEjsWebViewServiceProvider webViewService = EpointServiceLoader.getNullable(IEjsWebViewServiceProvider.class);

    public EJSWebView(Context context) {
        super(context, null);
        settingWebView();
    }

    public EJSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        settingWebView();
    }

    public EJSWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        settingWebView();
    }

    /**
     * 基本配置
     */
    public void settingWebView() {
        // The default agent string is kept and an identifier is appended; calling settingWebView
        // again would append it a second time.
        String userAgent = settings.getUserAgentString();
        settings.setUserAgentString(userAgent + " EpointEJS/M7_4.2.2.233-sp1");
        settings.setJavaScriptEnabled(true);// 打开js支持
        /* 设置自适应屏幕，两者合用 */
        settings.setUseWideViewPort(true);// 将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setBuiltInZoomControls(true);// 设置内置的缩放控件。若为false，则该WebView不可缩放
        //阻止加载网络图片
        settings.setBlockNetworkImage(true);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccess(true);
        //密码
        settings.setSavePassword(false);
        //缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //允许使用 DOM
        settings.setDomStorageEnabled(true);
        //是否允许Http或者Https混合使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //允许 File 协议页面访问任意来源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(true);
        }
        //允许第三方cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }
        //是否允许自动播放
        if (!TextUtils.equals(EpointUtil.getApplication().getString(R.string.ejs_auto_mediaplay), "0")) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    @Override
    public void loadUrl(String url) {
        // If the provider returns true it has dealt with the URL, and WebView does not load it.
        if (webViewService != null && webViewService.interceptLoadUrl(this, url)) {
            return;
        }
        super.loadUrl(url);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Direction is judged from the down point: a move of dx=30, dy=10 is horizontal, so the
        // parent is asked not to intercept; dx=10, dy=30 leaves interception to the parent.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (ev.getX() - startX);
                int dy = (int) (ev.getY() - startY);
                if (Math.abs(dx) > Math.abs(dy)) {
                    //左右滑动时不让父容器拦截手势
                    this.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel hands interception back to the parent; every event, whatever its action,
                // is still passed on to WebView.
                this.requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void showLocationIcon() {
        // Only one banner exists at a time; repeated calls do nothing.
        if (locationIconView != null) {
            return;
        }
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText("当前正在定位中...");
        // dip2px converts 5 dp to pixels, and that pixel count is then passed to setTextSize as
        // the size.
        tv.setTextSize(DensityUtil.dip2px(getContext(), 5.0F));
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue_3362ff));
        tv.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.epth5_nav_right_view_alpha));
        // Full width, with a fixed height of 55 pixels.
        tv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 55));
        addView(tv);
        locationIconView = tv;
    }

    public void hideLocationIcon() {
        // Does nothing when no banner is shown; otherwise it stops the animation and detaches the
        // view, so showLocationIcon can create a fresh one.
        if (locationIconView == null) {
            return;
        }
        locationIconView.clearAnimation();
        removeView(locationIconView);
        locationIconView = null;
    }
}
