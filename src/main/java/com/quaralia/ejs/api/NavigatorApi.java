/*
 * Handles JavaScript bridge calls that change the page's native navigation bar, search bar and
 * status bar. callMethod sends a method name to one of sixteen handlers, and provideMethodNames
 * lists the same sixteen names. Each handler reads options from the JSON argument, falling back to
 * defaults, and changes views through the fragment's nav bar control or its FrmSearchBar. Handlers
 * that wait for later taps store the callback's port under an event key such as "OnClickNbRight0"
 * in the loader control. They remove that key again when the element is hidden, so native events
 * keep flowing back to the right JavaScript callback.
 */
package com.quaralia.ejs.api;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.quaralia.core.util.common.JsonUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.service.IEjsRightBtnProvider;
import com.quaralia.ejs.view.IEJSFragment;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.ui.baseactivity.control.FrmSearchBar;
import com.quaralia.ui.baseactivity.control.INbControl;
import com.quaralia.ui.baseactivity.control.NbControl_Search;
import com.quaralia.ui.widget.segbar.ActionBarSeg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航栏操作API 包括title，left，right，back 以及 搜索Bar相关
 *
 */
public class NavigatorApi implements IBridgeImpl {
    public static String RegisterName = "navigator";
    /**
     * Looked up once, when the class loads, through getNullable, so it can be null; setRightBtn
     * checks for null before calling it.
     */
    private static final IEjsRightBtnProvider iEjsRightBtnProvider = EpointServiceLoader.getNullable(IEjsRightBtnProvider.class);

    /**
     * 隐藏整个导航
     *
     * @param webLoader
     * @param webView
     * @param argument
     * @param callback
     */
    public void hide(IEJSFragment webLoader, EJSWebView webView, JSONObject argument, Callback callback) {
        // Pages without a native nav bar control get "设置失败" and no view changes; the other nav bar
        // handlers start with the same guard.
        INbControl iNbControl =webLoader.getPageControl().getNbBar();
        if (iNbControl == null) {
            callback.applyFail("设置失败");
            return;
        }
        iNbControl.hide();
        callback.applySuccess();
    }


    /**
     * 显示整个导航
     *
     * @param webLoader
     * @param webView
     * @param argument
     * @param callback
     */
    public void show(IEJSFragment webLoader, EJSWebView webView, JSONObject argument, Callback callback) {
        INbControl iNbControl =webLoader.getPageControl().getNbBar();
        if (iNbControl == null) {
            callback.applyFail("设置失败");
            return;
        }
        iNbControl.show();
        // After the bar is shown, passes false to reserveStatusbar, as hideSearchBar also does;
        // hide makes no such call.
        webLoader.reserveStatusbar(false);
        callback.applySuccess();
    }

    /**
     * 隐藏搜索栏
     *
     * @param webLoader
     * @param webView
     * @param argument
     * @param callback
     */
    @Deprecated
    public void hideSearchBar(IEJSFragment webLoader, EJSWebView webView, JSONObject argument, Callback callback) {
        FrmSearchBar searchBar =webLoader.getSearchBar();
        if (searchBar == null) {
            callback.applyFail("设置失败");
            return;
        }
        searchBar.hideSearch();
        webLoader.reserveStatusbar(false);
        // Removes the "OnSearch" port that showSearchBar registers, so search events stop reaching
        // this page's callback.
        webLoader.getWebloaderControl().removePort("OnSearch");
        callback.applySuccess();
    }


    /**
     * 显示搜索栏
     *
     * @param webLoader
     * @param webView
     * @param argument
     * @param callback
     */
    @Deprecated
    public void showSearchBar(IEJSFragment webLoader, EJSWebView webView, JSONObject argument, Callback callback) {
        FrmSearchBar searchBar =webLoader.getSearchBar();
        if (searchBar == null) {
            callback.applyFail("设置失败");
            return;
        }
        searchBar.showSearch();
        // On this path the callback is stored as the "OnSearch" port and never completed with
        // applySuccess, so it stays open for later search events.
        webLoader.getWebloaderControl().addPort("OnSearch", callback.getPort());
    }


