/*
 * Serves as an abstract base for main-screen fragments and shapes the navigation bar held by
 * pageControl. It can size a bold title so it stops short of the right-hand icons, or place a
 * pull-down arrow beside a title. It fills the right-hand icons with quick entries and folds any
 * extras into a popup list, turns the left slot into a round avatar, or makes it toggle the
 * hosting activity's drawer. Each method reads the bar views from getNbViewHolder, so later calls
 * rework what earlier ones set up. setNbLeftShowHeader clears the click listeners that
 * showDrawParent installs. Two service providers are looked up when the fragment is constructed:
 * one for login state and user info, one for login checks and page jumps. onReceiveMsg refreshes
 * the avatar for a fixed set of event types.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.quaralia.app.R;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.impl.IMain;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.util.OpenModuleUtil;
import com.quaralia.app.v820.util.ExtensionUtilKt;
import com.quaralia.app.v820.util.ImageUtilV8;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.baseactivity.control.INbControl;
import com.quaralia.ui.util.ViewUtilKt;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.workplatform.service.provider.IWplPageJumpServiceProvider;
import com.quaralia.workplatform.util.WplDelegatorUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseMainFragment extends FrmBaseFragment implements IMain.IDrawerListener {

    /**
     * Source of login state, head image URL and the user-info JSON, used by setNbLeftShowHeader
     * and onReceiveMsg.
     */
    private final ICommonInfoProvider mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
    /**
     * Its loginFilter gates the drawer toggle and any quick entry flagged as needing login; a true
     * result ends the click.
     */
    private final IWplPageJumpServiceProvider iWplPageJumpServiceProvider =
            EpointServiceLoader.get(IWplPageJumpServiceProvider.class);

    public void setFragmentBoldTitle(INbControl controlData, String title) {
        // A null control is ignored, so a fragment without a bar can call this safely.
        if (controlData == null) {
            return;
        }
        setFragmentBoldTitle(controlData.getViewHolder().nbLeftTv1, title);
    }

    public void setFragmentBoldTitle(TextView title, String name) {
        title.setVisibility(View.VISIBLE);
        title.setText(name);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) getResources().getInteger(R.integer.base_title_font_size));
        title.setTextColor(ContextCompat.getColor(EpointUtil.getApplication(), R.color.text_black));
        title.setTypeface(Typeface.DEFAULT_BOLD);

        NbImageView[] nbImageViews = getNbViewHolder().nbRightIvs;
        ViewGroup.LayoutParams params = title.getLayoutParams();
        // The width is capped only when the title sits in a RelativeLayout; other layouts keep
        // their width.
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) params;
            // Scans from the last right-hand icon down to the first and uses the first visible one
            // found. If none is visible, the width is left unchanged.
            for (int i = nbImageViews.length - 1; i >= 0; i--) {
                ImageView imageView = nbImageViews[i];
                if (imageView.getVisibility() == View.VISIBLE) {
                    // Available room is the icon's left edge minus 90dp. getLeft() is 0 until
                    // layout, so the cap only makes sense after the bar has been laid out.
                    int tilLength = imageView.getLeft() - DensityUtil.dp2px(90);
                    Paint paint = new Paint();
                    paint.setTextSize(DensityUtil.sp2px(getResources().getInteger(R.integer.base_title_font_size)));
                    paint.setColor(ContextCompat.getColor(EpointUtil.getApplication(), R.color.white));
                    Rect rect = new Rect();
                    paint.getTextBounds(name, 0, name.length(), rect);
                    // Needed width is the measured text plus 20dp of padding, with the text
                    // measured at the same sp size the title uses. For example, at density 3 with
                    // the icon's left edge at 900px: room = 900 - 270 = 630px; text 300px + 60px =
                    // 360px; width = min(360, 630) = 360px.
                    int titleLength = DensityUtil.dp2px(20) + rect.width();

                    lp.width = Math.min(titleLength, tilLength);
                    title.setLayoutParams(lp);
                    break;
                }
            }
        }
    }

    public void initView() {
        // Requires pageControl to be set; a missing nav bar is skipped.
        INbControl nb = pageControl.getNbBar();
        if (nb != null) {
            nb.setNbBackground(ContextCompat.getColor(EpointUtil.getApplication(), R.color.main_fragment_grey_background));
            nb.hideLine();
            nb.hideNbBack();
        }
    }

    public void addTitleRightDownIcon(int relativeId) {
        INbControl.ViewHolder holder = getNbViewHolder();

        NbImageView nbLeftIv2 = holder.nbLeftIv2;
        // The pull-down arrow reuses the second left image slot and is anchored to the right of
        // the view whose id is given.
        nbLeftIv2.setImageResource(R.mipmap.img_nav_pulldown);
        nbLeftIv2.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams2 = nbLeftIv2.getLayoutParams();
        if (layoutParams2 instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams2;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Horizontal padding of 6dp stands in for the cleared start margin, keeping the arrow
            // off the title while its height fills the bar.
            nbLeftIv2.setPadding(DensityUtil.dp2px(6), 0, DensityUtil.dp2px(6), 0);
            params.leftMargin = 0;
            params.setMarginStart(0);
            params.addRule(RelativeLayout.RIGHT_OF, relativeId);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            nbLeftIv2.clearColorFilter();
            nbLeftIv2.setLayoutParams(params);
        }

        View nbRoot = holder.nbRoot;
        if (nbRoot != null) {
            View nbLeftTv1 = nbRoot.findViewById(relativeId);
            if (nbLeftTv1 instanceof TextView) {
                TextView titleTV = (TextView) nbLeftTv1;
                ViewGroup.LayoutParams layoutParams1 = titleTV.getLayoutParams();
                // The anchor view is also stretched to the full bar height, so the title and the
                // arrow share the same vertical extent.
                layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
                titleTV.setLayoutParams(layoutParams1);
            }
        }
    }

    public void showQuickStart(List<QuickBean> quickEnterList) {
        QuickBean createGroupBean = null;
        // Only the first bean flagged as create-group is looked at. It is removed from the
        // caller's list when the IM setup does not allow groups.
        for (QuickBean bean : quickEnterList) {
            if (bean.isCreateGroup()) {
                createGroupBean = bean;
                break;
            }
        }

        if (createGroupBean != null && !IMAuthUtil.getInstance().enableGroup()) {
            quickEnterList.remove(createGroupBean);
        }

        NbImageView[] nbImageView = getNbViewHolder().nbRightIvs;
        List<QuickBean> moreBean = new ArrayList<>();
        int size = quickEnterList.size();
        // With more than three entries, a show-more bean goes in at index 2, and everything after
        // it goes to the popup. Example with A,B,C,D,E: the list becomes A,B,M,C,D,E, moreBean
        // holds C,D,E, and the icons show A,B,M.
        if (size > 3) {
            quickEnterList.add(2, QuickBean.getSHOW_MORE_BEAN());
            for (int i = 3; i < quickEnterList.size(); i++) {
                moreBean.add(quickEnterList.get(i));
            }
            size = 3;
        }
        List<QuickBean> quickBeans = quickEnterList.subList(0, size);
        // subList is a view of the caller's list, so this reversal also reorders those first
        // entries in place. A,B,M becomes M,B,A, which puts the show-more icon in nbRightIvs[0].
        Collections.reverse(quickBeans);

        // Stops at whichever runs out first, the entries or the icon slots.
        for (int i = 0; i < quickBeans.size() && i < nbImageView.length; i++) {
            NbImageView view = nbImageView[i];
            view.setVisibility(View.VISIBLE);


            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.height = DensityUtil.dp2px(getResources().getInteger(R.integer.base_quick_icon_height));
            params.width = DensityUtil.dp2px(getResources().getInteger(R.integer.base_quick_icon_height));
            // Margins are set only when an overflow popup exists. The first slot gets 17dp and
            // each other slot 10dp.
            if (!moreBean.isEmpty()) {
                if (i == 0) {
                    params.setMarginEnd(DensityUtil.dp2px(17));
                } else {
                    params.setMarginEnd(DensityUtil.dp2px(10));
                }
            }

            final QuickBean quickBean = quickBeans.get(i);
            WplDelegatorUtil.INSTANCE.getImageDelegator().loadImageWithDefaultError(getContext(), quickBean.getImgurl(), quickBean.getIconRes(), view);
            view.clearColorFilter();
            view.setOnClickListener(v -> {
                // The show-more entry is recognised by its row guid and opens the overflow popup
                // anchored to this icon, dimming what lies behind it.
                if (TextUtils.equals(quickBean.getRowguid(), "show_more")) {
                    if (!moreBean.isEmpty()) {
                        QMUIPopup popup = newListPopup(moreBean);
                        if (popup != null) {
                            popup.setAnimStyle(3);
                            popup.setPreferredDirection(1);
                            popup.show(view);
                            popup.dimBehind(0.3f);
                        }
                    }
                } else {
                    Context context = getContext();
                    if (context == null) {
                        return;
                    }
                    // Entries flagged 1 must pass the login filter first; both branches then open
                    // the same entrance.
                    if (quickBean.getIsclickneedlogin() == 1) {
                        if (iWplPageJumpServiceProvider.loginFilter(BaseMainFragment.this)) {
                            return;
                        }
                        OpenModuleUtil.getInstance().openEntrance(BaseMainFragment.this, context, quickBean);
                    } else {
                        OpenModuleUtil.getInstance().openEntrance(BaseMainFragment.this, context, quickBean);
                    }
                }
            });


        }
    }

    public QMUIPopup newListPopup(List<QuickBean> dataList) {
        FragmentActivity activity = getActivity();
        // Returns null when the fragment is not attached, and callers skip showing the popup.
        if (activity == null) {
            return null;
        }
        final QMUIPopup popupHeaderWindow = new QMUIPopup(pageControl.getContext(), 1);
        LinearLayout scrollView = new LinearLayout(getContext());
        scrollView.setOrientation(LinearLayout.VERTICAL);
        for (QuickBean bean : dataList) {
            View view = LayoutInflater.from(activity).inflate(R.layout.wpl_quick_enter_item, null);
            ImageView ivIcon = view.findViewById(R.id.iv_icon);
            TextView tvText = view.findViewById(R.id.tv_text);

            WplDelegatorUtil.INSTANCE.getImageDelegator().loadImageWithDefaultError(activity, bean.getImgurl(), bean.getIconRes(), ivIcon);
            tvText.setText(bean.getName());
            // Each row carries its bean as a tag, so one listener shape can resolve which entry
            // was tapped.
            view.setTag(bean);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof QuickBean) {
                        final QuickBean quickBean = (QuickBean) v.getTag();
                        if (quickBean.getIsclickneedlogin() == 1) {
                            if (iWplPageJumpServiceProvider.loginFilter(activity)) {
                                return;
                            }
                            OpenModuleUtil.getInstance().openEntrance(this, activity, quickBean);
                        } else {
                            OpenModuleUtil.getInstance().openEntrance(this, activity, quickBean);
                        }
                        // The popup closes only after an entry opens. When the login filter stops
                        // the click, the popup stays open.
                        popupHeaderWindow.dismiss();
                    }
                }
            });
            scrollView.addView(view);
        }

        // Moves the popup up by 10dp when it is placed below its anchor.
        popupHeaderWindow.setPositionOffsetYWhenBottom(QMUIDisplayHelper.dp2px(EpointUtil.getApplication(), -10));
        popupHeaderWindow.setContentView(scrollView);
        return popupHeaderWindow;
    }

    @Override
    public IMain.IDrawerParent getDrawerParent() {
        FragmentActivity activity = getActivity();
        // Null when the host activity does not implement IDrawerParent, and showDrawParent then
        // installs no toggle.
        return activity instanceof IMain.IDrawerParent ? (IMain.IDrawerParent) activity : null;
    }

    @Override
    public void showDrawParent() {
        // Assumes pageControl and its nav bar are present, and makes the bar and the content root
        // visible.
        pageControl.getNbBar().show();
        pageControl.getContentRoot().setVisibility(View.VISIBLE);
        IMain.IDrawerParent drawerParent = getDrawerParent();
        if (drawerParent != null) {
            INbControl.ViewHolder holder = getNbViewHolder();
            // The back icon and the title share one listener. It checks login first, then closes
            // the drawer if it is open and opens it otherwise.
            View.OnClickListener onClickListener = v -> {
                if (iWplPageJumpServiceProvider.loginFilter(this)) {
                    return;
                }
                if (drawerParent.isOpen()) {
                    drawerParent.closeDrawer();
                } else {
                    drawerParent.openDrawer();
                }
            };
            holder.nbBack.setOnClickListener(onClickListener);
            holder.nbLeftTv1.setOnClickListener(onClickListener);
        }
    }

    public void setNbLeftViewMarginLeft(int dpSize) {
        INbControl.ViewHolder holder = getNbViewHolder();
        // The same dp start margin goes on both the back icon and the title so they stay aligned.
        View[] view = new View[]{holder.nbBack, holder.nbLeftTv1};
        for (View mView : view) {
            ViewUtilKt.setViewDpMargin(mView, dpSize, Gravity.START);
        }
    }

    public void setNbLeftShowHeader() {
        NbImageView nbImageView = getNbViewHolder().nbBack;
        DrawableText nbLeftTV = getNbViewHolder().nbLeftTv1;

        // Turns the back slot into a round, center-cropped avatar of the configured head size.
        nbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewUtilKt.setViewDpSize(
                nbImageView, getResources().getInteger(R.integer.base_head_icon_width), getResources().getInteger(R.integer.base_head_icon_height)
        );
        nbImageView.setVisibility(View.VISIBLE);
        nbImageView.setRound(true);
        nbImageView.clearColorFilter();
        // Clears the drawer toggle that showDrawParent may have set, so calling this afterwards
        // leaves both views without a click action.
        nbImageView.setOnClickListener(null);
        nbLeftTV.setOnClickListener(null);
        nbLeftTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) getResources().getInteger(R.integer.base_head_font_size));
        // The title is given the avatar's size and brought to the front so it overlays the image.
        // Both views go to the image loader together.
        nbLeftTV.bringToFront();

        ViewUtilKt.setViewDpSize(
                nbLeftTV, getResources().getInteger(R.integer.base_head_icon_width), getResources().getInteger(R.integer.base_head_icon_height)
        );

        // Logged-in users get their head image and user-info fields; otherwise the launcher icon
        // is shown.
        if (mCommonInfoProvider.isLogin()) {
            String loginHeadUrl = mCommonInfoProvider.getMyHeadUrl();
            JSONObject jsonObject = mCommonInfoProvider.getUserInfo();
            ImageUtilV8.loadImageUseUrl(nbImageView, nbLeftTV,
                    jsonObject.optString("displayname"),
                    jsonObject.optString("src"),
                    jsonObject.optString("backgroundcolor"),
                    loginHeadUrl,
                    ExtensionUtilKt.parseBooleanMayNull(jsonObject.optString("photoexist")));
        } else {
            nbImageView.setImageResource(R.mipmap.ic_launcher);
        }
        setNbLeftViewMarginLeft(22);
    }

    public void onReceiveMsg(MessageEvent event) {
        // Only these five event types trigger an avatar refresh; all others are ignored.
        if (4098 == event.type || event.type == 28673 || event.type == 36880 || event.type == 36881 || event.type == 36866) {
            INbControl.ViewHolder mHolder = getNbViewHolder();
            if (mHolder == null) {
                return;
            }
            NbImageView nbImageView = mHolder.nbBack;
            DrawableText nbLeftTV = mHolder.nbLeftTv1;
            // Skips the refresh unless both the avatar view and the title view are present.
            if (nbImageView != null && nbLeftTV != null) {
                if (mCommonInfoProvider.isLogin()) {
                    JSONObject jsonObject = mCommonInfoProvider.getUserInfo();
                    ImageUtilV8.loadImageUseUrl(
                            nbImageView, nbLeftTV, jsonObject.optString("displayname"),
                            jsonObject.optString("src"),
                            jsonObject.optString("backgroundcolor"),
                            mCommonInfoProvider.getMyHeadUrl(),
                            ExtensionUtilKt.parseBooleanMayNull(jsonObject.optString("photoexist"))
                    );
                } else {
                    nbImageView.setImageResource(R.mipmap.ic_launcher);
                    // Unlike setNbLeftShowHeader, the logged-out path here also hides the title
                    // view, leaving only the launcher icon.
                    nbLeftTV.setVisibility(View.GONE);
                }
            }
        }
    }

}
