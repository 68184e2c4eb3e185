/*
 * Exposes three JavaScript bridge methods that let a web card page control its big card entrance,
 * its title and its content height. provideMethodNames lists the accepted names, and callMethod
 * sends each exact name to its handler. Each handler first asks the common info provider whether
 * the main activity is alive, and fails the callback with 首页被销毁 if it is not. The calls share
 * state through view tags on the WebCardView. showBigCardEntrance records whether the entrance is
 * shown, and setCardHeight reads that flag. setBigCardTitle stores the title that the entrance
 * click later passes to the big card.
 */
package com.quaralia.app.jsapi;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplBigCardEntranceBinding;
import com.quaralia.app.view.MainActivity;
import com.quaralia.app.widget.card.BigCardView;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.IEJSFragment;
import com.quaralia.ejs.view.cardview.WebCardView;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.widget.card.CardView;
import com.quaralia.ui.widget.card.ICardView;
import com.quaralia.workplatform.util.WplDelegatorUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 设置大卡的接口
 */
public class BigCardEjsApi implements IBridgeImpl {
    /**
     * Module name string for this bridge; it is public and non-final, so other code can reassign
     * it.
     */
    public static String RegisterName = "basicCard";
    /**
     * Resolved once per instance and used by all three handlers for the main activity alive check.
     */
    private final ICommonInfoProvider mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);

    @Override
    public ArrayList<String> provideMethodNames() {
        // Each name added here must equal a case label in callMethod, or the bridge accepts it but
        // nothing runs.
        ArrayList<String> methodNames = new ArrayList<>();

        //1.终端本地调用展示大卡入口（样式、图标样式）
        methodNames.add("showBigCardEntrance");
        //2.setBigCardTitle
        methodNames.add("setBigCardTitle");
        //3.setCardHeight
        methodNames.add("setCardHeight");
        return methodNames;
    }

    @Override
    public void callMethod(String methodName, IEJSFragment ejsFragment, @Nullable EJSWebView webview, JSONObject jsonObject, @Nullable Callback callback) {
        // Matching is by exact string; an unknown name falls to default and no callback fires at
        // all.
        switch (methodName) {
            case "showBigCardEntrance":
                showBigCardEntrance(ejsFragment, webview, jsonObject, callback);
                break;
            case "setBigCardTitle":
                setBigCardTitle(ejsFragment, webview, jsonObject, callback);
                break;
            case "setCardHeight":
                setCardHeight(ejsFragment, webview, jsonObject, callback);
                break;
            default:
                break;
        }
    }

    /**
     * 1.终端本地调用展示大卡入口（样式、图标样式）
     *
     * @param jsonObject 参数信息
     *                   {
     *                   "showEntrance": false,
     *                   "bgColor": "#FFFFFF",
     *                   "icon": ""
     *                   }
     */
    public void showBigCardEntrance(IEJSFragment ejsFragment, EJSWebView webView, JSONObject jsonObject, @Nullable final Callback callback) {
        if (!mCommonInfoProvider.isMainActivityAlive()) {
            if (null != callback) {
                callback.applyFail("首页被销毁");
            }

            return;
        }
        if (null != webView) {
            // The method reference is passed as a supplier, so toString only runs if the logger
            // evaluates it; a null webView is skipped.
            EpointLogger.d(webView::toString);
        }

        boolean showEntrance;
        String bgColor;
        String icon;
        // Only a WebCardView has the footer this method edits; any other card type changes nothing
        // and fails with 设置失败.
        ICardView cardView = ejsFragment.getCardView();
        if (cardView instanceof WebCardView) {
            WebCardView webCardView = (WebCardView) cardView;
            // 是否需要展示大卡入口
            showEntrance = jsonObject.optBoolean("showEntrance", true);
            // 入口背景色
            bgColor = jsonObject.optString("bgColor", "#FFFFFF");
            // 入口展开样式
            icon = jsonObject.optString("icon", "");

            CardView.HoriViewHolder footerViewHolder = webCardView.getFooterViewHolder();
            // These four footer controls are hidden whether or not the entrance is shown.
            // INVISIBLE keeps their layout space, unlike GONE.
            footerViewHolder.qbtnLeft2.setVisibility(View.INVISIBLE);
            footerViewHolder.qbtnRight2.setVisibility(View.INVISIBLE);
            footerViewHolder.qivLeft1.setVisibility(View.INVISIBLE);
            footerViewHolder.qivRight1.setVisibility(View.INVISIBLE);

            // Stored as a Boolean so setCardHeight can tell whether to add the footer height to
            // the content height.
            webCardView.setTag(R.id.card_view_show_big_card_entrance, showEntrance);
            if (showEntrance) {
                // An entrance added by an earlier call is removed first, so only one is shown.
                for (int i = footerViewHolder.rlRoot.getChildCount() - 1; i >= 0; i--) {
                    View child = footerViewHolder.rlRoot.getChildAt(i);
                    if (null != child.getTag(R.id.card_view_show_big_card_entrance)) {
                        footerViewHolder.rlRoot.removeView(child);
                    }
                }
                // With attachToRoot true, the inflated entrance is added straight into rlRoot.
                WplBigCardEntranceBinding mBinding = WplBigCardEntranceBinding.inflate(LayoutInflater.from(webCardView.getContext()), footerViewHolder.rlRoot, true);
                // This tag is what the removal loop above looks for on a later call.
                mBinding.getRoot().setTag(R.id.card_view_show_big_card_entrance, Boolean.TRUE);
                footerViewHolder.setVisibility(View.VISIBLE);
                try {
                    // Color.parseColor throws IllegalArgumentException for an unknown string such
                    // as "#12". It is caught here, so the background keeps its layout default and
                    // the icon and click setup still run.
                    mBinding.flBigCardEntranceContainer.setBackgroundColor(Color.parseColor(bgColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 入口展开样式
                if (TextUtils.isEmpty(icon)) {
                    // An empty or missing icon falls back to the bundled pull-down image;
                    // otherwise the image delegator loads the given icon.
                    mBinding.ivCardPullDown.setImageResource(R.mipmap.img_nav_pulldown);
                } else {
                    WplDelegatorUtil.INSTANCE.getImageDelegator().loadImage(mBinding.ivCardPullDown, icon, mBinding.ivCardPullDown);
                }

                mBinding.flBigCardEntranceContainer.setOnClickListener(view -> {
                    // The activity is looked up when the click happens, not when the entrance is
                    // set up, so nothing happens if it is no longer a MainActivity.
                    Activity mainActivity = ejsFragment.getPageControl().getActivity();
                    if (mainActivity instanceof MainActivity) {
                        BigCardView bigCardView = ((MainActivity) mainActivity).getBcv();
                        if (null != bigCardView) {
                            bigCardView.show(webCardView);

                            // 大卡标题
                            Object cardTitle = webCardView.getTag(R.id.card_view_big_card_title_txt);
                            if (null != cardTitle) {
                                bigCardView.setTitle(cardTitle.toString());
                            }
                        }
                    }
                });
            } else {
                // Any entrance view added earlier stays in rlRoot, but the whole footer is hidden
                // and takes no space.
                footerViewHolder.setVisibility(View.GONE);
            }

            // Success is reported on both branches once the card is a WebCardView.
            if (null != callback) {
                callback.applySuccess();
            }
        } else {
            if (null != callback) {
                callback.applyFail("设置失败");
            }
        }
    }

    /**
     * 2.终端本地调用设置大卡标题
     *
     * @param jsonObject 参数信息
     *                   {
     *                   "text": "大卡标题"
     *                   }
     */
    public void setBigCardTitle(IEJSFragment ejsFragment, EJSWebView webView, JSONObject jsonObject, @Nullable Callback callback) {
        // Same guard as the other handlers: with the main activity gone, nothing is stored and the
        // call fails.
        if (!mCommonInfoProvider.isMainActivityAlive()) {
            if (null != callback) {
                callback.applyFail("首页被销毁");
            }

            return;
        }
        if (null != webView) {
            EpointLogger.d(webView::toString);
        }
        if (null != callback) {
            EpointLogger.d(callback::toString);
        }


        // optString returns an empty string when "text" is missing. An empty title changes nothing
        // and fails with 参数异常.
        String text = jsonObject.optString("text");
        if (!TextUtils.isEmpty(text)) {
            ICardView cardView = ejsFragment.getCardView();
            if (cardView instanceof WebCardView) {
                WebCardView webCardView = (WebCardView) cardView;
                // 设置大卡标题
                webCardView.setTag(R.id.card_view_big_card_title_txt, text);
            }

            // If this card's big card is open right now, the new title is applied live as well.
            Activity mainActivity = ejsFragment.getPageControl().getActivity();
            BigCardView bigCardView = mainActivity instanceof MainActivity ? ((MainActivity) mainActivity).getBcv() : null;
            // When the card is not a WebCardView, the title is not stored, yet a showing big card
            // is still retitled and success is reported.
            if (null != bigCardView && bigCardView.getShowing()) {
                bigCardView.setTitle(text);
            }

            if (null != callback) {
                callback.applySuccess();
            }
        } else {
            if (null != callback) {
                callback.applyFail("参数异常");
            }
        }
    }

    /**
     * 3.终端本地调用设置大卡内容区域高度
     *
     * @param jsonObject 参数信息
     *                   {
     *                   "height": 200
     *                   }
     */
    public void setCardHeight(IEJSFragment ejsFragment, EJSWebView webView, JSONObject jsonObject, @Nullable Callback callback) {
        if (!mCommonInfoProvider.isMainActivityAlive()) {
            if (null != callback) {
                callback.applyFail("首页被销毁");
            }

            return;
        }

        // A missing "height" defaults to -1 and fails with 参数异常. Zero is accepted.
        int height = jsonObject.optInt("height", -1);
        if (height > -1) {
            // The value is treated as dp and converted to pixels with the web view's context. For
            // example, 200 at a screen density of 2 gives roughly 400 px.
            int pxHeight = DensityUtil.dip2px(webView.getContext(), height);

            ICardView cardView = ejsFragment.getCardView();
            // 设置大卡内容区域高度
            if (cardView instanceof WebCardView) {
                WebCardView webCardView = (WebCardView) cardView;
                Object showBigCardEntrance = webCardView.getTag(R.id.card_view_show_big_card_entrance);
                // The flag comes from showBigCardEntrance, and a missing tag counts as false. When
                // it is true, the footer's current pixel height is added, so 400 px content with a
                // 120 px footer sets 520. The footer height is 0 if it has not been laid out yet.
                if (showBigCardEntrance instanceof Boolean && (boolean) showBigCardEntrance) {
                    webCardView.setCardContentHeight(pxHeight + webCardView.getFooterViewHolder().rlRoot.getHeight());
                } else {
                    webCardView.setCardContentHeight(pxHeight);
                }
            }

            // A card that is not a WebCardView ignores the height, but success is still reported.
            if (null != callback) {
                callback.applySuccess();
            }
        } else {
            if (null != callback) {
                callback.applyFail("参数异常");
            }
        }
    }
}