    /**
     * 隐藏返回键
     *
     * @param webLoader
     * @param webView
     * @param argument
     * @param callback
     */
    public void hideBackBtn(IEJSFragment webLoader, EJSWebView webView, JSONObject argument, Callback callback) {
        INbControl iNbControl =webLoader.getPageControl().getNbBar();
        if (iNbControl == null) {
            callback.applyFail("设置失败");
            return;
        }
        iNbControl.hideNbBack();
        callback.applySuccess();
    }

    /**
     * 监听系统后退键
     *
     * @param webLoader
     * @param webView
     * @param argument
     * @param callback
     */
    public void hookSysBack(IEJSFragment webLoader, EJSWebView webView, JSONObject argument, Callback callback) {
        try {
            // Adds "port" and "key" to the caller's argument object and passes it on, with the
            // same callback, to EventApi.registerEvent. Unlike hookBackBtn, this handler needs no
            // nav bar. If put throws, the exception text is sent back through applyFail.
            argument.put("port", callback.getPort());
            argument.put("key", "OnClickBack");
            EventApi.registerEvent(webLoader, webView, argument, callback);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.applyFail(e.toString());
        }
    }

    /**
     * 监听导航栏返回键
     *
     * @param webLoader
     * @param webView
     * @param argument
     * @param callback
     */
    public void hookBackBtn(IEJSFragment webLoader, EJSWebView webView, JSONObject argument, Callback callback) {
        // Same delegation as hookSysBack but with key "OnClickNbBack", and only after confirming
        // the nav bar control exists.
        INbControl iNbControl =webLoader.getPageControl().getNbBar();
        if (iNbControl == null) {
            callback.applyFail("设置失败");
            return;
        }
        try {
            argument.put("port", callback.getPort());
            argument.put("key", "OnClickNbBack");
            EventApi.registerEvent(webLoader, webView, argument, callback);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.applyFail(e.toString());
        }
    }


    /**
     * 设置title
     *
     * @param webLoader
     * @param webView
     * @param argument
     * @param callback
     */
    public void setTitle(IEJSFragment webLoader, EJSWebView webView, JSONObject argument, Callback callback) {
        INbControl iNbControl =webLoader.getPageControl().getNbBar();
        if (iNbControl == null) {
            callback.applyFail("设置失败");
            return;
        }
        // A missing title or subtitle reads as "". Only "1" makes the title clickable, and any
        // direction other than "bottom" picks the up arrow. Example:
        // {"title":"A","clickable":"1","direction":"top"} gives a clickable title with the up
        // arrow and registers "OnClickNbTitle".
        String title = argument.optString("title");
        String subTitle = argument.optString("subTitle");
        boolean titleClickable = "1".equals(argument.optString("clickable", "0"));
        String direction = argument.optString("direction", "bottom");

        // Clears any custom title views, such as a segment bar from setMultiTitle, and shows the
        // plain title parent again, so a page can switch from a multi-title back to a single
        // title.
        iNbControl.getViewHolder().nbCustomTitleLayout.removeAllViews();
        iNbControl.getViewHolder().titleParent.setVisibility(View.VISIBLE);
        iNbControl.setNbTitle(title, subTitle);
        if ("bottom".equals(direction)) {
            iNbControl.setTitleClickable(titleClickable, R.mipmap.img_arrow2_black_down);
        } else {
            iNbControl.setTitleClickable(titleClickable, R.mipmap.img_arrow2_black_up);
        }

        // 根据点击事件
        if (titleClickable) {
            webLoader.getWebloaderControl().addPort("OnClickNbTitle", callback.getPort());
        } else {
            webLoader.getWebloaderControl().removePort("OnClickNbTitle");
        }
    }


