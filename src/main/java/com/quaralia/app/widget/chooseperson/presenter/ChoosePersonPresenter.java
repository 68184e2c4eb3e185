/*
 * Drives a person-picker screen: it parses the caller's preselection from JSON held by the
 * builder, keeps the running selection in ordered sets shared with the fragments, and finally
 * writes the chosen users, OUs and chat groups back to the activity as JSON extras. The
 * preselection covers a range tree, chosen users, chosen OUs and disabled users. start() must run
 * before analysisBuilder, because it copies the builder from the view. Parsing runs off the main
 * thread in one zipped Rx chain whose result the model then confirms, while the result path may
 * expand each chosen OU into its users through sequential model calls before setResult. Fragments
 * are created lazily per key and cached.
 */
package com.quaralia.app.widget.chooseperson.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.Selectable;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.impl.IChoosePerson;
import com.quaralia.app.widget.chooseperson.model.ChoosePersonModel;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseBaseFragment;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseChatGroupFragment;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseDimensionFragment;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseGroupFragment;
import com.quaralia.app.widget.chooseperson.view.fragment.ChoosePersonFragment;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class ChoosePersonPresenter implements IChoosePerson.IPresenter {

    /**
     * Null until start() copies it from the view; getChoosedCount and both result paths
     * dereference it, so they need start() first.
     */
    private IChoosePerson.IBuilder builder;
    public final IChoosePerson.IModel model;
    /**
     * Plain Gson used to parse the builder's JSON inputs; the result path builds its own instance
     * with exclusion rules instead.
     */
    public final Gson gson;

    public IChoosePerson.IBuilder getBuilder() {
        return builder;
    }

    public IChoosePerson.IView view;
    public IPageControl pageControl;
    /**
     * Holds the analysis subscription so onDestroy can cancel it and stop callbacks reaching a
     * torn-down page.
     */
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * The chosen OUs, users and chat groups are LinkedHashSets: duplicates collapse by the beans'
     * equals/hashCode and iteration keeps insertion order, which is the order written to the
     * result JSON. The fragments read and change these same sets through the getters.
     */
    public final LinkedHashSet<OUBean> choosedOuBean = new LinkedHashSet<>();
    public final LinkedHashSet<UserBean> choosedUser = new LinkedHashSet<>();
    /**
     * Userguids or sequenceids of users who must not be selectable, filled from the builder's
     * unable-users JSON.
     */
    public final ArrayList<String> unableUserGuids = new ArrayList<>();
    public final LinkedHashSet<ChatGroupBean> choosedChatGroup = new LinkedHashSet<>();
    /**
     * Cache of fragments by key, filled on first request by getFragment.
     */
    public final Map<IChoosePerson.FragmentKeys, ChooseBaseFragment> fragments = new HashMap<>();

    public ChoosePersonPresenter(IChoosePerson.IView view, IPageControl pageControl) {
        this.view = view;
        this.pageControl = pageControl;

        // init model
        this.model = new ChoosePersonModel();

        // gson
        gson = new Gson();
    }

    /**
     * Root of the optional selection range, parsed from the builder; when set, the Range fragment
     * shows it and setBackResultData flattens chosen OUs from it instead of asking the model.
     */
    protected OUBean rangeChooseRootBean;

    public OUBean getRangeChooseRootBean() {
        return rangeChooseRootBean;
    }

    @Override
    public LinkedHashSet<OUBean> getChoosedOuBean() {
        return choosedOuBean;
    }

    @Override
    public LinkedHashSet<UserBean> getChoosedUser() {
        return choosedUser;
    }

    @Override
    public ArrayList<String> getUnableUserGuids() {
        return unableUserGuids;
    }

    @Override
    public LinkedHashSet<ChatGroupBean> getChoosedChatGroup() {
        return choosedChatGroup;
    }

    @Override
    public Map<IChoosePerson.FragmentKeys, ChooseBaseFragment> getFragments() {
        return fragments;
    }

    @Override
    public ChooseBaseFragment getFragment(IChoosePerson.FragmentKeys k) {
        // Returns the cached fragment when present; otherwise builds it, caches it and adds it to
        // the view's transaction once, so later calls for the same key do not add it again.
        ChooseBaseFragment fragment = fragments.get(k);
        if (fragment == null) {

            switch (k) {
                case Main:
                    // Main and ChatGroup fragments come from the page router by path; the rest are
                    // built directly, with the int argument selecting the list mode of the shared
                    // fragment class.
                    fragment = (ChooseBaseFragment) PageRouter.getsInstance().build("/fragment/choosemain").navigation();
                    break;
                case Organization:
                    fragment = ChoosePersonFragment.newInstance(1);
                    break;
                case MyDept:
                    fragment = ChoosePersonFragment.newInstance(2);
                    break;
                case Range:
                    ChoosePersonFragment rangeFrag = ChoosePersonFragment.newInstance(3);
                    fragment = rangeFrag;
                    // The range root is only handed over if analysisBuilder has already parsed it;
                    // a Range fragment created before that keeps no root.
                    if (rangeChooseRootBean != null) {
                        rangeFrag.setRangeChooseRootBean(rangeChooseRootBean);
                    }
                    break;
                case PublicGroup:
                    fragment = ChooseGroupFragment.newInstance(1);
                    break;
                case MyGroup:
                    fragment = ChooseGroupFragment.newInstance(0);
                    break;
                case ChatGroup:
                    fragment = (ChooseChatGroupFragment) PageRouter.getsInstance().build("/fragment/choosechatgroup").navigation();
                    break;
                case Dimension:
                    fragment = new ChooseDimensionFragment();
                    break;
                case DimensionOu:
                    fragment = ChoosePersonFragment.newInstance(4);
                    break;
                case UserStar:
                    fragment = ChoosePersonFragment.newInstance(5);
                    break;
            }
            fragments.put(k, fragment);
            view.addFragment2Transaction(fragment);
        }
        return fragment;
    }

    @Override
    public int[] getChoosedCount() {
        // Slots 0 to 2 are the raw set sizes of users, OUs and chat groups; slot 3 is the total
        // shown to the user.
        int[] result = new int[4];
        result[0] = choosedUser.size();
        result[1] = choosedOuBean.size();
        result[2] = choosedChatGroup.size();
        final int[] count = {choosedUser.size()};
        // With select-count on, each OU counts as one; otherwise it counts as its user count.
        // Example: 2 users, one OU with userCount 5 and 1 chat group give 2+1+1=4 with
        // select-count, 2+5+1=8 without.
        if (builder.isUseSelectCount()) {
            count[0] += choosedOuBean.size();
        } else {
            for (OUBean bean : choosedOuBean) {
                count[0] += bean.getUserCount();
            }
        }
        count[0] += choosedChatGroup.size();
        result[3] = count[0];
        return result;
    }

    @Override
    public boolean hasChoosed() {
        // Checks raw set sizes only, so a chosen OU with no users still counts as a choice.
        return getChoosedChatGroup().size() + getChoosedUser().size() + getChoosedOuBean().size() > 0;
    }

    @Override
    public void start() {
        // start working
        builder = view.getBuilder();
    }

    @Override
    public void analysisBuilder(SimpleCallBack callback) {
        // Reports failure with code 0 instead of parsing when start() has not run.
        if (builder == null) {
            if (callback != null) {
                callback.onFailure(0, "builder is null !", null);
            }
            return;
        }

        analysisBuilder(builder, callback);
    }

    //解析builder生成base result
    public void analysisBuilder(IChoosePerson.IBuilder builder, SimpleCallBack callback) {
        //并行统计结果，最终对result进行结果校验
        Disposable disposable = Maybe.zip(
                //range
                Maybe.just(builder.getSelectRange())
                        .map(new Function<String, Boolean>() {
                            // Maybe.just is synchronous and zip subscribes its sources in order,
                            // so the four parsers run one after another on the computation thread:
                            // range first, then users, OUs and unable users. Later parsers rely on
                            // this, reading rangeChooseRootBean and choosedUser set by earlier
                            // ones.
                            @Override
                            public Boolean apply(String r) throws Exception {
                                // An empty range leaves rangeChooseRootBean null, which turns off
                                // the range-specific paths later; otherwise the JSON becomes the
                                // root OUBean and its display name is replaced by a localized
                                // label.
                                if (TextUtils.isEmpty(r)) {
                                    return true;
                                }
                                // Parsed to a JsonObject first, then mapped onto OUBean by a
                                // second Gson.
                                JsonObject rangeJson = gson.fromJson(r, JsonObject.class);
                                Gson gson1 = new Gson();
                                OUBean bean = gson1.fromJson(rangeJson, OUBean.class);
                                bean.ouname = pageControl.getActivity().getString(R.string.wpl_choose_person_selection_range);
                                rangeChooseRootBean = bean;
                                return true;
                            }
                        }),
                //userguids
                Maybe.just(builder.getUserguidsJson())
                        .map(new Function<String, Boolean>() {
                            @Override
                            public Boolean apply(String s) throws Exception {
                                if (TextUtils.isEmpty(s)) {
                                    return true;
                                }
                                // Gson turns a raw JSON array into an ArrayList holding maps for
                                // objects or strings for strings; the first element decides the
                                // format for the whole array. Elements of other types, such as
                                // numbers, match neither branch and add nothing.
                                ArrayList arrayList = gson.fromJson(s, ArrayList.class);
                                if (arrayList.size() > 0) {
                                    Object obj = arrayList.get(0);
                                    //check json element when not empty
                                    if (obj instanceof Map) {
                                        // Object form: the whole string is parsed again with a
                                        // typed token to get full UserBeans.
                                        List<UserBean> userBeans = gson.fromJson(s, new TypeToken<List<UserBean>>() {
                                        }.getType());
                                        choosedUser.addAll(userBeans);
                                    } else if (obj instanceof String) {
                                        // String form: each non-empty guid becomes a bare UserBean
                                        // with only userguid set, so ["a","","b"] yields two
                                        // beans.
                                        for (String userGuid : (ArrayList<String>) arrayList) {
                                            if (!TextUtils.isEmpty(userGuid)) {
                                                UserBean userBean = new UserBean();
                                                userBean.userguid = userGuid;
                                                choosedUser.add(userBean);
                                            }
                                        }
                                    }
                                }
                                // Marks every chosen user selected, including any already in the
                                // set before this call.
                                for (UserBean userBean : choosedUser) {
                                    userBean.selected = true;
                                }
                                return true;
                            }
                        }),
                //ouguids
                Maybe.just(builder.getOuguidsJson())
                        .map(new Function<String, Boolean>() {
                            @Override
                            public Boolean apply(String s) throws Exception {
                                if (TextUtils.isEmpty(s)) {
                                    return true;
                                }
                                // Same format detection as the user list, but in the string form
                                // blank guids are still added.
                                ArrayList arrayList = gson.fromJson(s, ArrayList.class);
                                if (arrayList.size() > 0) {
                                    Object obj = arrayList.get(0);
                                    if (obj instanceof Map) {
                                        List<OUBean> userBeans = gson.fromJson(s, new TypeToken<List<OUBean>>() {
                                        }.getType());
                                        choosedOuBean.addAll(userBeans);
                                    } else if (obj instanceof String) {
                                        for (String ouGuid : (ArrayList<String>) arrayList) {
                                            OUBean bean = new OUBean();
                                            bean.ouguid = ouGuid;
                                            choosedOuBean.add(bean);

                                            //延伸检查
                                            if (builder.isOuOnly() && rangeChooseRootBean == null) {
                                                ToastUtil.toastShort(pageControl.getActivity().getString(R.string.wpl_warn_choose_preson_missing_data));
                                            }
                                        }
                                    }
                                }

                                // Every chosen OU is flagged selected, whatever its source.
                                for (OUBean bean : choosedOuBean) {
                                    bean.selected = true;
                                }

                                return true;
                            }
                        }),
                //unables
                Maybe.just(builder.getUnableUsersJson())
                        .map(new Function<String, Boolean>() {
                            @Override
                            public Boolean apply(String s) throws Exception {
                                if (!TextUtils.isEmpty(s)) {
                                    // Object entries contribute their userguid, falling back to
                                    // sequenceid when userguid is empty; entries with neither are
                                    // dropped.
                                    ArrayList arrayList = gson.fromJson(s, ArrayList.class);
                                    if (arrayList.size() > 0) {
                                        Object obj = arrayList.get(0);
                                        if (obj instanceof Map) {
                                            for (Map<String, String> unableUser : (ArrayList<Map<String, String>>) arrayList) {
                                                String userguid = unableUser.get("userguid");
                                                if (!TextUtils.isEmpty(userguid)) {
                                                    unableUserGuids.add(userguid);
                                                } else {
                                                    String sequenceId = unableUser.get("sequenceid");
                                                    if (!TextUtils.isEmpty(sequenceId)) {
                                                        unableUserGuids.add(sequenceId);
                                                    }
                                                }
                                            }
                                        } else if (obj instanceof String) {
                                            // A string array replaces the whole list instead of
                                            // appending to it.
                                            unableUserGuids.clear();
                                            unableUserGuids.addAll(arrayList);
                                        }
                                        //检查directly choosed user
                                        for (UserBean userBean : choosedUser) {
                                            userBean.canSelect = !unableUserGuids.contains(userBean.userguid)
                                                    && !unableUserGuids.contains(userBean.sequenceid);
                                        }
                                    }
                                }
                                return true;
                            }
                        }),
                new Function4<Boolean, Boolean, Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean range, Boolean userguids, Boolean ouguids, Boolean unables) throws Exception {
                        //用selectRange挑选ou中的选择数据
                        fetchDataFromSelectRange(rangeChooseRootBean);
                        // Every parser returns true or throws, so a parse error reaches the error
                        // consumer instead of producing false here.
                        return range && userguids && ouguids && unables;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Exception {
                        // On success the model checks the preselected users before the caller is
                        // told that parsing finished.
                        if (b) {
                            model.checkSelectedUser(pageControl.getContext(), choosedUser, new SimpleCallBack() {
                                @Override
                                public void onResponse(Object o) {
                                    //its for building message only method.
                                    if (builder.isMsgOnly()) {
                                        // In msg-only mode, users without a sequenceid are
                                        // removed, keeping only those that carry one.
                                        List<UserBean> temp = new ArrayList<>();
                                        for (UserBean userBean : choosedUser) {
                                            if (TextUtils.isEmpty(userBean.sequenceid)) {
                                                temp.add(userBean);
                                            }
                                        }
                                        choosedUser.removeAll(temp);
                                    }

                                    if (callback != null) {
                                        callback.onResponse(null);
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String errorInfo, JsonObject failureInfo) {
                                    if (callback != null) {
                                        callback.onFailure(errorCode, errorInfo, failureInfo);
                                    }
                                }
                            });
                        } else {
                            throw new Exception(pageControl.getActivity().getString(R.string.wpl_warn_data_parsing_exception));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            // Parse exceptions arrive here; the caller gets code 0 with the
                            // exception message.
                            callback.onFailure(0, throwable.getMessage(), null);
                        }
                        throwable.printStackTrace();
                    }
                });
        compositeDisposable.add(disposable);
    }

    //用选择范围中的对象替换已选择的数据，并将其移到队列末尾
    public void fetchDataFromSelectRange(OUBean root) {
        // Returns at once when no range was parsed; otherwise walks the range tree depth first.
        if (rangeChooseRootBean == null) {
            return;
        }

        for (UserBean userBean : root.userlist) {
            // Removing then re-adding swaps in the range tree's equal instance and moves it to the
            // end of the insertion order. Example: chosen {A,B,C} with B in the range becomes
            // {A,C,B}.
            if (choosedUser.contains(userBean)) {
                choosedUser.remove(userBean);
                choosedUser.add(userBean);
            }
        }

        for (OUBean innerRoot : root.oulist) {
            if (choosedOuBean.contains(innerRoot)) {
                choosedOuBean.remove(innerRoot);
                choosedOuBean.add(innerRoot);
            }

            // Recurses into every child OU, chosen or not, so matches at any depth are reconciled.
            fetchDataFromSelectRange(innerRoot);
        }
    }

    @Override
    public void syncOrderResultData(ArrayList<OUBean> ouBeans, ArrayList<UserBean> userBeans, ArrayList<ChatGroupBean> chatGroupBeans) {
        // Replaces each set with the given lists so the result follows the order the view
        // supplies; duplicates in an input list collapse.
        choosedOuBean.clear();
        choosedOuBean.addAll(ouBeans);
        choosedUser.clear();
        choosedUser.addAll(userBeans);
        choosedChatGroup.clear();
        choosedChatGroup.addAll(chatGroupBeans);
    }

    @Override
    public void setBackResultData(Activity activity, SimpleCallBack successCallback) {

        // Applies on serialization only. It drops the boolean selected and canSelect fields
        // declared on Selectable, the userlist and oulist fields declared on OUBean, and any
        // field named src. A selected or canSelect field of another type is kept.
        ExclusionStrategy strategy = new ExclusionStrategy() {

            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                String fieldName = f.getName();
                if ("selected".equals(fieldName) || "canSelect".equals(fieldName)) {
                    String className = f.getDeclaredClass().getName();
                    if (!boolean.class.getName().equals(className)) {
                        return false;
                    }
                    className = f.getDeclaringClass().getName();
                    return className.equals(Selectable.class.getName());

                } else if ("userlist".equals(fieldName) || "oulist".equals(fieldName)) {
                    String className = f.getDeclaringClass().getName();
                    return className.equals(OUBean.class.getName());
                } else if ("src".equals(fieldName)) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }

        };
        // This local gson shadows the field, so only the result JSON uses the exclusion rules.
        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(strategy).create();
        Intent data = new Intent();
        // With a range, chosen OUs are flattened from the in-memory tree and no model call is
        // made; chat groups are not written in this branch.
        if (rangeChooseRootBean != null) {

            LinkedHashSet<OUBean> ouBeans = new LinkedHashSet<>();
            // Collects into a separate set because adding to choosedOuBean while iterating it
            // would fail; the merge happens on the next line.
            flatOuData(choosedOuBean, ouBeans, choosedUser);
            choosedOuBean.addAll(ouBeans);
            // An OU-only picker returns an empty user list rather than the users collected from
            // the OUs.
            if (builder.isOuOnly()) {
                choosedUser.clear();
            }
            data.putExtra("resultData", gson.toJson(choosedUser));
            data.putExtra("ouData", gson.toJson(choosedOuBean));
            activity.setResult(Activity.RESULT_OK, data);

            if (successCallback != null) {
                successCallback.onResponse(null);
            }

        } else if (builder.isOuOnly()) {
            data.putExtra("ouData", gson.toJson(choosedOuBean));
            activity.setResult(Activity.RESULT_OK, data);

            if (successCallback != null) {
                successCallback.onResponse(null);
            }
        } else {
            // Otherwise each chosen OU is expanded into its users by the model before the result
            // is built; passing null starts from the first chosen OU and shows loading.
            getSelectedOuUsers(null, 0, new SimpleCallBack() {
                @Override
                public void onResponse(Object o) {
                    // Users added from bare guids or by the model may lack names; both name fields
                    // are filled from getUsername().
                    for (UserBean userBean : choosedUser) {
                        if (TextUtils.isEmpty(userBean.displayname)) {
                            userBean.displayname = userBean.getUsername();
                        }
                        if (TextUtils.isEmpty(userBean.username)) {
                            userBean.username = userBean.getUsername();
                        }
                    }
                    data.putExtra("resultData", gson.toJson(choosedUser));
                    data.putExtra("ouData", gson.toJson(choosedOuBean));

                    ArrayList<ChatGroupBean> talkList = new ArrayList<>();
                    ArrayList<ChatGroupBean> groupList = new ArrayList<>();
                    // Chat groups are split by id: a roomid puts one in the talk list, a groupid
                    // in the group list, and one with both lands in both.
                    for (ChatGroupBean chatGroupBean : choosedChatGroup) {
                        if (!TextUtils.isEmpty(chatGroupBean.roomid)) {
                            talkList.add(chatGroupBean);
                        }
                        if (!TextUtils.isEmpty(chatGroupBean.groupid)) {
                            groupList.add(chatGroupBean);
                        }
                    }
                    data.putExtra("groupData", gson.toJson(groupList));
                    data.putExtra("talkData", gson.toJson(talkList));

                    activity.setResult(Activity.RESULT_OK, data);
                    if (successCallback != null) {
                        successCallback.onResponse(null);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorInfo, JsonObject failureInfo) {
                    if (successCallback != null) {
                        successCallback.onFailure(errorCode, errorInfo, failureInfo);
                    }
                }
            });
        }
    }

    public void getSelectedOuUsers(List<OUBean> src, int index, SimpleCallBack callback) {
        if (src == null) {
            // A null list means a fresh run: the chosen OUs are copied into a list, so users added
            // during the chain do not change the walk, and loading is shown.
            final List<OUBean> ouBeans = new ArrayList<>(choosedOuBean);
            src = ouBeans;
            pageControl.showLoading();
        }

        final List<OUBean> finalOuBeans = src;
        // An out-of-range index ends the chain at once; with no chosen OUs this fires the callback
        // on the first call, without the msg-only pass below.
        if (index < 0 || index >= finalOuBeans.size()) {
            if (callback != null) {
                callback.onResponse(null);
            }
        } else {
            OUBean bean = finalOuBeans.get(index);
            // One OU per request: each response adds its users and only then asks for the next
            // index, so requests run strictly in sequence and the first failure ends the chain.
            model.getAllSelectedUser(pageControl.getContext(), bean.ouguid, new SimpleCallBack<List<UserBean>>() {
                @Override
                public void onResponse(List<UserBean> userBeans) {
                    choosedUser.addAll(userBeans);
                    if (index + 1 < finalOuBeans.size()) {
                        getSelectedOuUsers(finalOuBeans, index + 1, callback);
                    } else {
                        //its for building message only method.
                        if (builder.isMsgOnly()) {
                            List<UserBean> temp = new ArrayList<>();
                            for (UserBean userBean : choosedUser) {
                                if (TextUtils.isEmpty(userBean.sequenceid)) {
                                    temp.add(userBean);
                                }
                            }
                            choosedUser.removeAll(temp);
                        }

                        if (callback != null) {
                            callback.onResponse(null);
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorInfo, JsonObject failureInfo) {
                    if (callback != null) {
                        callback.onFailure(errorCode, errorInfo, failureInfo);
                    }
                }

            });
        }
    }

    public void flatOuData(Collection<OUBean> src, LinkedHashSet<OUBean> flats, LinkedHashSet<UserBean> userBeans) {
        // Empty input ends the recursion.
        if (src.size() <= 0) {
            return;
        }
        for (OUBean ouBean : src) {
            // Only the selectable users of each OU are collected into the user set.
            for (UserBean user : ouBean.userlist) {
                if (user.canSelect) {
                    userBeans.add(user);
                }
            }
            // The OU is added before its children, so parents precede descendants; its lists are
            // cleared only after the recursion has read them, which leaves each OU without nested
            // data. Example: A containing B containing C gives flats A, B, C.
            flats.add(ouBean);
            flatOuData(ouBean.oulist, flats, userBeans);
            ouBean.oulist.clear();
            ouBean.userlist.clear();
        }
    }

    @Override
    public void onDestroy() {
        // Disposing first stops a pending analysis from calling back into the page; a disposed
        // CompositeDisposable disposes anything added later, so a later analysisBuilder call would
        // be cancelled at once.
        compositeDisposable.dispose();
        if (pageControl != null) {
            pageControl.onDestroy();
            pageControl = null;
        }
        if (view != null) {
            view = null;
        }
    }
}
