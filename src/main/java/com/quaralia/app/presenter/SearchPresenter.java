/*
 * Drives a search screen: it sends keywords to a SearchModel built from the launching activity's
 * intent, then shows the model's result list or an empty-result status page. It also turns taps on
 * result rows into one of several actions: navigation, phone calls, opening chats, or adding and
 * removing workbench applications. Each row is a string map, and its kind is chosen by the first
 * key it holds, checked in this order: applicationguid, groupid, id, displayname, tabname, ouguid.
 * A static counter tags every search, so only the reply to the latest search updates the view.
 * onDestroy clears the view and page control, and the network and routing callbacks test
 * pageControl for null first.
 */
package com.quaralia.app.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quaralia.app.R;
import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.impl.ISearch;
import com.quaralia.app.model.SearchModel;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.util.OpenModuleUtil;
import com.quaralia.app.util.VersionUtil;
import com.quaralia.app.v820.main.contact.bean.OuClickBean;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.DelegatorUtil;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.quaralia.ui.widget.popmenu.ActionSheet;
import com.quaralia.workplatform.service.provider.IWplDelegatorServiceProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The type Search presenter.
 *  搜索 主界面
 */
public class SearchPresenter implements ISearch.IPresenter {

    /**
     * 请求码
     **/
    public static volatile int requestCode;

    /**
     * 点击项
     **/
    public static final int CLICK_ITEM = 1;
    /**
     * 点击联系人拨号
     **/
    public static final int CLICK_USER_CALL = 2;
    /**
     * 点击联系人item
     **/
    public static final int CLICK_USER_INFO = 3;
    /**
     * 点击添加应用
     **/
    public static final int CLICK_ADD_APP = 4;

    /**
     * 页面控制
     **/
    protected IPageControl pageControl;
    /**
     * 数据
     **/
    protected ISearch.IModel iModel;
    /**
     * 视图
     **/
    protected ISearch.IView iView;
    /**
     * gson
     **/
    protected Gson gson;

    /**
     * Created by callUser the first time a contact has several dialable numbers, then reused for
     * later contacts.
     */
    private ActionSheet actionSheet;

    /**
     * Gets i view .
     *
     * @return the i view
     */
    public ISearch.IView getiView() {
        return iView;
    }

    /**
     * Gets i model .
     *
     * @return the i model
     */
    public ISearch.IModel getiModel() {
        return iModel;
    }

    /**
     * Gets page control .
     *
     * @return the page control
     */
    public IPageControl getPageControl() {
        return pageControl;
    }

    /**
     * Gets gson .
     *
     * @return the gson
     */
    public Gson getGson() {
        return gson;
    }

    /**
     * Gets request code .
     *
     * @return the request code
     */
    public static int getRequestCode() {
        return requestCode;
    }

    /**
     * Gets action sheet .
     *
     * @return the action sheet
     */
    public ActionSheet getActionSheet() {
        return actionSheet;
    }

    /**
     * Instantiates a new Search presenter.
     *
     * @param pageControl the page control
     * @param iView       the i view
     */
    public SearchPresenter(IPageControl pageControl, ISearch.IView iView) {
        this.pageControl = pageControl;
        this.iView = iView;
        // The model is handed the launching activity's intent, so pageControl.getActivity() must
        // already be non-null when the presenter is built.
        this.iModel = new SearchModel(pageControl.getActivity().getIntent());
        gson = new Gson();
    }

    /**
     * 界面初始化处理，设置路由过来的参数值, 加载常用模块列表
     */
    @Override
    public void start() {
        if (iView != null) {
            iView.setResultTitle(null);
            // A search tag of -1 is the only case in which the list of searchable modules is shown
            // on start.
            if (iModel.getSearchTag() == -1) {
                iView.showCanSearchModule(iModel.getModuleList());
            }
        }
    }

