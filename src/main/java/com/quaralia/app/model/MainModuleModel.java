/*
 * Loads a user's portal tabs and the cards of one portal from the server, writes each response to
 * a per-user cache, and turns the JSON into bean lists for the caller. The network methods return
 * Observables that parse on the io scheduler. They also update shared fields: the last parsed
 * portal list, the current card list and the list it replaced, and the showCacheTitle flag.
 * getCardByProtalGuid picks between two server endpoints, and getLocalCardByProtalGuid later reads
 * back the card JSON that either path cached, so all three must build that cache key the same way.
 * getAppQuickStart reads the quick-start list that getPortalInfo saves.
 */
package com.quaralia.app.model;

import android.text.TextUtils;
import android.util.Pair;

import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.impl.IMainModule;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.app.v820.util.CacheUtil;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.rxjava.observer.CustomDataTransformer;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workplatform.data.restapi.api.MainModuleApiCall;
import com.quaralia.workplatform.helper.WplEmpVersionHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainModuleModel implements IMainModule.IModel {
    /**
     * Passed as onlydefault to fetch only the default portal; getPortal compares against this
     * value to choose the single cache key.
     */
    public final static String GET_PORTAL_DEFAULT = "1";
    /**
     * A null value requests every portal; getPortal treats any onlydefault other than "1",
     * including this null, as the all case.
     */
    public final static String GET_PORTAL_ALL = null;
    /**
     * Written on io threads by getPortal and getPortalInfo and read through getCachedPortalBeans;
     * volatile makes a newly assigned list visible to the reading thread.
     */
    protected volatile List<PortalBean> cachedPortalBeans;
    protected List<CardDetailBean> cachedCardDetailBeans;
    /**
     * Holds the card list that cachedCardDetailBeans had before the latest load, so callers can
     * compare the old and new cards.
     */
    protected List<CardDetailBean> lastCardDetailBeans;
    /**
     * Each getPortalInfo call resets this to false and sets it to true only when that call
     * switched to a child portal and cached its title.
     */
    public Boolean showCacheTitle = false;
    protected final Gson gson = new Gson();
    private ICommonInfoProvider mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);

    @Override
    public List<PortalBean> getCachedPortalBeans() {
        return this.cachedPortalBeans;
    }

    @Override
    public Observable<List<PortalBean>> getPortal(String tabguid, String onlydefault) {
        // handleCustomData runs on the io thread, so the cache write and the field update both
        // happen off the main thread.
        return SystemApiCall.getPortal(tabguid, onlydefault)
                .compose(new CustomDataTransformer<JsonObject, List<PortalBean>>() {
                    @Override
                    public List<PortalBean> handleCustomData(JsonObject jsonObject) throws Exception {
                        String userID = mCommonInfoProvider.getUserInfo().optString("loginid");
                        JsonElement portalJson = jsonObject.get("portal");
                        if (TextUtils.equals(onlydefault, GET_PORTAL_DEFAULT)) {
                            // Single and all responses go to different keys, each suffixed with
                            // tab guid and login id, so neither overwrites the other. Example: tab
                            // "t1" for user "u" with onlydefault "1" is cached under
                            // portal_single_t1u.
                            CacheUtil.writeCache("portal_single_" + tabguid + userID, portalJson);
                        } else {
                            CacheUtil.writeCache("portal_all_" + tabguid + userID, portalJson);
                        }
                        // A response without a "portal" array throws here, after the cache write
                        // above has already run.
                        JsonArray portal = jsonObject.get("portal").getAsJsonArray();
                        cachedPortalBeans = gson.fromJson(portal, new TypeToken<List<PortalBean>>() {
                        }.getType());

                        return cachedPortalBeans;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public List<CardDetailBean> getCachedCardDetailBeans() {
        return this.cachedCardDetailBeans;
    }

    @Override
    public List<CardDetailBean> getLastCardDetailBeans() {
        return this.lastCardDetailBeans;
    }

    @Override
    public Observable<Pair<List<CardDetailBean>, Boolean>> getCardByProtalGuid(String portalguid, String tabguid) {
        // When WplEmpVersionHelper reports the newer server, the combined getPortalInfo endpoint
        // is used instead. Both paths emit the same pair shape.
        if (WplEmpVersionHelper.INSTANCE.isBigThan831()) {
            return getPortalInfo(portalguid, tabguid);
        } else {
            return SystemApiCall.getCardByProtalGuid(portalguid, tabguid)
                    .compose(new CustomDataTransformer<JsonObject, Pair<List<CardDetailBean>, Boolean>>() {
                        @Override
                        public Pair<List<CardDetailBean>, Boolean> handleCustomData(JsonObject jsonObject) throws Exception {
                            // A deleted portal short-circuits with an empty list and a null second
                            // element before any cache or field is touched, so subscribers must
                            // handle a null Boolean.
                            if (jsonObject.has("portalDel") && TextUtils.equals(jsonObject.get("portalDel").getAsString(), "1")) {
                                return new Pair<>(new ArrayList<>(), null);
                            }

                            // This key must match the one built in getLocalCardByProtalGuid
                            // character for character, including the trailing symbol, or the
                            // offline read finds nothing.
                            String key = String.format("showing_protalguid_%s_%s？",
                                    mCommonInfoProvider.getUserInfo().optString("loginid"),
                                    portalguid);
                            CacheUtil.writeCache(key, jsonObject, false);

                            JsonArray cardlist = jsonObject.get("cardlist").getAsJsonArray();
                            // This path has no default for the flag, so the response must carry
                            // hasorderbtn; only the string "1" counts as true.
                            boolean hasorderbtn = TextUtils.equals(jsonObject.get("hasorderbtn").getAsString(), "1");
                            String cardBackground = "";
                            // The background URL falls back to an empty string when it is absent
                            // or JSON null. The empty string is still cached and replaces any
                            // earlier background for this tab.
                            if (jsonObject != null && jsonObject.has("backgroundimgurl") && jsonObject.get("backgroundimgurl") != null && !jsonObject.get("backgroundimgurl").isJsonNull()) {
                                cardBackground = jsonObject.get("backgroundimgurl").getAsString();
                            }
                            String backgroundKey = "showing_protalbackground_" + tabguid +
                                    EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
                            CacheUtil.writeCache(backgroundKey, cardBackground);


                            // Only a non-null current list moves into lastCardDetailBeans, so on
                            // the first load the comparison list stays as it was.
                            if (cachedCardDetailBeans != null) {
                                lastCardDetailBeans = cachedCardDetailBeans;
                            }
                            try {
                                cachedCardDetailBeans = gson.fromJson(cardlist, new TypeToken<List<CardDetailBean>>() {
                                }.getType());
                            } catch (Exception e) {
                                cachedCardDetailBeans = null;
                                e.printStackTrace();
                            }

                            // Both a parse failure and a JSON-null cardlist end as an empty list,
                            // so the pair never carries a null list.
                            if (cachedCardDetailBeans == null) {
                                cachedCardDetailBeans = new ArrayList<>();
                            }
                            return new Pair<>(cachedCardDetailBeans, hasorderbtn);
                        }
                    })
                    .subscribeOn(Schedulers.io());
        }
    }

    @Override
    public Observable<Pair<List<CardDetailBean>, Boolean>> getLocalCardByProtalGuid(String portalguid) {
        // Rebuilds the card pair from the JSON that the network paths cached, without sending a
        // request; the map step runs on io.
        return Observable.just(portalguid)
                .subscribeOn(Schedulers.io())
                .map(guid -> {
                    String key = String.format("showing_protalguid_%s_%s？",
                            mCommonInfoProvider.getUserInfo().optString("loginid"),
                            guid);

                    // Reads the raw JSON string directly. When there is no entry, rootJson ends up
                    // null and hasorderbtn stays false.
                    String cacheJson = LocalKVUtil.INSTANCE.getConfigValue(key);

                    JsonObject rootJson = gson.fromJson(cacheJson, JsonObject.class);
                    boolean hasorderbtn = false;
                    if(rootJson != null) {
                        JsonElement orderBtnJson = rootJson.get("hasorderbtn");
                        if(orderBtnJson != null)
                            hasorderbtn = TextUtils.equals(orderBtnJson.getAsString(),"1");
                    }

                    // Unlike the network paths, this assignment always runs, so
                    // lastCardDetailBeans and cachedCardDetailBeans can end up as the same list if
                    // the parse below fails.
                    lastCardDetailBeans = cachedCardDetailBeans;

                    try {
                        // When there is no cached entry, rootJson is null and this line throws.
                        // The catch then leaves the current list as it was, and that list is
                        // returned, or an empty list if there was none.
                        JsonArray cardlist = rootJson.get("cardlist").getAsJsonArray();
                        cachedCardDetailBeans = gson.fromJson(cardlist, new TypeToken<List<CardDetailBean>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (cachedCardDetailBeans == null) {
                        cachedCardDetailBeans = new ArrayList<>();
                    }


                    return new Pair<>(cachedCardDetailBeans, hasorderbtn);
                });
    }

    @Override
    public List<QuickBean> getAppQuickStart() {
        // Uses the loginid_ field, not loginid, to match the key getPortalInfo writes the quick
        // list under. It returns null rather than an empty list when nothing is cached.
        String userID = mCommonInfoProvider.getUserInfo().optString("loginid_");
        String cacheJson = LocalKVUtil.INSTANCE.getConfigValue(userID + "AppQuickStart");
        if (TextUtils.isEmpty(cacheJson)) {
            return null;
        } else {
            return gson.fromJson(cacheJson, new TypeToken<List<QuickBean>>() {
            }.getType());
        }
    }

    @Override
    public Observable<List<ApplicationBean>> getCardApplications(String cardguid, CardDetailBean cardDetailBean) {
        return SystemApiCall.getCardApplications(cardguid, cardDetailBean)
                .compose(new CustomDataTransformer<JsonObject, List<ApplicationBean>>() {
                    @Override
                    public List<ApplicationBean> handleCustomData(JsonObject jsonObject) throws Exception {
                        List<ApplicationBean> applicationBeans;
                        // Any failure while reading or parsing "list", including a missing member,
                        // yields an empty list instead of an error.
                        try {
                            JsonArray cardlist = jsonObject.get("list").getAsJsonArray();
                            applicationBeans = gson.fromJson(cardlist, new TypeToken<List<ApplicationBean>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            applicationBeans = new ArrayList<ApplicationBean>();
                        }
                        return applicationBeans;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public void setCachedPortalBeans(List<PortalBean> portalBeans) {
        // Lets a caller replace the list; getPortal and getPortalInfo overwrite it again on their
        // next response.
        this.cachedPortalBeans = portalBeans;
    }

    @Override
    public Observable<Pair<List<CardDetailBean>, Boolean>> getPortalInfo(String portalguid, String tabguid) {
        // One response from this combined endpoint carries the quick-start list, the portal tree
        // and the cards. Each part is cached before the pair is built.
        return MainModuleApiCall.INSTANCE.getPortalInfo(portalguid, tabguid)
                .compose(new CustomDataTransformer<JsonObject, Pair<List<CardDetailBean>, Boolean>>() {
                    @Override
                    public Pair<List<CardDetailBean>, Boolean> handleCustomData(JsonObject jsonObject) throws Exception {
                        String userID = mCommonInfoProvider.getUserInfo().optString("loginid");

                        // 保存服务直通车
                        if (jsonObject.has("quicklist")) {
                            JsonArray quicklist = jsonObject.get("quicklist").getAsJsonArray();
                            // The quick list is stored and announced only when its JSON text
                            // differs from the stored text, so an unchanged list posts no
                            // MessageEvent.
                            if (!TextUtils.equals(LocalKVUtil.INSTANCE.getConfigValue(mCommonInfoProvider.getUserInfo().optString("loginid_") + "AppQuickStart"), quicklist.toString())) {
                                LocalKVUtil.INSTANCE.setConfigValue(mCommonInfoProvider.getUserInfo().optString("loginid_") + "AppQuickStart", quicklist.toString());
                                EventBus.getDefault().post(new MessageEvent(16642));
                            }
                        }

                        // The deletion check runs after the quick list is saved, so a deleted
                        // portal still updates the quick-start entries.
                        if (jsonObject.has("portalDel") && TextUtils.equals(jsonObject.get("portalDel").getAsString(), "1")) {
                            return new Pair<>(new ArrayList<>(), null);
                        }
                        // 覆盖缓存的页签内容
                        JsonElement portalJson = jsonObject.get("portal");
                        // Only the single cache key is refreshed here; the all key that getPortal
                        // writes is left alone.
                        CacheUtil.writeCache("portal_single_" + tabguid + userID, portalJson);

                        //获取页签缓存，如果有，就跳转至页面最高权重页签，如果没有分配portalguid
                        String portalguidFinal = portalguid;
                        showCacheTitle = false;
                        if (portalJson != null && portalJson.isJsonArray()) {
                            JsonArray portal = portalJson.getAsJsonArray();
                            cachedPortalBeans = gson.fromJson(portal, new TypeToken<List<PortalBean>>() {
                            }.getType());
                            if (cachedPortalBeans != null && cachedPortalBeans.size() > 0) {
                                PortalBean portalBean = cachedPortalBeans.get(0);
                                if (portalBean.children != null && portalBean.children.size() > 0) {
                                    // When the first portal has children, its first child replaces
                                    // the requested portal, and that child's title and guid are
                                    // cached per tab and user. Example: requesting portal A whose
                                    // tree starts with child B caches B's title and guid, and the
                                    // card JSON below is stored under B's key.
                                    portalguidFinal = portalBean.children.get(0).portalguid;
                                    CacheUtil.writeCache("showing_protaltitle_" + tabguid + userID,
                                            portalBean.children.get(0).portalname);
                                    LocalKVUtil.INSTANCE.setConfigValue("showing_protalguid_" + tabguid + userID, portalguidFinal);
                                    showCacheTitle = true;
                                }
                            }
                        }
                        // Built with portalguidFinal, so getLocalCardByProtalGuid must be asked
                        // for the redirected child guid to find this response.
                        String key = String.format("showing_protalguid_%s_%s？", userID, portalguidFinal);
                        CacheUtil.writeCache(key, jsonObject, false);

                        // Defaults to "0" when the member is absent, so a missing flag means no
                        // order button.
                        String hasorderbtnStr = "0";
                        if (jsonObject.has("hasorderbtn")) {
                            hasorderbtnStr = jsonObject.get("hasorderbtn").getAsString();
                        }

                        boolean hasorderbtn = TextUtils.equals(hasorderbtnStr, "1");
                        String cardBackground = "";
                        if (jsonObject.has("backgroundimgurl") && jsonObject.get("backgroundimgurl") != null && !jsonObject.get("backgroundimgurl").isJsonNull()) {
                            cardBackground = jsonObject.get("backgroundimgurl").getAsString();
                        }
                        String backgroundKey = "showing_protalbackground_" + tabguid +
                                EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
                        CacheUtil.writeCache(backgroundKey, cardBackground);

                        if (cachedCardDetailBeans != null) {
                            lastCardDetailBeans = cachedCardDetailBeans;
                        }
                        try {
                            JsonArray cardlist = jsonObject.get("cardlist").getAsJsonArray();
                            cachedCardDetailBeans = gson.fromJson(cardlist, new TypeToken<List<CardDetailBean>>() {
                            }.getType());
                        } catch (Exception e) {
                            // As in the older path, a parse failure clears the list here, so a
                            // stale list is never returned as this portal's cards.
                            cachedCardDetailBeans = null;
                            e.printStackTrace();
                        }

                        if (cachedCardDetailBeans == null) {
                            cachedCardDetailBeans = new ArrayList<>();
                        }

                        return new Pair<>(cachedCardDetailBeans, hasorderbtn);
                    }
                })
                .subscribeOn(Schedulers.io());
    }
}
