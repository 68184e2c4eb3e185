/*
 * Shows a full-screen WebView for capturing or editing a personal seal image and reports one
 * SealResult through the static callback before closing. SealBaseCallBack.jump stores the callback
 * in baseCallBack and passes a request code in the extras, and onCreate branches on that code.
 * Code 1 checks camera permission, starts CaptureSignActivity and turns its result code into a
 * SealResult. Code 2 loads the sign-setting page, and the page answers through transmit under the
 * "signet" namespace. Each result path builds a SealResult with a hex-style error code string,
 * hands it to baseCallBack and then calls finish().
 */
package cn.org.bjca.signet.component.seal.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.org.bjca.signet.component.seal.bean.SealResult;
import cn.org.bjca.signet.component.seal.callback.SealBaseCallBack;
import cn.org.bjca.signet.component.seal.consts.SetSignImgConst;
import cn.org.bjca.signet.component.seal.interfaces.ISealWebView;
import cn.org.bjca.signet.component.seal.utils.AndroidUtil;
import cn.org.bjca.signet.component.seal.utils.StringUtil;
import cn.org.bjca.signet.component.seal.view.DynamicLayout;

public class SignetSealApiActivity extends Activity implements ISealWebView,
        SetSignImgConst {

    /**
     * Static, so it is shared by every instance; SealBaseCallBack assigns it just before starting
     * this activity, and every result path dereferences it.
     */
    public static SealBaseCallBack baseCallBack;
    private final String namespace = "signet";

    private int requestCode;
    private ViewGroup vg;
    private Bundle inBundle;
    private WebView contentWebView;
    private String imgSrc;
    private String distinguishContent;
    private int originalColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initWebView, because contentWebView stays null until the
        // WebView is found among the layout's children.
        vg = new DynamicLayout(this);
        setContentView(vg);
        initView(vg);
        AndroidUtil.initWebView(contentWebView);
        // Exposes this object to page scripts under the name "signet", so the page can reach
        // transmit, the only method marked @JavascriptInterface.
        contentWebView.addJavascriptInterface(this, namespace);

        inBundle = getIntent().getExtras();
        // The values 1, 2 and 4 come from the three SetSealCallBack constructors; any other value
        // falls to the default branch, which starts nothing.
        requestCode = inBundle.getInt("BUNDLE_REQ_CODE");

        switch (requestCode) {

            case 1:
                capSignImageCheckPermission();
                break;

            case 2:
                imgSrc = inBundle.getString("BUNDLE_IMG_SRC");
                if (!StringUtil.isEmpty(imgSrc)) {
                    // The client is installed before loadSignPage posts the load, so
                    // onPageFinished sees that load; with an empty imgSrc the page loads without a
                    // prefilled image.
                    contentWebView.setWebViewClient(new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {

                            if (url.equalsIgnoreCase("file:///android_asset/SignImgPages/signSetting.html")) {
                                // Passes the stored image into the page's revertScreenCallBack
                                // only after signSetting.html has finished loading; other URLs are
                                // ignored.
                                contentWebView.loadUrl("javascript:revertScreenCallBack('" + imgSrc + "')");
                            }
                        }
                    });
                }
                loadSignPage();
                break;
            case 4:
                // Code 4 only stores the two extras; this branch loads no page.
                imgSrc = inBundle.getString("BUNDLE_IMG_SRC");
                distinguishContent = inBundle.getString("BUNDLE_DISTINGUISH_CONTENET");
                break;

            default:
                break;
        }
    }

    private void capSignImageCheckPermission() {
        // 6.0及以上需动态申请相机权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // 256 is the request code that onRequestPermissionsResult matches to resume
                // capture.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 256);
            } else {
                capSignImage();
            }
        } else {
            capSignImage();
        }
    }

    private void capSignImage() {
        Intent capSignImgIntent = new Intent();
        capSignImgIntent.setClass(SignetSealApiActivity.this,
                CaptureSignActivity.class);
        // 0x00000011 (17) is the code that onActivityResult matches to read the capture result.
        SignetSealApiActivity.this.startActivityForResult(capSignImgIntent,
                0x00000011);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 256:
                // 0 is PackageManager.PERMISSION_GRANTED; an empty grantResults array, as with an
                // interrupted request, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    capSignImage();
                } else {
                    exceptionBack("no camera permission");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 256) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                capSignImage();
            } else {
                // Permission request was denied.
                exceptionBack("no camera permission");
            }
        }
        if (requestCode == 0x00000011) {
            // 18 carries the captured image in BUNDLE_KEY_SIGN_IMAGE, 19 means the user cancelled,
            // and any other code is reported as an error using BUNDLE_KEY_EXCEPTION_MSG.
            switch (resultCode) {
                case 18:
                    String signImageSrc = data.getStringExtra("BUNDLE_KEY_SIGN_IMAGE");

                    successBack(signImageSrc);
                    break;
                case 19:
                    userCancelBack();
                    break;
                default:
                    String exceptionMsg = data.getStringExtra("BUNDLE_KEY_EXCEPTION_MSG");
                    userCancelException(exceptionMsg);
            }
        }
    }

    /**
     * intercept key action back
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A back press reports cancellation to the callback and finishes before the default
            // key handling runs.
            userCancelBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void userCancelException(String userCancelException) {
        SealResult result = new SealResult();
        result.setSignImageSrc("");
        // Shares the error code 0x12200000 with exceptionBack; the message is the capture screen's
        // text behind a fixed prefix.
        result.setErrCode("0x12200000");
        result.setErrMsg("异常 : " + userCancelException);

        baseCallBack.onSignetResult(result);
        finish();
    }

    private void successBack(String signImageSrc) {
        SealResult result = new SealResult();
        result.setSignImageSrc(signImageSrc);
        result.setErrCode("0x00000000");
        result.setErrMsg("成功");

        baseCallBack.onSignetResult(result);
        finish();
    }

    private void userCancelBack() {
        SealResult result = new SealResult();
        result.setSignImageSrc("");
        result.setErrCode("0x11000001");
        result.setErrMsg("用户取消操作");

        baseCallBack.onSignetResult(result);
        finish();
    }

    private void exceptionBack(String exceptionMsg) {
        SealResult result = new SealResult();
        result.setErrCode("0x12200000");
        result.setErrMsg("为正确使用功能,请开启相机权限");

        baseCallBack.onSignetResult(result);
        finish();
    }

    private void loadSignPage() {
        // Posting defers the load to the UI thread's queue, so it runs after onCreate has
        // finished, including the client setup for code 2.
        contentWebView.post(new Runnable() {
            @Override
            public void run() {
                contentWebView.loadUrl("file:///android_asset/SignImgPages/signSetting.html");
            }
        });
    }

    private void initView(ViewGroup vg) {
        if (vg != null) {
            // If the layout has several WebView children, the last one found is kept.
            for (int i = 0; i < vg.getChildCount(); i++) {
                View v = vg.getChildAt(i);
                if (v instanceof WebView) {
                    contentWebView = (WebView) v;
                }
            }
        }
    }

    /**
     * Called from page script; namespace is not inspected, callerName is matched
     * case-insensitively, and unknown names are ignored.
     */
    @JavascriptInterface
    @Override
    public void transmit(String namespace, String callerName, final String args) {
        if (callerName.equalsIgnoreCase("updatepersonalseal")) {

            SealResult result = new SealResult();
            // Strips the data-URL prefix, so "data:image/png;base64,iVBOR..." becomes "iVBOR...",
            // plain Base64 for the caller.
            result.setSignImageSrc(args.replaceAll("data:image/png;base64,", ""));
            result.setErrCode("0x00000000");
            result.setErrMsg("成功");

            baseCallBack.onSignetResult(result);
            finish();
        } else if (callerName.equalsIgnoreCase("showToast")) {
            Toast.makeText(this, args, Toast.LENGTH_LONG).show();
        } else if (callerName.equalsIgnoreCase("userCancel")) {
            userCancelBack();
        }
    }

}