    /**
     * 设置多分段的title
     *
     * @param webLoader
     * @param webView
     * @param argument
     * @param callback
     */
    public void setMultiTitle(IEJSFragment webLoader, EJSWebView webView, JSONObject argument, Callback callback) {
        INbControl iNbControl =webLoader.getPageControl().getNbBar();
        if (iNbControl == null) {
            callback.applyFail("设置失败");
            return;
        }
        // titleWidth is read as a string, and parse2int below gets 90 as its second argument.
        String[] titles = JsonUtil.parseJSONArray(argument.optJSONArray("titles"), null);
        String titleWidth = argument.optString("titleWidth");
        // Registers "OnClickNbTitle" unconditionally. It hides the single-title arrow and removes
        // earlier custom views, so repeated calls replace the segment bar instead of stacking new
        // ones.
        webLoader.getWebloaderControl().addPort("OnClickNbTitle", callback.getPort());
        iNbControl.getViewHolder().ivTitleArrow.setVisibility(View.GONE);
        iNbControl.getViewHolder().nbCustomTitleLayout.removeAllViews();
        iNbControl.addNbCustomTitleView(
                new ActionBarSeg(webLoader.getPageControl().getActivity(), titles, new ActionBarSeg.SegActionCallBack() {
                    @Override
                    public void segAction(int positon) {
                        // Sends the tapped segment's index to autoCallbackEvent.onClickNbTitle,
                        // the same title event whose port was registered above.
                        webLoader.getWebloaderControl().autoCallbackEvent.onClickNbTitle(positon);
                    }
                }).setButtonWidthPX(StringUtil.parse2int(titleWidth, 90)).create());
    }