    /**
     * 开始搜索。
     */
    @Override
    public void startSearch(String keyword) {
        // Each search bumps the shared counter and passes it to the model, and the callback
        // compares the value it gets back with the current counter. For example, if "a" and then
        // "ab" are searched (counters 1 then 2), a late reply tagged 1 is ignored.
        requestCode++;
        if (pageControl != null) {
            iModel.search(pageControl.getContext(), keyword, new SimpleCallBack<Integer>() {
                @Override
                public void onResponse(Integer requestCode) {
                    // Besides the counter match, the UI is touched only while the view and page
                    // control are still attached and the activity is not finishing.
                    if (iView != null && pageControl != null && SearchPresenter.requestCode == requestCode && pageControl.getActivity() != null && !pageControl.getActivity().isFinishing()) {
                        // A successful search that leaves the model's list empty shows the
                        // no-result status page instead of the list.
                        if (iModel.getResultList().isEmpty()) {
                            pageControl.getStatusPage().showStatus(R.mipmap.load_icon_zwssjg, pageControl.getContext().getString(R.string.search_no_result));
                        } else {
                            pageControl.getStatusPage().hideStatus();
                            iView.showSearchResult(iModel.getResultList());
                        }
                    }
                }

                @Override
                public void onFailure(int resultCode, String errorNo, JsonObject object) {
                    // A failure matched against the counter toasts the error, then still renders
                    // whatever the model's result list holds, or the no-result page if it is
                    // empty.
                    if (pageControl != null && SearchPresenter.requestCode == resultCode && pageControl.getActivity() != null && !pageControl.getActivity().isFinishing()) {
                        pageControl.toast(errorNo);
                        if (iModel.getResultList().isEmpty()) {
                            pageControl.getStatusPage().showStatus(R.mipmap.load_icon_zwssjg, pageControl.getContext().getString(R.string.search_no_result));
                        } else {
                            pageControl.getStatusPage().hideStatus();
                            iView.showSearchResult(iModel.getResultList());
                        }
                    }
                }
            }, requestCode);
        }
    }

