/*
 * Loads the page given by the thirdUrl extra into the cross_container of the shared cross layout,
 * keeps the move-back control as the layout defines it, and scales page text by the user's saved
 * font size when a page starts loading.
 */
package com.iflytek.cip.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.iflytek.cip.R;
import com.iflytek.cip.customview.slideScroll.XCMoveView;
import com.iflytek.cip.util.CommUtil;
import com.iflytek.croods.cross.core.webcore.SystemWebView;
import com.iflytek.mobilex.hybrid.base.BaseWebActivity;

public class ThirdUrlActivity extends BaseWebActivity{

	private XCMoveView moveiv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cross);
		this.moveiv = (XCMoveView) findViewById(R.id.moveback_iv);
		String thirdUrl = getIntent().getStringExtra("thirdUrl");
		loadUrl(thirdUrl);
	}
    
    @Override
    protected ViewGroup buildWebContainer() {
        // The container comes from activity_cross, so setContentView must run before the base
        // class asks for it.
        return (ViewGroup) findViewById(R.id.cross_container);
    }

    @Override
    protected void onPageStarted(String url) {
        super.onPageStarted(url);
        CommUtil commUtil = CommUtil.getInstance(this);
	    float fontSize = commUtil.getFontSize();
	    // A stored size of 0 keeps the default zoom. Other values are converted by
	    // exchangeFontSize into a percentage.
	    if (fontSize != 0) {
	      ((SystemWebView)mAppView.getView()).getSettings().setTextZoom(commUtil.exchangeFontSize(fontSize));
		}
    }
	
	
}
