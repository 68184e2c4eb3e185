/*
 * Drives a paged message history list for one message type, taken from the fragment's arguments,
 * between an IPageControl page, a view and a MessageHistoryModel. start runs initData, which
 * resets the model and the click index and loads a page through getMoreMsgList; every load ends in
 * refreshView, which hands the model's list, hasMore flag and data type to the view. A tap records
 * the item's index, may mark a server message as read through the plugin router, then opens the
 * item's pushinfo target; updateMessage later refetches that one item's status. onDestroy clears
 * control and view, and most callbacks check them for null before touching the UI.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.appcompat.app.AppCompatActivity;

import com.quaralia.app.R;
import com.quaralia.app.impl.IMessageHistory;
import com.quaralia.app.model.MessageHistoryModel;
import com.quaralia.app.view.MessageSetActivity;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.ec.ECHelper;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.workplatform.util.WplOpenUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageHistoryPresenter implements IMessageHistory.IPresenter {
    protected IPageControl control;
    protected IMessageHistory.IView view;
    protected IMessageHistory.IModel model;
    /**
     * Index of the last tapped item, kept for updateMessage; -1 means nothing is pending.
     */
    private int lastClickIndex = -1;
    /**
     * Set while a page request is in flight so overlapping calls to getMoreMsgList are dropped.
     */
    protected Boolean isGetting = false;
    protected String typeId, typeName;


    public MessageHistoryPresenter(IPageControl iPageControl, IMessageHistory.IView iView) {
        this.control = iPageControl;
        this.view = iView;
        // The fragment must carry arguments; typeid and typename may be absent and then stay null.
        Bundle bundle = control.getFragment().getArguments();
        typeId = bundle.getString("typeid");
        typeName = bundle.getString("typename");

        // The int "type" falls back to -1 when the argument is missing.
        model = new MessageHistoryModel(iPageControl.getContext(), typeId, bundle.getInt("type", -1));
    }

    public IMessageHistory.IModel getModel() {
        return model;
    }

    public IMessageHistory.IView getView() {
        return view;
    }

    public IPageControl getControl() {
        return control;
    }

    public int getLastClickIndex() {
        return lastClickIndex;
    }

    public Boolean getGetting() {
        return isGetting;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    @Override
    public void start() {
        initData();
    }


    @Override
    public void onDestroy() {
        // Model callbacks still run after this, but their UI work is skipped by the null checks.
        if (view != null) {
            view = null;
        }
        if (control != null) {
            control = null;
        }
    }

    @Override
    public void initData() {
        //初始化初始页码和消息列表
        model.initData(typeId);
        if (control != null) {
            control.setTitle(typeName);
        }
        // Cleared so a later updateMessage does not refetch an item by an index from the old list.
        lastClickIndex = -1;
        updateList();
    }

    @Override
    public void updateList() {
        getMoreMsgList();
    }

    @Override
    public void updateMessage() {
        // Runs only after an item tap; on success the whole list is redrawn, and a failure is
        // ignored.
        if (lastClickIndex >= 0) {
            model.getStatus(lastClickIndex, new SimpleCallBack() {
                @Override
                public void onResponse(Object o) {
                    refreshView(true);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {

                }
            });
            // Reset right after the request starts, so a second call before the reply does
            // nothing.
            lastClickIndex = -1;
        }
    }

    @Override
    public void onClickNbRight() {
        if (control != null) {
            MessageSetActivity.go(control.getFragment(), model.getTypeId(), 1);
        }
    }

    @Override
    public void onMsgItemClick(int position) {
        // Only an upper bound is checked; a position at or past the list size is ignored.
        if (position < model.getMsgList().size()) {
            lastClickIndex = position;
            Map msgmap = model.getMsgList().get(position);
            Object pushinfoObj = msgmap.get("pushinfo");
            String detailurl;
            String androidenter = "";
            String urltype = "";
            // status and updatemode become empty strings when their keys are absent.
            String status = msgmap.containsKey("status") ? msgmap.get("status").toString() : "";

            String updatemode = msgmap.containsKey("updatemode") ? msgmap.get("updatemode").toString() : "";
            // The read mark needs exact string matches: updatemode "server" with status "0.0"
            // routes setStatusByMessageguid with status "1" and no callback, while a status held
            // as "0" or as an integer 0 does not match. A missing messageguid is sent as an empty
            // string.
            if (TextUtils.equals("server", updatemode) && TextUtils.equals(status, "0.0")) {
                String messageguid = msgmap.containsKey("messageguid") ? String.valueOf(msgmap.get("messageguid")) : "";
                Map<String, String> map = new HashMap<>(3);
                map.put("method", "setStatusByMessageguid");
                map.put("messageguid", messageguid);
                map.put("status", "1");
                PluginRouter.getInstance().route(EpointUtil.getApplication(), "message.provider.serverOperation", map, null);
            }

            // Opening needs pushinfo to be a Map; otherwise the tap only records the index and the
            // possible read mark.
            if (pushinfoObj instanceof Map) {
                Map pushinfo = (Map) pushinfoObj;
                if (pushinfo.containsKey("androidenter")) {
                    androidenter = pushinfo.get("androidenter").toString();
                }
                if (pushinfo.containsKey("url")) {
                    detailurl = pushinfo.get("url").toString();
                } else {
                    detailurl = "";
                }
                if (pushinfo.containsKey("urltype")) {
                    urltype = pushinfo.get("urltype").toString();
                }
                // Targets are tried in order: an applet URL opens through WplOpenUtil; otherwise
                // urltype "custom" opens the URL; otherwise a non-empty androidenter starts that
                // activity class; otherwise the URL opens only if URLUtil.isValidUrl accepts it.
                // For example, urltype "custom" with both url and androidenter set opens the url
                // and never the class.
                if (!ECHelper.INSTANCE.isApplet(detailurl)) {
                    if (TextUtils.equals("custom", urltype)) {
                        WplOpenUtil.INSTANCE.openUrl((AppCompatActivity) control.getActivity(), detailurl);
                    } else if (!TextUtils.isEmpty(androidenter)) {
                        try {
                            // androidenter is a fully qualified class name loaded by reflection;
                            // an unknown name is caught below and printed, and nothing opens.
                            Class myclass = Class.forName(androidenter);
                            if (myclass != null && control != null) {
                                Intent intent = new Intent(control.getContext(), myclass);
                                Object params = pushinfo.get("params");
                                // params may be a Map whose keys and values are cast to String, or
                                // a List of maps whose "name" and "value" become extras. List
                                // entries without a name are skipped, and any other shape adds no
                                // extras.
                                if (params instanceof Map) {
                                    Map paramsMap = (Map) params;
                                    Set keys = paramsMap.keySet();
                                    for (Object key : keys) {
                                        intent.putExtra((String) key, (String) paramsMap.get(key));
                                    }
                                } else if (params instanceof List) {
                                    List<Object> list = (List) params;
                                    for (Object o : list) {
                                        if (o instanceof Map) {
                                            Map paramsMap = (Map) o;
                                            if (paramsMap.get("name") != null) {
                                                intent.putExtra(paramsMap.get("name").toString(), paramsMap.get("value").toString());
                                            }
                                        }
                                    }
                                }
                                // Started with plain startActivity from the page's context, so no
                                // result comes back to this presenter.
                                control.getContext().startActivity(intent);
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else if (URLUtil.isValidUrl(detailurl)) {
                        if (control != null) {
                            WplOpenUtil.INSTANCE.openUrl((AppCompatActivity) control.getActivity(), detailurl);
                        }
                    }
                } else {
                    WplOpenUtil.INSTANCE.openUrl((AppCompatActivity) control.getActivity(), detailurl);
                }
            }

        }
    }


    @Override
    public void onMsgItemLongClick(int position) {
        // The base menu has a single delete entry; success redraws the list from the model.
        DialogUtil.showMenuDialog(control.getContext(), new String[]{control.getContext().getString(R.string.delete)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    if (control != null) {
                        control.showLoading();
                    }
                    model.delete(position, new SimpleCallBack() {
                        @Override
                        public void onResponse(Object o) {
                            if (control != null) {
                                control.hideLoading();
                            }
                            refreshView(true);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                            if (control != null) {
                                control.hideLoading();
                                control.toast(errorMsg);
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    public void clearData() {
        model.deleteAll();
    }

    @Override
    public boolean swipeRefresh() {
        // The page index is reset before loading, so even if getMoreMsgList drops the call because
        // a load is in flight, the next load starts from page 1. The method always returns true.
        model.setPageIndex(1);
        getMoreMsgList();
        return true;
    }

    @Override
    public void getMoreMsgList() {
        // Guard against parallel loads; the flag is cleared only in the two callbacks, so a
        // request that never answers blocks every later load.
        if (isGetting) {
            return;
        }
        isGetting = true;
        model.getMoreMsgList(new SimpleCallBack() {
            @Override
            public void onResponse(Object o) {
                if (control != null) {
                    control.hideLoading();
                }
                isGetting = false;
                refreshView(true);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                isGetting = false;
                if (control != null) {
                    control.hideLoading();
                    control.toast(errorMsg);
                }
                // On failure the view still gets the model's current list, with isRefresh false.
                refreshView(false);
            }
        });
    }

    @Override
    public void refreshView(boolean isRefresh) {
        // Skipped once onDestroy has run; when it does run it also hides the loading indicator.
        if (view != null && control != null) {
            control.hideLoading();
            view.refreshListData(isRefresh, model.hasMore(), model.getMsgList(), model.getDataType());
        }
    }

    @Override
    public void setPageIndex(int currentPage) {
        model.setPageIndex(currentPage);
    }
}
