/*
 * Shows a horizontally paged banner carousel whose items come from an info list, first from a
 * locally cached JSON string and then from a network request. refreshData feeds both sources into
 * setBann, which rebuilds actBeans, the list shared with CardBannerAdapter, and restarts a Handler
 * loop that advances one page every five seconds. initView must be called before refreshData,
 * because setBann notifies the adapter that initView creates. Attaching to and detaching from a
 * window resume and stop the same loop, and tapping an item opens its H5 address if it has one.
 */
package com.quaralia.workarea.project.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.bean.BannerBean;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.ec.view.ECWebActivity;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.workarea.R;
import com.quaralia.workarea.project.adapter.CardBannerAdapter;
import com.quaralia.workarea.project.restapi.XYApiCall;
import com.quaralia.workplatform.util.WplOpenUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class BannersCardView extends LinearLayout {

    private RecyclerView rvZc;
    /**
     * setBann clears and refills this list in place, so the list object that initView hands to the
     * adapter stays the one being changed.
     */
    private List<BannerBean> actBeans = new ArrayList<>();
    private CardBannerAdapter adapter;

    public BannersCardView(Context context) {
        super(context);
        init(context);
    }

    public BannersCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannersCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only inflates the layout into this LinearLayout and finds the RecyclerView; the list is not
     * set up until initView runs.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ly_banners_card, this);
        rvZc = findViewById(R.id.rv_zc);
    }

    public void initView() {

        // PagerSnapHelper with a horizontal manager makes each fling settle on a single banner;
        // the indicator decoration casts this manager to LinearLayoutManager, so it has to stay
        // one.
        rvZc.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvZc.addItemDecoration(new LinePagerIndicatorDecoration());
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(rvZc);
        adapter = new CardBannerAdapter(getContext(), actBeans);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Falls back to the process-wide lifecycle owner; if the context is one of the two
            // activity types, that activity is used instead, and the ECWebActivity check runs
            // last.
            LifecycleOwner activity = ProcessLifecycleOwner.get();
            if (getContext() instanceof FrmBaseActivity) {
                activity = (FrmBaseActivity) getContext();
            }
            if (getContext() instanceof ECWebActivity) {
                activity = (ECWebActivity) getContext();
            }
            // Items without an H5 value ignore the tap.
            if (!TextUtils.isEmpty(actBeans.get(position).getH5())) {
                WplOpenUtil.INSTANCE.openH5Page(activity, actBeans.get(position).getH5());
            }
        });
        rvZc.setAdapter(adapter);
    }

    public void refreshData() {
        try {
            // The cached response is shown at once, so the carousel has content before the network
            // replies; parse errors are only printed.
            String bannberInfo = LocalKVUtil.INSTANCE.getConfigValue("infoList005");
            if (!TextUtils.isEmpty(bannberInfo)){
                setBann(new JsonParser().parse(bannberInfo).getAsJsonObject());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Call<ResponseBody> infoReleaseList = XYApiCall.getInfoReleaseList("005");
        SimpleRequest simpeRequest = new SimpleRequest(infoReleaseList, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // Responses without infoList are ignored and leave the cache as it was. The list
                // is rebuilt only when the JSON text differs from the cached copy, so identical
                // data does not reset the carousel to its first page, but the cache is overwritten
                // with each valid response.
                if (result != null && result.has("infoList")) {
                    String last = LocalKVUtil.INSTANCE.getConfigValue("infoList005");
                    if (!TextUtils.equals(result.toString(), last)){
                        setBann(result);
                    }
                    LocalKVUtil.INSTANCE.setConfigValue("infoList005", result.toString());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorInfo) {

            }
        });
        simpeRequest.setAutoRefreshToken(false);
        simpeRequest.call();
    }

    public void setBann(JsonObject response) {
        // Each infoList entry is read as a string-to-string map. infoType "60" leaves H5 unset so
        // the banner does nothing on tap, "30" uses linkUrl as it is, and any other type appends
        // infoGuid to the prefix stored under ejs_tzgginfourl.
        List<Map<String, String>> inforlist = new Gson().fromJson(response.get("infoList").getAsJsonArray(), (new TypeToken<List<Map<String, String>>>() {
        }).getType());
        actBeans.clear();
        for (int i = 0; i < inforlist.size(); i++) {
            BannerBean bean = new BannerBean();
            bean.setImgurl(inforlist.get(i).get("pictureUrl"));
            if (!TextUtils.equals(inforlist.get(i).get("infoType"), "60")) {
                if (TextUtils.equals(inforlist.get(i).get("infoType"), "30")) {
                    bean.setH5(inforlist.get(i).get("linkUrl"));
                } else {
                    bean.setH5(LocalKVUtil.INSTANCE.getConfigValue("ejs_tzgginfourl") +
                            inforlist.get(i).get("infoGuid"));
                }
            }
            actBeans.add(bean);
            List<Map<String, String>> zonelist = new ArrayList<>();
            for (int j = 0; j < zonelist.size(); j++) {
                final String xiaquname = zonelist.get(j).get("xiaquname");
            }
        }
        adapter.notifyDataSetChanged();
        // With the index at 0, the first tick comes one second later and scrolls to position 1.
        currentIndex = 0;
        // restart the auto-scroll cycle instead of starting a second one
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Position the auto-scroll last asked for; setBann resets it and each handler tick advances
     * it.
     */
    int currentIndex = 0;

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Wraps to the first banner after the last: with three banners the index runs 1, 2, 0,
            // 1 and so on. Each tick queues the next one five seconds later, so removeMessages(1)
            // is enough to stop the whole loop.
            currentIndex++;
            if (currentIndex == actBeans.size()) {
                currentIndex = 0;
            }
            rvZc.smoothScrollToPosition(currentIndex);
            mHandler.sendEmptyMessageDelayed(1, 5000);
            return false;
        }
    });

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts only when there is data and no tick is already queued, so attaching again does
        // not add a second loop that would double the scroll speed.
        if (!actBeans.isEmpty() && !mHandler.hasMessages(1)) {
            mHandler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the pending tick stops the loop while the view is off screen.
        mHandler.removeMessages(1);
        super.onDetachedFromWindow();
    }
}
