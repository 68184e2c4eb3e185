/*
 * Connects a contact-detail page to its model. The constructor reads the person's ids and the
 * offline flag from the launching intent. start runs the local-then-server load, and each
 * successful load ends in showData, which tells the view to show the person and the menu.
 * addUserInfo and addShortcutMenu build those parts from the model's detail map through get, which
 * turns anything missing into an empty string, so rows and menu entries without a value are
 * skipped. showData can run twice for one opening, once for local and once for server data, so the
 * recent-contact add and the event can repeat.
 */
package com.quaralia.app.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.databinding.WplContactDetailItemBinding;
import com.quaralia.app.impl.IContactDetail;
import com.quaralia.app.model.ContactDetailModel;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.DelegatorUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.widget.DrawableText;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Contact detail (contact version 7): loads the person from the contact plugin (local first, then
 * the server unless offline), fills the name, unit and job, the head and one row per number or
 * mail address, and a menu to call, text or mail. Opening a detail adds the person to the recent
 * contacts and posts {@link #RecentUpdate}.
 */
public class ContactDetailPresenter implements IContactDetail.IPresenter {
    public static final int RecentUpdate = 0x4201;

    private final IPageControl control;
    private final IContactDetail.IView view;
    private final IContactDetail.IModel model;

    public ContactDetailPresenter(IPageControl control, IContactDetail.IView view) {
        this.control = control;
        this.view = view;
        // userguid and sequenceid are null when the extras are absent. Offline is true only when
        // the int extra is exactly 1, so a missing extra or 0 means online.
        Intent intent = control.getActivity().getIntent();
        model = new ContactDetailModel(control.getContext(), intent.getStringExtra("userguid"),
                intent.getStringExtra("sequenceid"), intent.getIntExtra("isOffline", 0) == 1);
    }

    /** "unit job" of a contact row, e.g. of a search result */
    public static String getTitle(Map<String, String> map) {
        // Missing keys become empty strings before the join, and trim drops the space when either
        // part is empty: ouname "Sales" with no title gives "Sales", and both missing gives "".
        String ouname = map.get("ouname") == null ? "" : map.get("ouname");
        String title = map.get("title") == null ? "" : map.get("title");
        return (ouname + " " + title).trim();
    }

    @Override
    public void start() {
        // Local data comes first so a cached person shows at once. On success the server is still
        // asked unless offline; a local failure falls through to the server whatever the offline
        // flag says.
        model.getLocalData(new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                showData();
                if (!model.isOffline()) {
                    loadServerData();
                }
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
                loadServerData();
            }
        });
    }

    private void loadServerData() {
        control.showLoading();
        model.getServerData(new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                control.hideLoading();
                showData();
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
                control.hideLoading();
                // The toast appears only while nothing has been shown yet, so after local data a
                // server failure stays silent. An empty message falls back to the generic data
                // error text.
                if (model.getUserDetailInfo() == null) {
                    control.toast(TextUtils.isEmpty(message) ? control.getContext().getString(R.string.toast_data_get_error) : message);
                }
            }
        });
    }

    private void showData() {
        // Both loads end here. A null detail map means no person was found, so the view, the
        // recent list and the event are all left untouched.
        if (model.getUserDetailInfo() == null) {
            return;
        }
        view.showUserInfo();
        view.showShortcutMenu();
        model.addCurrentContact();
        EventBus.getDefault().post(new MessageEvent(RecentUpdate));
    }

    /**
     * A null map, a missing key and a null value all become "", so callers can test with
     * TextUtils.isEmpty alone.
     */
    private String get(String key) {
        Map<String, String> detail = model.getUserDetailInfo();
        String value = detail == null ? null : detail.get(key);
        return value == null ? "" : value;
    }

    @Override
    public String getHeadUrl() {
        String photourl = get("photourl");
        return TextUtils.isEmpty(photourl) ? "" : EpointServiceLoader.get(ICommonInfoProvider.class).convertHeadUrl(photourl);
    }

    @Override
    public void addUserInfo(DrawableText name, DrawableText oujob, ImageView head, TextView headText, LinearLayout container) {
        String displayname = get("displayname");
        name.setText(displayname);
        oujob.setText(getTitle(model.getUserDetailInfo()));
        String headUrl = getHeadUrl();
        if (TextUtils.isEmpty(headUrl)) {
            headText.setVisibility(View.VISIBLE);
            // With no picture the text head shows the last two characters of the name: "ABCDE"
            // gives "DE". Names of two characters or fewer, "" included, are shown whole.
            headText.setText(displayname.length() > 2 ? displayname.substring(displayname.length() - 2) : displayname);
        } else {
            headText.setVisibility(View.GONE);
            Glide.with(head).load(headUrl).into(head);
        }
        // Cleared first so that the second showData call, after local and then server data, does
        // not duplicate the rows.
        container.removeAllViews();
        addRow(container, control.getContext().getString(R.string.contact_mobile_num), get("mobile"), true);
        addRow(container, control.getContext().getString(R.string.contact_office_num), get("telephoneoffice"), true);
        addRow(container, control.getContext().getString(R.string.contact_home_num), get("telephonehome"), true);
        addRow(container, control.getContext().getString(R.string.contact_short_num), get("shortmobile"), true);
        addRow(container, control.getContext().getString(R.string.contact_mail_address), get("email"), false);
        addRow(container, control.getContext().getString(R.string.contact_dept), model.getAllOuPath() == null ? get("ouname") : model.getAllOuPath(), false);
    }

    private void addRow(LinearLayout container, String key, String value, boolean phone) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Inflated with attach true, so rows are appended in call order. Only the four number rows
        // get a click handler that dials the shown value.
        WplContactDetailItemBinding item = WplContactDetailItemBinding.inflate(LayoutInflater.from(container.getContext()), container, true);
        item.contactDetailKey.setText(key);
        item.contactDetailValue.setText(value);
        if (phone) {
            item.layoutContent.setOnClickListener(v -> DelegatorUtil.INSTANCE.getDeviceFun().callPhone(control.getContext(), value));
        }
    }

    @Override
    public void addShortcutMenu(LinearLayout menu) {
        // Cleared for the same reason as the rows. Call and text need a mobile number and mail
        // needs an address; with neither, the menu stays empty.
        menu.removeAllViews();
        String mobile = get("mobile");
        String email = get("email");
        if (!TextUtils.isEmpty(mobile)) {
            addMenu(menu, control.getContext().getString(R.string.contact_menu_call), v -> DelegatorUtil.INSTANCE.getDeviceFun().callPhone(control.getContext(), mobile));
            addMenu(menu, control.getContext().getString(R.string.contact_menu_sms), v -> DelegatorUtil.INSTANCE.getDeviceFun().sendSMS(control.getContext(), mobile, ""));
        }
        if (!TextUtils.isEmpty(email)) {
            addMenu(menu, control.getContext().getString(R.string.contact_menu_mail), v -> control.getContext().startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))));
        }
    }

    private void addMenu(LinearLayout menu, String text, View.OnClickListener listener) {
        TextView item = new TextView(menu.getContext());
        item.setText(text);
        item.setPadding(32, 24, 32, 24);
        item.setOnClickListener(listener);
        // Width 0 with weight 1 shares the menu width evenly among its one to three entries.
        menu.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public boolean finishPage() {
        control.getActivity().finish();
        return true;
    }

    @Override
    public void onDestroy() {
    }
}