    /**
     * 设置导航右侧按钮
     *
     * @param webLoader
     * @param webView
     * @param argument
     * @param callback
     */
    public void setRightBtn(IEJSFragment webLoader, EJSWebView webView, JSONObject argument, Callback callback) {
        INbControl control =webLoader.getPageControl().getNbBar();
        if (control == null) {
            callback.applyFail("设置失败");
            return;
        }
        // which picks a right-hand slot and defaults to 0. Negative values fail here. The upper
        // bound is checked later, against the array each branch uses.
        int which = argument.optInt("which", 0);
        if (which < 0) {
            callback.applyFail("设置失败");
            return;
        }
        // When the page URL parses as an Epth5UriBean and, lowercased, contains "mini", the method
        // returns early. It changes no views and never calls the callback.
        if(Epth5UriBean.parse(webLoader.getEJSBean().pageUrl) != null
                && webLoader.getEJSBean().pageUrl.toLowerCase().contains("mini")){
            return;
        }
        // The button is shown unless isShow is exactly "0", so a missing key (read as "") counts
        // as show.
        boolean isShow = !"0".equals(argument.optString("isShow"));
        String iconText = argument.optString("text");
        String imageUrl = argument.optString("imageUrl");
        int btnWidth = argument.optInt("btnWidth", 0);
        int isImageAlwaysOriginal = argument.optInt("isImageAlwaysOriginal", 0);
        String textColor = argument.optString("textColor");
        INbControl.ViewHolder viewHolder = control.getViewHolder();
        // A non-empty imageUrl takes priority over text; text is used only when no image URL is
        // given.
        if (isShow) {
            if (!TextUtils.isEmpty(imageUrl)) {
                if(which >= viewHolder.nbRightIvs.length) {
                    callback.applyFail("设置失败");
                    return;
                }
                // Both the image and text views of the slot are hidden before loading. The color
                // filter is cleared only when isImageAlwaysOriginal is 1, so otherwise an existing
                // tint stays on the loaded image.
                viewHolder.nbRightIvs[which].setVisibility(View.INVISIBLE);
                viewHolder.nbRightTvs[which].setVisibility(View.INVISIBLE);
                if (isImageAlwaysOriginal == 1) {
                    viewHolder.nbRightIvs[which].clearColorFilter();
                }
                // 设置按钮宽度
                if (btnWidth != 0) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.nbRightIvs[which]
                            .getLayoutParams();
                    layoutParams.width = btnWidth;
                }
                // Glide loads the image in the background, tied to the image view, and the view is
                // made visible straight away rather than after loading ends.
                Glide.with(viewHolder.nbRightIvs[which]).load(imageUrl).into(viewHolder.nbRightIvs[which]);
                viewHolder.nbRightIvs[which].setVisibility(View.VISIBLE);
                // The provider hook runs only when both the Epth5 right-hand view and the provider
                // exist. It gets that view's more icon together with the newly set button.
                if(webLoader.getEpth5NavRightView() != null && iEjsRightBtnProvider != null){
                    iEjsRightBtnProvider.onRightControlBtn(webLoader.getEpth5NavRightView().getMoreIv(),viewHolder.nbRightIvs[which]);
                }
            } else {
                if(which >= viewHolder.nbRightTvs.length) {
                    callback.applyFail("设置失败");
                    return;
                }
                viewHolder.nbRightIvs[which].setVisibility(View.INVISIBLE);
                viewHolder.nbRightTvs[which].setVisibility(View.VISIBLE);
                viewHolder.nbRightTvs[which].setText(iconText);
                if (!TextUtils.isEmpty(textColor)) {
                    // Hex digits without a prefix gain a '#'. For example, "ff0000" becomes
                    // "#ff0000", while "#ff0000" and non-hex names pass to Color.parseColor
                    // unchanged.
                    if (!textColor.startsWith("#") && textColor.matches("[0-9a-fA-F]+")) {
                        textColor = "#" + textColor;
                    }
                    viewHolder.nbRightTvs[which].setTextColor(Color.parseColor(textColor));
                }
            }
            // Each slot has its own event key, so which=2 registers the callback under
            // "OnClickNbRight2" and leaves the other slots' listeners alone.
            webLoader.getWebloaderControl().addPort("OnClickNbRight" + which, callback.getPort());
        } else {
            // On hide, each array is bounds-checked separately. An index past both arrays still
            // removes its port.
            if(which < viewHolder.nbRightTvs.length) {
                viewHolder.nbRightTvs[which].setVisibility(View.INVISIBLE);
            }
            if(which < viewHolder.nbRightIvs.length) {
                viewHolder.nbRightIvs[which].setVisibility(View.INVISIBLE);
            }
            webLoader.getWebloaderControl().removePort("OnClickNbRight" + which);
        }
    }

    /**
     * 设置导航左侧按钮
     *
     * @param webLoader
     * @param webView
     * @param argument
     * @param callback
     */
    public void setLeftBtn(IEJSFragment webLoader, EJSWebView webView, JSONObject argument, Callback callback) {
        INbControl iNbControl =webLoader.getPageControl().getNbBar();
        if (iNbControl == null) {
            callback.applyFail("设置失败");
            return;
        }
        // The same show rule as setRightBtn applies. The arrow appears only for isShowArrow "1",
        // and direction follows the same bottom/up rule as setTitle.
        boolean isShow = !"0".equals(argument.optString("isShow"));
        String iconText = argument.optString("text");
        String imageUrl = argument.optString("imageUrl");
        boolean isShowArrow = "1".equals(argument.optString("isShowArrow", "0"));
        String direction = argument.optString("direction", "bottom");
        INbControl.ViewHolder viewHolder = iNbControl.getViewHolder();
        if (isShow) {
            // The image path hides the text views and loads into nbLeftIv2 only if that view
            // exists; nbLeftTv1 is used without a null check. Without nbLeftIv2 nothing becomes
            // visible, yet the port is still registered below.
            if (!TextUtils.isEmpty(imageUrl)) {
                if(viewHolder.nbLeftTv2!=null) {
                    viewHolder.nbLeftTv2.setVisibility(View.GONE);
                }
                viewHolder.nbLeftTv1.setVisibility(View.GONE);
                if(viewHolder.nbLeftIv2!=null) {
                    viewHolder.nbLeftIv2.setVisibility(View.GONE);
                    Glide.with(viewHolder.nbLeftIv2).load(imageUrl).into(viewHolder.nbLeftIv2);
                    viewHolder.nbLeftIv2.setVisibility(View.VISIBLE);
                }
            } else {
                if (viewHolder.nbLeftIv2 != null) {
                    viewHolder.nbLeftIv2.setVisibility(View.GONE);
                }
                // Arrow mode shows the text in nbLeftTv1 with the arrow drawable and hides the nav
                // bar's back button. The non-arrow and hide branches leave the back button as it
                // was.
                if (isShowArrow) {
                    // 隐藏返回键
                    viewHolder.nbBack.setVisibility(View.GONE);
                    viewHolder.nbLeftTv1.setText(iconText);
                    if ("bottom".equals(direction)) {
                        viewHolder.nbLeftTv1.setDrawable(R.mipmap.img_arrow_blue_down, 3);
                    } else {
                        viewHolder.nbLeftTv1.setDrawable(R.mipmap.img_arrow_blue_up, 3);
                    }
                    viewHolder.nbLeftTv1.setVisibility(View.VISIBLE);
                } else {
                    // Plain text without an arrow goes to nbLeftTv2 and is skipped silently when
                    // that view does not exist.
                    if (viewHolder.nbLeftTv2 != null) {
                        viewHolder.nbLeftTv2.setVisibility(View.VISIBLE);
                        viewHolder.nbLeftTv2.setText(iconText);
                    }
                }
            }
            // The callback stays open as the "OnClickNbLeft" port, and applySuccess is never
            // called on the show path.
            webLoader.getWebloaderControl().addPort("OnClickNbLeft", callback.getPort());
        } else {
            if(viewHolder.nbLeftTv2!=null) {
                viewHolder.nbLeftTv2.setVisibility(View.GONE);
            }
            if(viewHolder.nbLeftIv2!=null){
                viewHolder.nbLeftIv2.setVisibility(View.GONE);
            }
            viewHolder.nbLeftTv1.setVisibility(View.GONE);
            webLoader.getWebloaderControl().removePort("OnClickNbLeft");
        }
    }


    /**
     * 设置搜所框文字
     *
     * @param webLoader
     * @param argument
     * @param callback
     */
    public void setSearchWord(IEJSFragment webLoader, EJSWebView webView, JSONObject argument, Callback callback) {
        // A nav bar that is itself a NbControl_Search gets priority: its keyword field is set and
        // the method returns. Otherwise the separate search bar is used. Failure is reported only
        // when neither exists.
        String searchWord = argument.optString("keyword");
        NbControl_Search nbControl_search = null;
        if(webLoader.getPageControl().getNbBar() instanceof NbControl_Search){
            nbControl_search = (NbControl_Search)webLoader.getPageControl().getNbBar();
        }
        if(nbControl_search != null){
            ((NbControl_Search)webLoader.getPageControl().getNbBar()).etKeyWord.setText(searchWord);
            callback.applySuccess();
            return;
        }
        if(webLoader.getSearchBar() != null){
            webLoader.getSearchBar().etKeyWord.setText(searchWord);
            callback.applySuccess();
        }
        if(nbControl_search == null && webLoader.getSearchBar() == null){
            callback.applyFail("设置失败");
        }
    }

    /**
     * 获取搜索框文字
     *
     * @param webLoader
     * @param argument
     * @param callback
     */
    public void getSearchWord(IEJSFragment webLoader, EJSWebView webView, JSONObject argument, Callback callback) {
        INbControl iNbControl =webLoader.getPageControl().getNbBar();
        // Starts as "", so the call succeeds with an empty keyword even when the page has no
        // search field. The nav bar search control is read last, so its text wins when both exist.
        String searchWord = "";
        if(webLoader.getSearchBar() != null){
            searchWord = webLoader.getSearchBar().etKeyWord.getText().toString();
        }
        if(iNbControl instanceof NbControl_Search){
            searchWord = ((NbControl_Search)webLoader.getPageControl().getNbBar()).etKeyWord.getText().toString();
        }
        // The result always has exactly one entry, "keyword", and this handler never calls
        // applyFail.
        Map<String,Object> resultData = new HashMap<>();
        resultData.put("keyword",searchWord);
        callback.applySuccess(resultData);
    }

    /**
     * 显示状态栏
     *
     * @param webLoader
     * @param argument
     * @param callback
     */
    public void showStatusBar(IEJSFragment webLoader, EJSWebView webView, JSONObject argument, Callback callback) {
        DeviceUtil.setStatusBarVisibility(webLoader.getPageControl().getActivity(),true);
        callback.applySuccess();
    }

    /**
     * 隐藏状态栏
     *
     * @param webLoader
     * @param argument
     * @param callback
     */
    public void hideStatusBar(IEJSFragment webLoader, EJSWebView webView, JSONObject argument, Callback callback) {
        DeviceUtil.setStatusBarVisibility(webLoader.getPageControl().getActivity(),false);
        callback.applySuccess();
    }

    /**
     * 设置搜索框
     *
     * @param webLoader
     * @param argument
     * @param callback
     */
    public void setSearchBar(IEJSFragment webLoader, EJSWebView webView, JSONObject argument, Callback callback) {
        // Settings go to the nav bar search control when the nav bar is one. Otherwise they go to
        // the fragment's FrmSearchBar, and a new one is built from the page control when the
        // fragment has none.
        NbControl_Search nbControl_search = null;
        if(webLoader.getPageControl().getNbBar() instanceof NbControl_Search){
            nbControl_search = (NbControl_Search)webLoader.getPageControl().getNbBar();
        }
        FrmSearchBar searchBar = webLoader.getSearchBar();
        if(searchBar == null){
            searchBar = new FrmSearchBar(webLoader.getPageControl());
        }
        // Only 1 shows and 0 hides. Any other value, including a non-numeric one (read as -1),
        // leaves visibility unchanged. isShow and hideBottomLine are ignored when the nav bar is a
        // search control.
        if(argument.has("isShow")) {
            int isShow = argument.optInt("isShow", -1);
            if (nbControl_search == null) {
                if (isShow == 1) {
                    searchBar.showSearch();
                } else if (isShow == 0) {
                    searchBar.hideSearch();
                }
            }
        }
        if(argument.has("keyword")) {
            String keyword = argument.optString("keyword");
            if (nbControl_search == null) {
                searchBar.etKeyWord.setText(keyword);
            } else {
                nbControl_search.etKeyWord.setText(keyword);
            }
        }
        if(argument.has("placeholder")) {
            String placeholder = argument.optString("placeholder");
            if (nbControl_search == null) {
                searchBar.etKeyWord.setHint(placeholder);
            } else {
                nbControl_search.etKeyWord.setHint(placeholder);
            }
        }
        if(argument.has("hideBottomLine") && TextUtils.equals("1",argument.optString("hideBottomLine"))) {
            if (nbControl_search == null) {
                searchBar.hideLine();
            }
        }
        // isSearchable defaults to 0 and only affects FrmSearchBar. With 1, the field becomes
        // editable, the clear icon uses the search bar as its click listener, and "OnClickSearch"
        // is swapped for "OnSearch" so typed searches reach the callback.
        int isSearchable = argument.optInt("isSearchable",0);
        if(nbControl_search == null){
            if(isSearchable == 1){
                searchBar.etKeyWord.setOnClickListener(null);
                searchBar.etKeyWord.setFocusable(true);
                searchBar.etKeyWord.setFocusableInTouchMode(true);
                searchBar.ivClear.setOnClickListener(searchBar);
                webLoader.getWebloaderControl().removePort("OnClickSearch");
                webLoader.getWebloaderControl().addPort("OnSearch", callback.getPort());
            }else{
                // Copied into a final local because the anonymous listener must capture an
                // effectively final variable, and searchBar is reassigned above.
                final FrmSearchBar finalSearchBar = searchBar;
                searchBar.setOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String,Object> resultData = new HashMap<>();
                        // Tells the page which view was tapped: isShowSpeech is "1" when the tap
                        // came from ivClear and "0" for any other view, such as the keyword field.
                        boolean showSpeech = v == finalSearchBar.ivClear;
                        resultData.put("isShowSpeech", showSpeech ? "1" : "0");
                        webLoader.getWebloaderControl().autoCallbackEvent.onClickSearch(resultData);
                    }
                });
                // In non-searchable mode the field behaves like a button, and taps are delivered
                // through the "OnClickSearch" port.
                webLoader.getWebloaderControl().addPort("OnClickSearch", callback.getPort());
            }
        }else {
            // applySuccess runs only when a nav bar search control is used. In the FrmSearchBar
            // branches the callback stays open as a port instead.
            callback.applySuccess();
        }
    }



    @Override
    public void callMethod(String method, IEJSFragment webLoader, EJSWebView webView, JSONObject argument, Callback callback) {
        // Unknown method names reach default and return without using the callback, so the
        // JavaScript caller gets no reply. Every case here should also appear in
        // provideMethodNames.
        switch (method)
        {
        case "hide":
            hide(webLoader, webView, argument, callback);
            break;
        case "show":
            show(webLoader, webView, argument, callback);
            break;
        case "hideSearchBar":
            hideSearchBar(webLoader, webView, argument, callback);
            break;
        case "showSearchBar":
            showSearchBar(webLoader, webView, argument, callback);
            break;
        case "hideBackBtn":
            hideBackBtn(webLoader, webView, argument, callback);
            break;
        case "hookSysBack":
            hookSysBack(webLoader, webView, argument, callback);
            break;
        case "hookBackBtn":
            hookBackBtn(webLoader, webView, argument, callback);
            break;
        case "setTitle":
            setTitle(webLoader, webView, argument, callback);
            break;
        case "setMultiTitle":
            setMultiTitle(webLoader, webView, argument, callback);
            break;
        case "setRightBtn":
            setRightBtn(webLoader, webView, argument, callback);
            break;
        case "setLeftBtn":
            setLeftBtn(webLoader, webView, argument, callback);
            break;
        case "setSearchWord":
            setSearchWord(webLoader, webView, argument, callback);
            break;
        case "getSearchWord":
            getSearchWord(webLoader, webView, argument, callback);
            break;
        case "showStatusBar":
            showStatusBar(webLoader, webView, argument, callback);
            break;
        case "hideStatusBar":
            hideStatusBar(webLoader, webView, argument, callback);
            break;
        case "setSearchBar":
            setSearchBar(webLoader, webView, argument, callback);
            break;
        default:
            break;
        }
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        // Lists the same sixteen names, in the same order, as the cases in callMethod; a new
        // handler needs an entry in both places.
        ArrayList<String> methodNames = new ArrayList<>();
        methodNames.add("hide");
        methodNames.add("show");
        methodNames.add("hideSearchBar");
        methodNames.add("showSearchBar");
        methodNames.add("hideBackBtn");
        methodNames.add("hookSysBack");
        methodNames.add("hookBackBtn");
        methodNames.add("setTitle");
        methodNames.add("setMultiTitle");
        methodNames.add("setRightBtn");
        methodNames.add("setLeftBtn");
        methodNames.add("setSearchWord");
        methodNames.add("getSearchWord");
        methodNames.add("showStatusBar");
        methodNames.add("hideStatusBar");
        methodNames.add("setSearchBar");
        return methodNames;
    }
}