    /**
     * 点击列表
     *
     * @param position 索引值
     * @param keyWord  搜索内容
     * @param clickType  点击类型
     */
    @Override
    public void onItemClick(final int position, final String keyWord, int clickType) {
        // pageControl must still be set here, because onDestroy clears it; if the activity is
        // finishing, the click does nothing.
        if (pageControl.getActivity().isFinishing()) {
            return;
        }

        Context activity  = pageControl.getActivity();
        // position must lie within the model's current result list, and each row is read as a map
        // of strings.
        final Map<String, String> data = (Map<String, String>) iModel.getResultList().get(position);
        if (data == null) {
            return;
        }
        // The search-history entry written at the end is the typed keyword, except for person
        // rows, which store the person's display name instead.
        String addKeyWord = keyWord;
        if (data.containsKey("applicationguid")) {
            // 工作台应用
            try {
                String added = data.get("added");
                // The row map is turned into JSON and back to build an ApplicationBean from the
                // same fields.
                final ApplicationBean bean = gson.fromJson(gson.toJson(data), ApplicationBean.class);
                // The added flag counts as true only for "true" or "1"; any other value, including
                // a missing key, means the app is not on the workbench.
                boolean isAdded = TextUtils.equals(Boolean.TRUE.toString(), added) || TextUtils.equals("1", added);
                if (clickType == CLICK_ADD_APP) {
                    pageControl.showLoading();
                    // isAdded tells the model whether to remove or add the app. On success the
                    // local flag is flipped ("1" becomes "0" and "0" becomes "1") and only that
                    // row is redrawn, with no new search.
                    iModel.addOrDelApplication(bean.getApplicationguid(), isAdded, new SimpleCallBack<Void>() {
                        @Override
                        public void onResponse(Void response) {
                            if (pageControl != null) {
                                pageControl.hideLoading();
                                data.put("added", isAdded ? "0" : "1");
                                iView.notifyItemChanged(position);
                            }
                        }

                        @Override
                        public void onFailure(int resultCode, String errorNo, JsonObject object) {
                            if (pageControl != null) {
                                pageControl.hideLoading();
                            }
                        }
                    });
                } else {
                    // A plain tap on an added app opens it; an app not yet added opens its
                    // app-center detail page keyed by tabGuid.
                    if (isAdded) {
                        OpenModuleUtil.getInstance().openEntrance(this, activity, bean);
                    } else {
                        EpointServiceLoader.get(IWplDelegatorServiceProvider.class).providerAppletDelegator()
                                .openAppCenterDetail((AppCompatActivity) pageControl.getActivity(), "tabGuid=" + bean.getApplicationguid(), true);
                    }
                }
            } catch (Exception e) {
                // Errors while parsing or opening are only printed, so the method still goes on to
                // record the keyword in history.
                e.printStackTrace();
            }
        } else if (data.containsKey("groupid")) {
            // 群名称
            Map<String, String> params = new HashMap<>(4);
            params.put("method", "goChatting");
            params.put("sequenceid", data.get("groupid"));
            params.put("name", data.get("groupname"));
            params.put("usertype", "2");
            // A group row opens that group's chat in the IM plugin with usertype "2".
            PluginRouter.getInstance().route(activity, IMAuthUtil.getInstance().getImPluginName(), "provider", "openNewPage", params, null);
        } else if (data.containsKey("id")) {
            // 历史聊天
            int count = StringUtil.parse2int(data.get("resultCount"), 0);
            // resultCount falls back to 0 when it is missing or cannot be parsed. Exactly one
            // matching message opens the chat at lastMessageId; zero or several open the plugin's
            // message search within that conversation.
            if (count == 1) {
                Map<String, String> params = new HashMap<>(5);
                params.put("method", "goChatting");
                params.put("sequenceid", data.get("id"));
                params.put("name", data.get("name"));
                params.put("usertype", data.get("type"));
                params.put("msgid", data.get("lastMessageId"));
                PluginRouter.getInstance().route(activity, IMAuthUtil.getInstance().getImPluginName(), "provider", "openNewPage", params, null);
            } else {
                // 跳转到搜索界面
                Map<String, String> params = new HashMap<>(4);
                params.put("method", "goSearch");
                params.put("type", "2");
                // A conversation of type "1" is passed as sequenceid; any other type is passed as
                // groupid.
                if (TextUtils.equals(data.get("type"), "1")) {
                    params.put("sequenceid", data.get("id"));
                } else {
                    params.put("groupid", data.get("id"));
                }
                params.put("keyword", keyWord);
                PluginRouter.getInstance().route(activity, IMAuthUtil.getInstance().getImPluginName(), "provider", "openNewPage", params, null);
            }
        } else if (data.containsKey("displayname")) {
            //人员
            addKeyWord = data.get("displayname");
            // For a person row, the info and call buttons act directly. A tap on the row opens a
            // chat only when IM search is enabled and the row has a sequenceid; otherwise it opens
            // the contact detail page. Any other click type does nothing.
            if (clickType == CLICK_USER_INFO) {
                goContactDetail(data);
            } else if (clickType == CLICK_USER_CALL) {
                callUser(data);
            } else if (clickType == CLICK_ITEM) {
                if (IMAuthUtil.getInstance().enableSearch() && !TextUtils.isEmpty(data.get("sequenceid"))) {
                    goUserChatting(data);
                } else {
                    goContactDetail(data);
                }
            }
        } else if (data.containsKey("tabname")) {
            // A tab header row acts only when its more value is non-empty. Its name is compared
            // with localized labels to pick where the full list opens, and a name that matches no
            // label does nothing.
            if (!TextUtils.isEmpty(data.get("more"))) {
                String name = data.get("tabname");
                if (TextUtils.equals(name, EpointUtil.getApplication().getBaseContext().getString(R.string.search_contact_text))) {
                    //联系人更多跳转
                    PageRouter.getsInstance().build("/activity/search").
                            withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                            .withString("search_keyword", keyWord).withBoolean("fromSearchPage", activity instanceof CommonSearchActivity).withInt("TAG", 0)
                            .navigation();//联系人
                } else if (TextUtils.equals(name, EpointUtil.getApplication().getBaseContext().getString(R.string.org_group))) {
                    // 群聊
                    // 跳转到搜索界面
                    Map<String, String> params = new HashMap<>(3);
                    // Group chats are searched in the IM plugin as type "1", and chat history
                    // below as type "2".
                    params.put("method", "goSearch");
                    params.put("type", "1");
                    params.put("keyword", keyWord);
                    PluginRouter.getInstance().route(activity, IMAuthUtil.getInstance().getImPluginName(), "provider", "openNewPage", params, null);
                } else if (TextUtils.equals(name, EpointUtil.getApplication().getBaseContext().getString(R.string.search_im_history))) {
                    //聊天更多
                    // 跳转到搜索界面
                    Map<String, String> params = new HashMap<>(3);
                    params.put("method", "goSearch");
                    params.put("type", "2");
                    params.put("keyword", keyWord);
                    PluginRouter.getInstance().route(activity, IMAuthUtil.getInstance().getImPluginName(), "provider", "openNewPage", params, null);
                } else if (TextUtils.equals(name, activity.getString(R.string.tab_module))) {
                    //应用更多类型
                    // 跳转到应用搜索界面
                    EpointServiceLoader.get(IWplDelegatorServiceProvider.class).providerAppletDelegator()
                            .openAppCenterList((AppCompatActivity) pageControl.getActivity(), "appsearch_keyword" + "=" + keyWord, true);
                } else if (TextUtils.equals(name, activity.getString(R.string.contact_dept))) {
                    //部门
                    // 跳转到搜索界面
                    PageRouter.getsInstance().build("/activity/search").
                            withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                            .withString("search_keyword", keyWord).withBoolean("fromSearchPage", activity instanceof CommonSearchActivity).withInt("TAG", 6)
                            .navigation();
                }
            }
        } else if (data.containsKey("ouguid")) {
            /*组织*/
            ArrayList<OuClickBean> list = new ArrayList<>();
            // The breadcrumb list holds one non-clickable entry named after the organization, with
            // empty guids; the real ouguid is sent as a separate extra.
            OuClickBean clickBean = new OuClickBean();
            clickBean.setEnableClick(false);
            clickBean.setOuName(data.get("ouname"));
            clickBean.setOuGuid("");
            clickBean.setDimensionguid("");
            list.add(clickBean);

            PageRouter.getsInstance().build("/activity/nextDepartmentActivity").withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).
                    withParcelableArrayList("mClickList", list).withString("ouGuid", data.get("ouguid")).withString("title", data.get("ouname")).
                    navigation(activity);
        }

