/*
 * Fills its parent with a nearly transparent linear layout whose single child is a WebView that
 * fills it as well.
 */
package cn.org.bjca.signet.component.seal.view;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class DynamicLayout extends LinearLayout {

    public DynamicLayout(Context context) {
        super(context);
        // init runs once here; each further call adds another WebView.
        init(context);
    }

    public void init(Context context) {
        this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // ARGB value 0x01000000: black with alpha 1 of 255.
        this.setBackgroundColor(0x1000000);

        WebView webview = new WebView(context);
        webview.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(webview);
    }


}
