/*
 * Contact presenter for the offline directory that reuses ContactPresenter's model and list
 * loading. initData shows an empty status page when no last sync time is stored, then still
 * appends the inherited map to the model's parent OU list. updateData and locate2OU request OU and
 * user lists with this presenter as the callback.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.impl.IContact;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.ui.baseactivity.control.IPageControl;

import java.util.Map;

public class OfflineContactPresenter extends ContactPresenter {

    /**
     * Held separately as a final field and returned by getControl.
     */
    private final IPageControl control;

    public OfflineContactPresenter(IPageControl control, IContact.IView view) {
        super(control, view);
        this.control = control;
    }

    @Override
    public IPageControl getControl() {
        return control;
    }

    @Override
    public void initData() {
        //离线通讯录若是从未同步取过数据则展示空
        String lastSynTime = LocalKVUtil.INSTANCE.getConfigValue("key_lastSynTime");
        // An empty or missing key_lastSynTime shows the empty page but does not return.
        if (TextUtils.isEmpty(lastSynTime)) {
            if (control != null) {
                control.getStatusPage().showStatus(R.mipmap.img_person_none_bg, control.getContext().getString(R.string.org_user_empty));
            }
        }

        model.getParentOUList().add(map);
    }


    //更新列表
    @Override
    public void updateData() {
        // Uses the last parent entry, or null when the list is empty.
        Map<String, String> map = model.getParentOUList().isEmpty() ? null : model.getParentOUList().get(model.getParentOUList().size() - 1);
        model.requestOUAndUserList(0, map, this);
    }

    //定位到栏目
    @Override
    public void locate2OU(Map<String, String> OUmap) {
        // A null target is ignored and nothing is requested.
        if (OUmap == null) {
            return;
        }
        model.requestOUAndUserList(0, OUmap, this);
    }
}
