/*
 * Shows an applet's about screen: icon, name, description, version, provider, app id, alias and
 * filing number. go starts it with the bean as the serializable extra "epth5bean". onCreate runs
 * initData, which merges a stored description from the local database, then binds the views,
 * renders them, and finally may request fresh details from the server. A successful response is
 * saved to the database, copied into the in-memory detail and rendered again. The request is
 * disposed in onDestroy, and the page registers with the page manager so it can be closed along
 * with its applet.
 */
package com.quaralia.ejs.h5applets.view;

import android.app.Activity;
import com.quaralia.core.rxjava.bean.BaseData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.CustomDataTransformer;
import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5DetailBean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.epth5.bean.IEpth5DetailBean;
import com.quaralia.ejs.epth5.db.Epth5PriDbUtil;
import com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager;
import com.quaralia.ejs.h5applets.common.IEpth5AppletsPage;
import com.quaralia.ejs.restapi.Epth5Api;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class Epth5AppletsAboutActivity extends FrmBaseActivity implements IEpth5AppletsPage {

    /**
     * Null when the intent has no extra; then nothing is rendered, no request is made and getAppId
     * returns an empty string.
     */
    protected Epth5Bean epth5Bean;//当前模块信息
    protected RoundedImageView ivRounded;
    protected TextView tvTitle;
    protected TextView tvDes;
    protected TextView tvVersion;
    protected TextView tvAppid;
    protected TextView tvAlias;
    protected TextView tvIsv;
    protected TextView tvFilingNumber;
    protected TextView tvAliasTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.ejs_epth5_about_activity);
        // initData must run before showDetail, and initView before it too, because showDetail
        // writes into the bound views.
        initData();
        initView();
        showDetail();
        getModuleDetail();
    }

    public static void go(Context mContext, Epth5Bean epth5Bean) {
        Intent intent = new Intent(mContext, Epth5AppletsAboutActivity.class);
        intent.putExtra("epth5bean", epth5Bean);
        mContext.startActivity(intent);
    }

    public void initView() {
        ivRounded = (RoundedImageView) findViewById(R.id.riv_logo);
        tvTitle = (TextView) findViewById(R.id.tv_epth5_title);
        tvDes = (TextView) findViewById(R.id.tv_epth5_des);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvAppid = (TextView) findViewById(R.id.tv_appid);
        tvAlias = (TextView) findViewById(R.id.tv_alias);
        tvIsv = (TextView) findViewById(R.id.tv_isv);
        tvFilingNumber = findViewById(R.id.tv_filing_number);
        tvAliasTip = (TextView) findViewById(R.id.tv_alias_tip);
        pageControl.getNbBar().hideLine();
    }

    public void showDetail() {
        // Only an Epth5DetailBean is rendered; any other detail type leaves the layout's defaults.
        if (epth5Bean != null && epth5Bean.epth5Detail instanceof Epth5DetailBean) {
            Epth5DetailBean detailBean = (Epth5DetailBean) epth5Bean.epth5Detail;
            // Runs on each call, including the re-render after the server update.
            Epth5AppletsPageManager.addEpth5Page(detailBean.getAppid(), (Activity) this);

            Glide.with(this).load(detailBean.getIcon()).into(ivRounded);
            tvTitle.setText(detailBean.getName());

            String des = detailBean.getDes();
            if (!TextUtils.isEmpty(des)) {
                // The description is parsed as HTML; an empty description leaves the view's
                // existing text.
                tvDes.setText(Html.fromHtml(des));
            }
            tvVersion.setText(detailBean.getVersion());
            // The source is shown when non-empty, otherwise the isv value.
            if (!TextUtils.isEmpty(detailBean.getSource()) && !TextUtils.equals(detailBean.getSource(), "")) {
                tvIsv.setText(detailBean.getSource());
            } else {
                tvIsv.setText(detailBean.getIsv());
            }
            tvAppid.setText(detailBean.getAppid());
            // The alias label and its value are shown or hidden together.
            if (!TextUtils.isEmpty(detailBean.getAppkeyalias())) {
                tvAliasTip.setVisibility(View.VISIBLE);
                tvAlias.setVisibility(View.VISIBLE);
                tvAlias.setText(detailBean.getAppkeyalias());
            } else {
                tvAliasTip.setVisibility(View.GONE);
                tvAlias.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(detailBean.getFilingnumber())) {
                tvFilingNumber.setVisibility(View.VISIBLE);
                // The underline flag is ORed in, keeping the paint's other flags.
                tvFilingNumber.getPaint().setFlags(tvFilingNumber.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                tvFilingNumber.setText(detailBean.getFilingnumber());
                tvFilingNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent weblogin = new Intent(Epth5AppletsAboutActivity.this, EJSWebLoader.class);
                        // Uses the detail's query URL, falling back to a string resource, and
                        // opens it in EJSWebLoader under the "bean" extra.
                        String url = detailBean.getFilingnumberqueryurl();
                        if (TextUtils.isEmpty(url)) {
                            url = getString(R.string.ejs_filing_number_url);
                        }
                        weblogin.putExtra("bean", new EJSBean(url));
                        startActivity(weblogin);
                    }
                });
            } else {
                tvFilingNumber.setVisibility(View.GONE);
            }
        }
    }

    public void initData() {
        epth5Bean = (Epth5Bean) getIntent().getSerializableExtra("epth5bean");
        if (epth5Bean != null && epth5Bean.epth5Detail instanceof Epth5DetailBean) {
            Epth5DetailBean epth5DetailBean = (Epth5DetailBean) epth5Bean.epth5Detail;//已有数据
            // Reads the stored detail for this app id and debug flag; epth5UriBean is dereferenced
            // here, so it must be non-null whenever a detail is present.
            IEpth5DetailBean dbDetailBean = Epth5PriDbUtil.getEpth5PriDbUtil(getAppId(), epth5Bean.epth5UriBean.isDebug()).getEpth5Detail();//数据库数据
            if (dbDetailBean instanceof Epth5DetailBean) {
                Epth5DetailBean epth5DetailBean1 = (Epth5DetailBean) dbDetailBean;
                // Only the description is taken from the database, and only when non-empty; every
                // other field comes from the intent.
                if (!TextUtils.isEmpty(epth5DetailBean1.getDes())) {
                    epth5DetailBean.setDes(epth5DetailBean1.getDes());
                }
            }
        }
    }

    @Override
    public String getAppId() {
        return epth5Bean != null ? epth5Bean.getAppid() : "";
    }

    @Override
    public Epth5Bean getEpth5Bean() {
        return epth5Bean;
    }

    public void getModuleDetail() {
        if (epth5Bean != null && epth5Bean.epth5Detail instanceof Epth5DetailBean) {
            Epth5DetailBean epth5DetailBean = (Epth5DetailBean) epth5Bean.epth5Detail;
            // No request is made unless updateNow returns true.
            if (!epth5DetailBean.updateNow()) {
                return;
            }

            Epth5UriBean epth5UriBean = epth5Bean.epth5UriBean;
            if (epth5UriBean != null) {
                Observable<BaseData<Epth5DetailBean>> observable = Epth5Api.getMpDetail(epth5UriBean);
                // A null observable from the API means no request at all.
                if (observable != null) {
                    disposable = observable
                            .compose(Transformer.switchSchedulers())
                            .compose(new CustomDataTransformer<Epth5DetailBean, Epth5DetailBean>() {
                                @Override
                                public Epth5DetailBean handleCustomData(Epth5DetailBean data) throws Exception {
                                    // Saving happens inside the transformer, before the subscriber
                                    // sees the data.
                                    Epth5PriDbUtil.saveEpth5Detail(data, epth5UriBean.isDebug());// 存储至数据库
                                    return data;
                                }
                            })
                            .subscribe(e -> {
                                // copyFrom updates the detail object held by epth5Bean, so
                                // showDetail re-reads the new values; null results are ignored.
                                if (e != null) {
                                    epth5DetailBean.copyFrom(e);// 更新至内存
                                    showDetail();
                                }

                            }, Throwable::printStackTrace);
                }
            }

        }
    }

    @Override
    public void forceFinish() {
        this.finish();
        // Applied after finish so the page leaves with the slide-to-bottom animation.
        overridePendingTransition(R.anim.frm_epth5_slide_in_from_bottom, R.anim.frm_epth5_slide_out_to_bottom);
    }

    protected Disposable disposable = null;

    @Override
    protected void onDestroy() {
        // Disposing stops a late response from touching views after destruction.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean isIndexPage() {
        return false;
    }
}
