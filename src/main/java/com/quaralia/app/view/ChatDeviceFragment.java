/*
 * Fragment with a single entry that shows a watermark and opens an IM chat through the IM plugin,
 * addressed with the current user's own sequence id and display name. clickComputer is static and
 * takes the page control, so other pages can call it too. It builds the parameters from user info
 * and routes them to the plugin's provider. Routing success does nothing here; failure shows the
 * error text as a toast.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.quaralia.app.databinding.WplChatdeviceFragmentBinding;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.v820.util.WaterMarkUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.baseactivity.control.IBaseView;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class ChatDeviceFragment extends FrmBaseFragment implements IBaseView {
    /**
     * binding
     */
    protected WplChatdeviceFragmentBinding binding;

    public static ChatDeviceFragment newInstance() {
        // Built through the page router path with pageStyle -1 and then cast, so that route must
        // resolve to this class.
        return (ChatDeviceFragment) PageRouter.getsInstance().build("/fragment/chatdevice").withInt("pageStyle", -1).navigation();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The binding is inflated in onActivityCreated, and initView runs right after setLayout
        // attaches the root.
        binding = WplChatdeviceFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        initView();
    }

    @Override
    public void initView() {

        WaterMarkUtil.showWaterMark(pageControl);
        setOnClickListeners();
    }


    public void setOnClickListeners() {
        binding.llComputer.setOnClickListener(v -> {
            clickComputer(pageControl);
        });

    }

    public static void clickComputer(IPageControl pageControl) {
        String rotuterUrl = IMAuthUtil.getInstance().getImPluginName();
        Map<String, String> params = new HashMap<>();
        params.put("method", "goChatting");
        // The chat target is the current user's own sequence id and display name, and usertype is
        // sent as "7".
        params.put("sequenceid", EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("sequenceid"));
        params.put("name", EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("displayname"));
        params.put("usertype", "7");
        PluginRouter.getInstance().route(pageControl.getActivity(), rotuterUrl, "provider", "openNewPage", params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
            }

            @Override
            public void onFailure(int errorNo, String errorMsg, JsonObject response) {
                // The callback uses the pageControl passed in, not the fragment field, so nulling
                // the field in onDestroy does not affect it.
                pageControl.toast(errorMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageControl != null) {
            // Drops the fragment's reference to the page control on destroy.
            pageControl = null;
        }
    }
}