        // Tab header rows are the only rows that are not added to search history.
        if (!data.containsKey("tabname")) {
            iView.addSearchRecord(addKeyWord);//添加搜索记录
        }
    }

    /**
     * 联系人拨号
     *
     * @param data 联系人信息
     */
    public void callUser(Map<String, String> data) {
        // Gathers the mobile, office and home numbers in that order, skipping any that are empty
        // or contain an asterisk. Two or more numbers open a picker, exactly one is dialed at
        // once, and none does nothing.
        List<String> list = new ArrayList<>();
        String mobile = data.get("mobile");
        String telephoneOffice = data.get("telephoneoffice");
        String telephoneHome = data.get("telephonehome");
        if (!TextUtils.isEmpty(mobile) && !mobile.contains("*")) {
            list.add(mobile);
        }
        if (!TextUtils.isEmpty(telephoneOffice) && !telephoneOffice.contains("*")) {
            list.add(telephoneOffice);
        }
        if (!TextUtils.isEmpty(telephoneHome) && !telephoneHome.contains("*")) {
            list.add(telephoneHome);
        }
        final String[] menus = list.toArray(new String[list.size()]);
        if (menus.length > 1) {
            if (actionSheet == null) {
                actionSheet = new ActionSheet(pageControl.getActivity());
            }
            actionSheet.setPrompt(EpointUtil.getApplication().getBaseContext().getString(R.string.contact_select_num));
            actionSheet.addItems(menus);
            actionSheet.setItemClickListener(new ActionSheet.ItemClickListener() {
                @Override
                public void onItemClick(int index, View view) {
                    // The listener captures menus, so the picked index refers to the numbers built
                    // above, and the contact is recorded as recent only after a dial starts.
                    DelegatorUtil.INSTANCE.getDeviceFun().callPhone(pageControl.getContext(), menus[index]);
                    addRecentContact(data);
                }
            });
            actionSheet.show();
        } else if (menus.length == 1) {
            DelegatorUtil.INSTANCE.getDeviceFun().callPhone(pageControl.getContext(), menus[0]);
            addRecentContact(data);
        }
    }

    /**
     * 添加联系人到最近访问
     *
     * @param data 联系人信息
     */
    public void addRecentContact(Map<String, String> data) {
        // Sends the whole contact row plus the method name to the contact plugin's local
        // operation, then posts ContactDetailPresenter.RecentUpdate on the default EventBus.
        Map<String, String> map = new HashMap<>();
        map.put("method", "addRecentContact");
        map.putAll(data);
        PluginRouter.getInstance().route(pageControl.getActivity(), "contact.provider.localOperation", map, null);
        MessageEvent messageEvent = new MessageEvent(ContactDetailPresenter.RecentUpdate);
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * 进入联系人详情
     *
     * @param data 联系人信息
     */
    public void goContactDetail(Map<String, String> data) {
        if (pageControl != null) {
            // Contact framework version 7 opens ContactDetailActivity; every other version opens
            // contactPeopleDetailActivity. Both are keyed by userguid.
            if(VersionUtil.getMbFrameVersionContact() == 7) {
                PageRouter.getsInstance().build("/activity/ContactDetailActivity")
                        .withString("userguid", data.get("userguid"))
                        .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                        .navigation(pageControl.getActivity());
            } else {
                PageRouter.getsInstance().build("/activity/contactPeopleDetailActivity")
                        .withString("userguid", data.get("userguid"))
                        .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                        .navigation(pageControl.getActivity());
            }
        }
    }

    /**
     * 进入聊天界面
     */
    public void goUserChatting(Map<String, String> data) {
        Map<String, String> params = new HashMap<>(4);
        params.put("method", "goChatting");
        params.put("sequenceid", data.get("sequenceid"));
        params.put("name", data.get("displayname"));
        params.put("usertype", "1");
        // A successful route finishes the search activity, so leaving the chat does not return to
        // the search page; a failure only toasts the error.
        PluginRouter.getInstance().route(pageControl.getContext(), IMAuthUtil.getInstance().getImPluginName(), "provider", "openNewPage", params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (pageControl != null) {
                    pageControl.getActivity().finish();
                }
            }

            @Override
            public void onFailure(int resultCode, String errorNo, JsonObject object) {
                if (pageControl != null) {
                    pageControl.toast(errorNo);
                }
            }
        });
    }

    /**
     * 获取搜索框hint内容
     *
     * @return the search hint res id
     */
    @Override
    public int getSearchHintResId() {
        return iModel.getSearchHintResId();
    }

    /**
     * 销毁当前界面
     */
    @Override
    public void onDestroy() {
        // Clearing these references makes pending callbacks, which test pageControl, skip their UI
        // work once the screen is gone.
        if (iView != null) {
            iView = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    /**
     * 接收msg
     */
    @Override
    public void onReceiveMsg(MessageEvent messageEvent) {
        // Only type 3271 events are handled. The first result row whose applicationguid matches
        // the event's guid takes the event's added value, and the whole list is redrawn once. A
        // missing guid or flag is read as an empty string.
        if (messageEvent.type == 3271) {
            List<Map<String, String>> lastList = iModel.getResultList();
            if (!lastList.isEmpty()) {
                Map<String, Object> data = messageEvent.data;
                String appGuid = data.get("applicationguid") == null ? "" : data.get("applicationguid")
                        .toString();
                String added = data.get("added") == null ? "" : data.get("added").toString();
                for (Map<String, String> item : lastList) {
                    if (item.containsKey("applicationguid") && TextUtils.equals(item.get(
                            "applicationguid"), appGuid)) {
                        item.put("added", added);
                        iView.showSearchResult(lastList);
                        break;
                    }
                }
            }
        }
    }
}
