/*
 * Debug screen that renders one web card from an EJSBean passed in the intent and lets the user
 * resize it live. onCreate reads the bean and then builds the views, and loadCard creates a fresh
 * WebCardView in the container. The update button and pull-to-refresh change margin and height
 * through setCardMargin and setCardHeight. Sizes are entered in dp, converted to pixels, and
 * echoed in a summary text after each change.
 */
package com.quaralia.ejs.epth5.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.EJSFragment;
import com.quaralia.ejs.view.cardview.WebCardView;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.INbControl;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.card.CardView;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

import java.io.Serializable;

/**
 * epth5卡片调试界面
 *
 */
public class Epth5CardDebugActivity extends FrmBaseActivity {

    /**
     * Card page description taken from the "bean" intent extra; loadCard and reloadCard depend on
     * it being non-null.
     */
    protected EJSBean ejsBean;

    protected FrameLayout flCardContainer;

    /**
     * The card currently shown; replaced by a new instance whenever reloadCard falls back to a
     * full reload.
     */
    protected WebCardView webCard;

    protected CustomRefreshLayout customRefreshLayout;

    protected EditText etMargin;

    protected EditText etHeight;

    protected Button btnUpdate;

    protected TextView tvCardParams;

    /**
     * Defaults in dp, used to fill the inputs at start and passed as the fallback when parsing the
     * inputs.
     */
    public static final int MARGIN_DEFAULT = 0;
    public static final int HEIGHT_DEFAULT = 350;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.epth5_card_debug);
        pageControl.setStatusBarFontIconDark(false);

        initTitle();

        Intent intent = getIntent();
        // A missing extra, or one of another type, leaves ejsBean null, which ends the screen
        // below before any view is bound.
        if (intent.hasExtra("bean")) {
            Serializable mSerializable = intent.getSerializableExtra("bean");
            if (mSerializable instanceof EJSBean) {
                ejsBean = (EJSBean) mSerializable;
            }
        }

        if (ejsBean == null) {
            toast("参数异常");
            finish();
            return;
        }

        initView();
    }

    public void initTitle() {
        INbControl nbBar = pageControl.getNbBar();
        nbBar.hideNbBack();
        nbBar.setNbTitle("调试模式");
        nbBar.setNbTitleColor(Color.WHITE);
        nbBar.setNbBackground(Color.BLACK);
        // The first right-hand icon slot is used as a close button, since the back button is
        // hidden.
        NbImageView nbImageView = getNbViewHolder().nbRightIvs[0];
        nbImageView.setVisibility(View.VISIBLE);
        nbImageView.setImageResource(R.mipmap.img_epth5_close);
        nbImageView.setOnClickListener(v -> finish());
    }

    public void initView() {
        flCardContainer = findViewById(R.id.fl_card_container);
        customRefreshLayout = findViewById(R.id.customRefreshLayout);
        etMargin = findViewById(R.id.et_margin);
        etHeight = findViewById(R.id.et_height);
        btnUpdate = findViewById(R.id.btn_update);
        tvCardParams = findViewById(R.id.tv_card_params);
        btnUpdate.setOnClickListener(v -> updateCardParams());
        customRefreshLayout.setOnRefreshListener(refreshLayout -> reloadCard());

        etMargin.setText(String.valueOf(MARGIN_DEFAULT));
        etHeight.setText(String.valueOf(HEIGHT_DEFAULT));
        loadCard(HEIGHT_DEFAULT, MARGIN_DEFAULT);
    }

    /**
     * 初始化卡片
     *
     * @param heightConfig
     * @param marginConfig
     */
    public void loadCard(int heightConfig, int marginConfig) {
        webCard = new WebCardView(getContext());
        //设置卡片头部隐藏
        webCard.getHeaderViewHolder().setVisibility(View.GONE);

        // The same pixel height is given to the card content and to the card's layout params, so
        // the web content is sized to the card.
        final int height = DensityUtil.dip2px(this, heightConfig);
        webCard.addEpth5EJSContent(getSupportFragmentManager(), ejsBean, height);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        flCardContainer.addView(webCard, params);

        // 卡片居中
        params.gravity = Gravity.CENTER;

        setCardMargin(marginConfig);

        updateCardParamsTip(marginConfig, heightConfig);
    }

    /**
     * 刷新卡片数据
     * <p>
     * 和刷新卡片高度
     */
    public void reloadCard() {
        // 刷新卡片
        boolean success = webCard.refreshData();
        if (!success) {
            //刷新不成功，重新加载卡片
            int marginConfig = StringUtil.parse2int(etMargin.getText(), MARGIN_DEFAULT);
            int heightConfig = StringUtil.parse2int(etHeight.getText(), HEIGHT_DEFAULT);
            // Negative values are rejected with a toast and the old card is kept; the refresh
            // indicator is still finished below in either case.
            if (marginConfig < 0 || heightConfig < 0) {
                toast("参数错误");
            } else {
                // The old card is removed first because loadCard always adds a new view rather
                // than replacing one.
                flCardContainer.removeAllViews();
                loadCard(heightConfig, marginConfig);
            }
        }
        if (customRefreshLayout != null) {
            //设置刷新成功
            customRefreshLayout.finishRefresh(600);
        }
    }

    // 调整卡片参数
    public void updateCardParams() {
        DeviceUtil.hideInputKeyboard(this);

        int marginConfig = StringUtil.parse2int(etMargin.getText(), MARGIN_DEFAULT);
        int heightConfig = StringUtil.parse2int(etHeight.getText(), HEIGHT_DEFAULT);
        // Invalid input returns before touching the card, so the summary text keeps the last valid
        // values.
        if (marginConfig < 0 || heightConfig < 0) {
            toast("参数错误");
            return;
        }

        // Margin and height are applied to the live card without rebuilding it, so its loaded page
        // stays in place.
        setCardMargin(marginConfig);

        setCardHeight(heightConfig);

        updateCardParamsTip(marginConfig, heightConfig);

        toast("卡片参数调整成功");
    }

    protected void updateCardParamsTip(int marginConfig, int heightConfig) {
        tvCardParams.setText(getString(R.string.card_debug_params_tip, marginConfig, heightConfig));
    }

    /**
     * 调整卡片边距
     *
     * @param marginConfig
     */
    public void setCardMargin(int marginConfig) {
        if (webCard != null) {
            int margin = DensityUtil.dp2px(marginConfig);
            webCard.setCardMargin(margin, 0, margin, 0);
        }
    }

    /**
     * 调整卡片高度
     *
     * @param heightConfig
     */
    public void setCardHeight(int heightConfig) {
        if (webCard != null) {
            final int height = DensityUtil.dip2px(this, heightConfig);
            // 调整卡片容器高度
            ViewGroup.LayoutParams layoutParams = flCardContainer.getLayoutParams();
            // The container grows by its own vertical padding so the card keeps the full requested
            // height inside it; for a height of 700 px with 8 px padding top and bottom, the
            // container becomes 716 px.
            layoutParams.height = height + flCardContainer.getPaddingBottom() + flCardContainer.getPaddingTop();
            flCardContainer.setLayoutParams(layoutParams);

            // 调整卡片高度
            layoutParams = webCard.getLayoutParams();
            // Falls back to new FrameLayout params in case the card has no layout params yet.
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            }
            layoutParams.height = height;
            webCard.setLayoutParams(layoutParams);

            // 设置ejs高度
            final EJSFragment ejsFragment = webCard.getEjsFragment();
            if (ejsFragment != null) {
                // The EJS content gets the full card height, as on the initial load, since the header is hidden.
                ejsFragment.setFixedHeight(height);
            }
        }
    }

}
