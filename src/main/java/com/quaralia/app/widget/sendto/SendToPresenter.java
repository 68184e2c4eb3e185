/*
 * Acts as the presenter of the send picker. Its constructor checks the token and logs in to IM,
 * and a 401 from either call leads to onLogout. It provides its own main fragment and turns a
 * completed choice into a send. sendFile sorts the chat groups by whether they have a room id, and
 * each send method shows a confirm dialog. Confirming finishes the activity and calls sendTo,
 * which routes to the IM plugin with the target id, name, a type code and the file path stored in
 * SendToUtil.
 */
package com.quaralia.app.widget.sendto;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.impl.IMain;
import com.quaralia.app.model.MainModel;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.impl.IChoosePerson;
import com.quaralia.app.widget.chooseperson.presenter.ChoosePersonPresenter;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseBaseFragment;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendToPresenter extends ChoosePersonPresenter {

    public final IPageControl control;
    public final IMain.IModel mainModel;
    /**
     * Supplies the login state and the current user's info; the send methods read sequenceid and
     * displayname from it.
     */
    private ICommonInfoProvider mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);

    /**
     * Stops a second token check from starting while one is still pending; both callbacks set it
     * back to true.
     */
    private boolean isFree = true;

    public boolean getIsFree() {
        return isFree;
    }

    public SendToPresenter(IPageControl control, IChoosePerson.IView view) {
        super(view, control);
        this.control = control;
        // The model gets the hosting activity's intent along with the page control.
        this.mainModel = new MainModel(control, control.getActivity().getIntent());

        check();
    }
    @Override
    public ChooseBaseFragment getFragment(IChoosePerson.FragmentKeys key) {
        ChooseBaseFragment fragment = fragments.get(key);
        // Only a Main fragment not yet created is built here, then cached and added to the
        // transaction once. A cached Main fragment and every other key go to super.
        if (fragment == null && key == IChoosePerson.FragmentKeys.Main) {
            fragment = (ChooseBaseFragment) PageRouter.getsInstance().build("/fragment/sendtomain").navigation();
            fragments.put(key, fragment);
            view.addFragment2Transaction(fragment);
        }else {
            fragment = super.getFragment(key);
        }
        return fragment;
    }


    public void check() {

        // Only the token check is guarded by isFree; the IM login below runs on every call.
        if (isFree) {
            isFree = false;
            mainModel.checkToken(control.getContext(), new SimpleCallBack() {
                @Override
                public void onResponse(Object o) {
                    isFree = true;
                }

                @Override
                public void onFailure(int i, String s, JsonObject jsonObject) {
                    isFree = true;
                    if (i == 401) {
                        onLogout(s);
                    }
                }
            });
        }
        // Logs in to IM without waiting for the token check. A 401 here also calls onLogout.
        mainModel.loginIM(control.getActivity(), false, new SimpleCallBack() {

            @Override
            public void onResponse(Object o) {

            }

            @Override
            public void onFailure(int i, String s, JsonObject jsonObject) {
                if (i == 401) {
                    onLogout(s);
                }
            }
        });
    }


    public void onLogout(String errmsg) {
        // Acts only while the provider reports the user as logged in. The login state is cleared
        // before the dialog is shown. An empty errmsg falls back to the login_expire text, and
        // confirming calls quitLogin.
        if (mCommonInfoProvider.isLogin()) {
            mCommonInfoProvider.setLoginState(false);
            DialogUtil.showConfirmDialog(control.getContext(), control.getContext().getString(R.string.prompt), TextUtils.isEmpty(errmsg) ? control.getContext().getString(R.string.login_expire) : errmsg, false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EpointAppManager.getInstance().quitLogin();
                }
            });
        }
    }

    public void sendFile(Collection<UserBean> userBeans, final Collection<ChatGroupBean> chatGroupBeans) {
        List<ChatGroupBean> qChatGroupBeans = new ArrayList<>();
        List<ChatGroupBean> rChatGroupBeans = new ArrayList<>();
        if (chatGroupBeans != null) {
            for (final ChatGroupBean groupBean : chatGroupBeans) {
                // With RongY or IM authorization every group goes to the group list. Otherwise a
                // group with an empty roomid goes to the group list and one with a roomid goes to
                // the room list.
                if (IMAuthUtil.getInstance().isRongYAuth() || IMAuthUtil.getInstance().isIMAuth()) {
                    qChatGroupBeans.add(groupBean);
                } else {
                    if (TextUtils.isEmpty(groupBean.roomid)) {
                        qChatGroupBeans.add(groupBean);
                    } else {
                        rChatGroupBeans.add(groupBean);
                    }
                }
            }
        }


        // Sends only to the first user. In the picker's single mode that is the one chosen user.
        if (userBeans != null && userBeans.size() > 0) {
            //已勾选联系人,可能有多个,这里处理第一个
            UserBean userBean = userBeans.iterator().next();
            sendToPerson(userBean);
        }

        // Uses only the first entry of each list. Each non-empty category opens its own confirm
        // dialog.
        if (qChatGroupBeans.size() > 0) {
            sendToGroup(qChatGroupBeans.get(0));
        }

        if (rChatGroupBeans.size() > 0) {
            sendToRoom(rChatGroupBeans.get(0));
        }

    }

    public void sendToMyComputer() {
        showDialog(String.format(control.getContext().getString(R.string.sendto_confirm),
                control.getContext().getString(R.string.org_mypc)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This check runs after showDialog has already finished the activity. An empty
                // sequenceid only shows the data_error toast.
                if (TextUtils.isEmpty(mCommonInfoProvider.getUserInfo().optString("sequenceid"))) {
                    control.toast(control.getContext().getString(R.string.data_error));
                    return;
                }
                String userguid = mCommonInfoProvider.getUserInfo().optString("sequenceid");
                String displayname = mCommonInfoProvider.getUserInfo().optString("displayname");
                // The current user's own sequenceid and displayname are the target, with type code
                // "7".
                sendTo(userguid, displayname, "7");
            }
        });
    }

    public void sendToPerson(final UserBean userBean) {
        showDialog(String.format(control.getContext().getString(R.string.sendto_confirm),
                userBean.displayname), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Checks the current user's sequenceid, not the recipient's, before sending with
                // type code "1".
                if (TextUtils.isEmpty(mCommonInfoProvider.getUserInfo().optString("sequenceid"))) {
                    control.toast(control.getContext().getString(R.string.data_error));
                    return;
                }
                sendTo(userBean.sequenceid, userBean.displayname, "1");
            }
        });

    }

    public void sendToGroup(final ChatGroupBean qChatGroupBean) {
        showDialog(String.format(control.getContext().getString(R.string.sendto_confirm),
                qChatGroupBean.groupname), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (TextUtils.isEmpty(mCommonInfoProvider.getUserInfo().optString("sequenceid"))) {
                    control.toast(control.getContext().getString(R.string.data_error));
                    return;
                }
                // A group is sent by its groupid and groupname with type code "2".
                sendTo(qChatGroupBean.groupid, qChatGroupBean.groupname, "2");
            }
        });
    }

    public void sendToRoom(final ChatGroupBean chatGroupBean) {
        showDialog(String.format(control.getContext().getString(R.string.sendto_confirm),
                chatGroupBean.roomname), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (TextUtils.isEmpty(mCommonInfoProvider.getUserInfo().optString("sequenceid"))) {
                    control.toast(control.getContext().getString(R.string.data_error));
                    return;
                }
                // A room is sent by its roomid and roomname with type code "3".
                sendTo(chatGroupBean.roomid, chatGroupBean.roomname, "3");

            }
        });
    }


    public void sendTo(String sequenceid, String name, String usertype) {
        Map<String, String> parms = new HashMap<>();
        // The plugin receives the method name, the target id, the display name, the type code and
        // the file path. The path comes from SendToUtil, where SendToCheckActivity stored it.
        parms.put("method", "goChattingSendFile");
        parms.put("sequenceid", sequenceid);
        parms.put("name", name);
        parms.put("usertype", usertype);
        parms.put("filepath", SendToUtil.getInstance().sendFileUrl);
        // The plugin name is set by SendToActivity.go or goWithOpen. On success the activity is
        // finished; on failure the plugin's message is shown as a toast.
        PluginRouter.getInstance().route(control.getContext(),
                SendToUtil.getInstance().imPluginName, "provider", "openNewPage", parms, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jsonObject) {
                        control.getActivity().finish();
                    }

                    @Override
                    public void onFailure(int i, String s, JsonObject jsonObject) {
                        control.toast(s);
                    }
                });
    }

    public void showDialog(String title, final DialogInterface.OnClickListener onClickListener) {
        // The confirm dialog has an empty message and uses the submit and cancel labels. The
        // negative listener is null, so cancel only closes the dialog.
        DialogUtil.showConfirmDialog(control.getContext(), title, "", true, control.getContext().getString(R.string.sendto_submit), control.getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The activity finishes before the action runs, so the picker closes even when the
                // action stops early on missing user data.
                control.getActivity().finish();
                onClickListener.onClick(dialog, which);
            }
        }, null);
    }

}
