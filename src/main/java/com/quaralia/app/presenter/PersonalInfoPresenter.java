/*
 * Runs the personal-info screen: it shows name and unit from the common info provider, loads user
 * details first from local storage and then from the server, builds the tappable contact rows, and
 * handles head-image upload and logout. A Handler delays the server fetch by 200 ms after the
 * local load. onDestroy clears that Handler and drops the view and page references, so callbacks
 * arriving afterwards skip their UI work. Each row's tag map, in its string form, doubles as the
 * key under which the model stores that row's value, tying addUserInfo, updateInfo and the click
 * handler together.
 */
package com.quaralia.app.presenter;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.impl.IPersonalInfo;
import com.quaralia.app.model.PersonalInfoModel;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.core.util.common.RegularUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.widget.SafeDrawableText;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PersonalInfoPresenter implements IPersonalInfo.IPresenter {

    private IPageControl pageControl;
    private IPersonalInfo.IView iView;

    /**
     * Keys inside each row's tag map: the title text, the value text, and the data field name used
     * to find the row again.
     */
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_INFO = "KEY_INFO";
    public static final String KEY_TAG = "KEY_TAG";
    private final IPersonalInfo.IModel model;

    public IPersonalInfo.IModel getModel() {
        return model;
    }

    public IPersonalInfo.IView getiView() {
        return iView;
    }

    public IPageControl getPageControl() {
        return pageControl;
    }

    private Handler mHandler;
    /**
     * Looked up once when the presenter is created and used by showMyName for the display name,
     * unit name and head URL.
     */
    private ICommonInfoProvider mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);

    private long startTime = 0;
    private long endTime = 0;

    public Handler getmHandler() {
        return mHandler;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public PersonalInfoPresenter(IPageControl pageControl, IPersonalInfo.IView iView) {
        this.pageControl = pageControl;
        this.iView = iView;
        model = new PersonalInfoModel(pageControl.getContext().getApplicationContext());
    }

    @Override
    public void start() {
        if (pageControl != null) {
            // Loading is shown here but hidden only in the getServerData callbacks, so the spinner
            // stays up through the local load and the 200 ms delay.
            pageControl.showLoading();
        }
        showMyName();
        // The Handler is created once and reused if start runs again; onDestroy sets it to null,
        // which makes both local callbacks skip the server fetch.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        model.getLocalData(new SimpleCallBack<JsonObject>() {
            @Override
            public void onFailure(int errorCode, String error, JsonObject response) {
                // the handler is released in onDestroy
                if (mHandler != null) {
                    // Even when local data fails, the server fetch is still scheduled, so the page
                    // can fill in from the network alone.
                    mHandler.postDelayed(() -> {
                        getServerData();
                    }, 200);

                }
            }

            @Override
            public void onResponse(JsonObject response) {
                if (iView != null) {
                    // Local details are shown right away, then replaced when the server reply
                    // arrives.
                    iView.showUserInfo(model.getUserDetailInfo());
                }
                if (mHandler != null) {
                    mHandler.postDelayed(() -> {

                        getServerData();

                    }, 200);

                }
            }
        });

    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Passing null removes every pending callback and message, including a delayed
            // getServerData that has not run yet.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (iView != null) {
            iView = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    public void getServerData() {

        model.getServerData(new SimpleCallBack<JsonObject>() {
            @Override
            public void onFailure(int errorCode, String error, JsonObject response) {

                // Unlike updatePhoto, no fallback string replaces an empty error here.
                if (pageControl != null) {
                    pageControl.hideLoading();
                    pageControl.toast(error);
                }
            }

            @Override
            public void onResponse(JsonObject response) {

                if (pageControl != null && iView != null) {
                    pageControl.hideLoading();
                    showMyName();
                    iView.showUserInfo(model.getUserDetailInfo());

                }
            }
        });
    }

    @Override
    public void addUserInfo(LinearLayout view, Map<String, String> map) {
        // Four rows are built in a fixed order: office, short, home telephone, then email; each
        // title comes from resources and each value from map under the matching field name.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        if (pageControl != null) {
            String phone_office = pageControl.getContext().getString(R.string.contact_office_num);
            String phone_short = pageControl.getContext().getString(R.string.contact_short_num);
            String phone_home = pageControl.getContext().getString(R.string.contact_home_num);
            String email = pageControl.getContext().getString(R.string.contact_mail_address);
            list.add(getItemMap(phone_office, map, "telephoneoffice"));
            list.add(getItemMap(phone_short, map, "shortmobile"));
            list.add(getItemMap(phone_home, map, "telephonehome"));
            list.add(getItemMap(email, map, "email"));
            addUserInfo(view, list);
        }
    }

    @Override
    public void quitLogin() {
        // The logout itself runs only from the dialog's confirm button.
        DialogUtil
                .showConfirmDialog(pageControl.getContext(), pageControl.getContext().getString(R.string.prompt), pageControl
                        .getContext().getString(R.string.user_quit), (dialog, which) -> EpointAppManager.getInstance().quitLogin(), null);
    }

    @Override
    public void updatePhoto(String photoPath) {
        if (pageControl != null) {
            pageControl.showLoading();
        }
        model.updateHead(photoPath, new SimpleCallBack<Object>() {
            @Override
            public void onFailure(int errorCode, String error, JsonObject response) {
                if (pageControl != null) {
                    pageControl.hideLoading();
                    pageControl.toast(TextUtils.isEmpty(error) ? pageControl.getContext()
                            .getString(R.string.user_change_fail) : error);
                }
            }

            @Override
            public void onResponse(Object response) {

                if (pageControl != null && iView != null) {
                    pageControl.hideLoading();
                    pageControl.toast(pageControl.getContext().getString(R.string.user_change_success));
                    showMyName();
                    iView.showUserInfo(model.getUserDetailInfo());
                    // Posted only after a successful upload while the page and view are still
                    // attached.
                    EventBus.getDefault().post(new MessageEvent(28673));
                }
            }
        });

    }

    @Override
    public void updateInfo(LinearLayout view, String key, String data) {
        // A null or empty key, or no container, leaves every row untouched.
        if (TextUtils.isEmpty(key) || view == null) {
            return;
        }
        for (int i = 0; i < view.getChildCount(); i++) {
            Object oTag = view.getChildAt(i)
                    .getTag();
            if (oTag != null) {
                // Rows are matched by the KEY_TAG field name in their tag map; a row built without
                // a key has no KEY_TAG, so it never matches.
                String sKey = (String) ((Map) oTag).get(PersonalInfoPresenter.KEY_TAG);
                if (TextUtils.equals(key, sKey)) {

                    SafeDrawableText textView = (SafeDrawableText) view.getChildAt(i)
                            .findViewById(R.id.tv_value);
                    // The string form of the unchanged tag map is the same key addUserInfo used,
                    // so the model's stored value for this row is overwritten, and both the real
                    // text and the masked display text are refreshed.
                    model.setInfoMap(String.valueOf(oTag), data);
                    textView.setRealText(data);
                    textView.setText(getEntryptInfo(data));
                    return;
                }
            }
        }
    }

    public void showMyName() {
        JSONObject object = mCommonInfoProvider.getUserInfo();
        if (iView != null) {
            iView.showUserInfo(mCommonInfoProvider.getMyHeadUrl(), object.optString("displayname"), object
                    .optString("ouname"));
        }
    }

    public void addUserInfo(LinearLayout userinfo, List<Map<String, String>> items) {
        // Old rows are removed first so calling this again rebuilds the list instead of appending.
        userinfo.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(pageControl.getContext());
        for (int i = 0; i < items.size(); i++) {
            String KeyTitle = items.get(i)
                    .get(KEY_TITLE);
            View view = inflater.inflate(R.layout.wpl_textinfo_signline_adapter, null);
            View toplien = view.findViewById(R.id.toplien);
            View middlelien = view.findViewById(R.id.middlelien);
            View bottomlien = view.findViewById(R.id.bottomlien);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            SafeDrawableText tv_value = (SafeDrawableText) view.findViewById(R.id.tv_value);
            // The first row gets the top line, every later row the middle line, and the last row
            // also the bottom line; with four rows, row 0 shows top, rows 1 to 3 middle, and row 3
            // also bottom.
            if (i == 0) {
                toplien.setVisibility(View.VISIBLE);
            } else {
                middlelien.setVisibility(View.VISIBLE);
            }
            if (i == items.size() - 1) {
                bottomlien.setVisibility(View.VISIBLE);
            }
            String info = items.get(i)
                    .get(KEY_INFO);
            view.setTag(items.get(i));
            tv_title.setText(KeyTitle);
            // The real value is kept on the view while the shown text is the masked form from
            // getEntryptInfo.
            tv_value.setRealText(info);
            tv_value.setText(getEntryptInfo(info));
            tv_value.setDrawable(R.mipmap.contacts_btn_next, 3, -1, -1);
            tv_value.setCompoundDrawablePadding(DensityUtil.dip2px(pageControl.getContext(), 10));
            model.setInfoMap(String.valueOf(items.get(i)), info);
            view.setOnClickListener(v -> {
                if (model.getUserDetailInfo() != null && v.getTag() != null) {
                    if (iView != null) {
                        // A tap opens editing only once the model has user details, passing the
                        // tag map and the value the model holds for it, which may differ from the
                        // original KEY_INFO after updateInfo.
                        iView.editInfo((Map) v.getTag(), model.getInfo(String.valueOf(v.getTag())));
                    }
                }
            });
            userinfo.addView(view);
        }

    }

    public Map<String, String> getItemMap(String sTitle, Map<String, String> datas, String key) {

        Map<String, String> itemMap = new HashMap<String, String>();
        itemMap.put(KEY_TITLE, sTitle);
        // When datas or key is null the row gets an empty value and no KEY_TAG; e.g. getItemMap(t,
        // null, "email") yields only the title and an empty info.
        if (datas == null || key == null) {
            itemMap.put(KEY_INFO, "");
        } else {
            itemMap.put(KEY_INFO, datas.get(key));
            itemMap.put(KEY_TAG, key);
        }
        return itemMap;
    }

    @Override
    public String getEntryptInfo(String text) {
        // Checks run in the order mobile, email, office telephone, and the first match picks the
        // masking; text matching none is returned unchanged.
        if (RegularUtil.isMobileNum(text)) {
            return RegularUtil.mobileEncrypt(text);
        }
        if (RegularUtil.isEmail(text)) {
            return RegularUtil.emailEncrypt(text);
        }
        if (RegularUtil.isTelephoneOffice(text)) {
            return RegularUtil.TelephoneOfficeEncrypt(text);
        }
        return text;
    }
}
