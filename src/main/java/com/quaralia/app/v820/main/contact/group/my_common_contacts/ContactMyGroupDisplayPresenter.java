/*
 * Loads the members of one contact group, tags each with an index letter from the first letter of
 * its name's spelling, sorts them by that letter and hands them to the display activity. It also
 * adds members, renames or deletes the group, reloading or leaving the page afterwards. start must
 * run first, because it reads groupGuid from the launching intent. Requests go through
 * ContactGroupModel. The loading indicator and toasts go through the IPageControl. destroy cancels
 * the letter-sorting job and nulls view, control and model, so callbacks that arrive later skip
 * their UI steps.
 */
package com.quaralia.app.v820.main.contact.group.my_common_contacts;

import android.app.Activity;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.ContactData;
import com.quaralia.app.v820.main.contact.group.ContactGroupModel;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.common.HanZiToPinYin;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

public class ContactMyGroupDisplayPresenter {
    /**
     * Set to null by destroy, so every UI update below checks it first.
     */
    public ContactMyGroupDisplayActivity view;
    public IPageControl control;
    public ContactGroupModel model;
    private String groupGuid;

    public String getGroupGuid() {
        return groupGuid;
    }

    /**
     * Exposes the subscription of the latest letter-sorting job so callers can check or cancel it.
     */
    public Disposable getDisposable() {
        return disposable;
    }

    /**
     * Replaced on each successful load; destroy disposes only the most recent one.
     */
    Disposable disposable;

    public ContactMyGroupDisplayPresenter(IPageControl iPageControl, ContactMyGroupDisplayActivity contactMyGroupDisplayActivity) {
        view = contactMyGroupDisplayActivity;
        control = iPageControl;
        model = new ContactGroupModel();
    }

    /**
     * While groupGuid is still null, because start has not run yet, an empty string is sent as the
     * group id.
     */
    public void getContactData() {
        if (control != null) {
            control.showLoading();
        }
        model.getContactData(groupGuid == null ? "" : groupGuid, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonElement) {
                // The callback's JSON is not used; the parsed result is read from the model's
                // no-argument getter, and a null model after destroy counts as no data.
                ContactData contactData = model == null ? null : model.getContactData();
                if (contactData != null) {
                    // Letter assignment and sorting run on the io scheduler and the result is
                    // delivered on the main thread. If a name's spelling comes back empty,
                    // substring throws, and the error consumer below gets the exception.
                    disposable = Observable.just(contactData).map(o -> {
                        for (ContactData.ListBean bean : contactData.getList()) {
                            // Takes the first character of the spelling and upper-cases it; any
                            // character outside A–Z is grouped under "#".
                            String pinyin = HanZiToPinYin.cn2FirstSpell(bean.getObjectname()).substring(0, 1).toUpperCase();

                            // 正则表达式，判断首字母是否是英文字母
                            if (pinyin.matches("[A-Z]")) {
                                bean.setLetter(pinyin);
                            } else {
                                bean.setLetter("#");
                            }
                        }
                        // Equal letters compare as 0, so Collections.sort, which is stable, keeps
                        // server order within a letter. Example: it1 "#" and it2 "B" return 1,
                        // while it1 "B" and it2 "#" return -1, so the "#" group sorts last. An "@"
                        // letter would sort first, but the loop above only produces A–Z or "#".
                        Collections.sort(contactData.getList(), (it1, it2) -> {
                            if (it1.getLetter().equals(it2.getLetter())) {
                                return 0;
                            }
                            if (!"@".equals(it1.getLetter()) && !"#".equals(it2.getLetter())) {
                                if (!"#".equals(it1.getLetter()) && !"@".equals(it2.getLetter())) {
                                    return it1.getLetter().compareTo(it2.getLetter());
                                }
                                return 1;
                            }
                            return -1;
                        });
                        return contactData;
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(contactData1 -> {
                        if (control != null) {
                            control.hideLoading();
                        }
                        if (view != null) {
                            view.updateContactData(contactData);
                        }
                    }, throwable -> {
                        if (control != null) {
                            control.toast(throwable.getMessage());
                            control.hideLoading();
                        }

                        if (view != null) {
                            view.updateContactData(null);
                        }
                    });
                } else {
                    if (control != null) {
                        control.hideLoading();
                    }

                    if (view != null) {
                        view.updateContactData(null);
                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorResult) {
                // A network failure hides loading but does not call updateContactData, so the page
                // keeps whatever it showed before.
                if (control != null) {
                    control.toast(errorMsg);
                    control.hideLoading();
                }
            }
        });
    }

    public void addContactGroupData(String personguid, String type) {
        if (control != null) {
            control.showLoading();
        }
        model.addContactGroupData(personguid, type, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                if (control != null) {
                    control.hideLoading();
                }
                // Reloads the member list only if destroy has not run yet; the reload shows its
                // own loading indicator.
                if (model != null) {
                    getContactData();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorResult) {
                if (control != null) {
                    control.hideLoading();
                    control.toast(errorMsg);
                }
            }
        });
    }

    /**
     * Disposing first stops a pending sort result from reaching the view; the null checks in every
     * callback rely on these fields being cleared.
     */
    public void destroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        if (view != null) {
            view = null;
        }
        if (control != null) {
            control = null;
        }
        if (model != null) {
            model = null;
        }
    }

    public void modifyMyGroupName(String type, final String newName) {
        model.modifyContactGroupName(type, newName, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject json) {
                if (control != null) {
                    // On success the page title becomes the new name, but only when the hosting
                    // activity is a FrmBaseActivity.
                    control.toast(control.getActivity().getString(R.string.user_change_success));
                    Activity activity = control.getActivity();
                    if (activity instanceof FrmBaseActivity) {
                        ((FrmBaseActivity) activity).setTitle(newName);
                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorResult) {
                if (control != null) {
                    control.toast(errorMsg);
                }
            }
        });
    }

    public void delMyGroup(String type) {
        model.delContactGroup(type, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject json) {
                if (control != null) {
                    // After a successful delete the activity is finished and control.finish is
                    // also called, so the deleted group's page closes.
                    Activity activity = control.getActivity();
                    if (activity != null) {
                        activity.finish();
                        control.finish();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorResult) {
                if (control != null) {
                    control.toast(errorMsg);
                }
            }
        });
    }

    public void start() {
        // Reads the "groupguid" extra, which ContactMyGroupActivity puts on the intent when a
        // group row is clicked.
        groupGuid = control.getActivity().getIntent().getStringExtra("groupguid");
    }
}
