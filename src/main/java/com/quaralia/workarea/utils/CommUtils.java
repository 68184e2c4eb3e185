/*
 * Collects static helpers that the app's pages call directly: alert and bottom-sheet dialogs,
 * launching external map, mini-program and payment apps, sharing, launcher badges, area selection
 * and visit logging. The class holds no state of its own. Shared values live in LocalKVUtil config
 * keys, which showDialog(Activity), refreshMain and bindPhone read or write. Network work goes
 * either through PluginRouter routes or through XYApiCall calls wrapped in SimpleRequest, and
 * results come back to SimpleCallBack instances. The area flow runs showAreaListDialog and then,
 * on a pick, refreshMain, which stores the area and refreshes the first page of each MainActivity
 * on the activity stack.
 */
package com.quaralia.workarea.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.quaralia.app.adapter.MainPagerAdapter;
import com.quaralia.app.util.VersionUtil;
import com.quaralia.app.view.MainActivity;
import com.quaralia.app.widget.dialog.CheckPasswordDialog;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.sharelibrary.view.ShareDialog;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.ui.widget.dialog.FrmAlertDialog;
import com.quaralia.workarea.R;
import com.quaralia.workarea.project.adapter.DialogItemAdapter;
import com.quaralia.workarea.project.bean.IconBean;
import com.quaralia.workarea.project.restapi.XYApiCall;
import com.quaralia.workarea.project.view.SQMainModuleFragment;
import com.quaralia.workarea.project.view.SQShareDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class CommUtils {
    /**
     * App id handed to WXAPIFactory when openWechatMiniprogram creates its API instance.
     */
    public static final String WX_OPEN_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Shows a FrmAlertDialog and reports taps through listener as a button index. With one label
     * it shows only a positive button, which reports 0. With two or more labels, btns[0] is the
     * negative button reporting 0 and btns[1] the positive button reporting 1; further labels are
     * ignored. A null btns shows nothing, while an empty array still shows the dialog with no
     * button texts set. A null listener fails only when a button is tapped.
     */
    public static void showDialog(IPageControl control, String title, String content, boolean cancelable, String[] btns, onClickedListener listener) {
        FrmAlertDialog dialog = new FrmAlertDialog();
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setCancelable(cancelable);
        if (btns != null) {
            if (btns.length == 1) {
                dialog.setPositiveText(btns[0]);
                dialog.setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, Integer> hashMap = new HashMap<>(1);
                        hashMap.put("which", 0);
                        listener.onClicked(dialog, 0);
                    }
                });
                dialog.setShowNegativeButton(false);
            } else if (btns.length > 1) {
                dialog.setPositiveText(btns[1]);
                dialog.setShowNegativeButton(true);
                dialog.setNegativeText(btns[0]);
                dialog.setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, Integer> hashMap = new HashMap<>(1);
                        hashMap.put("which", 0);
                        listener.onClicked(dialog, 0);
                    }
                });
                dialog.setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, Integer> hashMap = new HashMap<>(1);
                        hashMap.put("which", 1);
                        listener.onClicked(dialog, 1);
                    }
                });
            }
            // The page's activity must be an AppCompatActivity to supply a fragment manager; a
            // failed cast or show error is printed and the dialog simply does not appear.
            try {
                dialog.show(((AppCompatActivity) control.getActivity()).getSupportFragmentManager(), "ejs_dialog");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 打开微信小程序
     */
    public static void openWechatMiniprogram(Activity activity, String oriId, String path, String miniprogramType) {
        // Installation is checked first, so a missing client only produces a toast and no request
        // is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, CommUtils.WX_OPEN_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtil.toastShort(activity.getString(R.string.xy_wechat_install));
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = oriId; // 填小程序原始id
        req.path = TextUtils.isEmpty(path) ? "" : path;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // miniprogramType must be a decimal integer string; anything else throws
        // NumberFormatException out of this method after the install check has passed.
        req.miniprogramType = Integer.parseInt(miniprogramType);// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * 启动百度地图导航(Native)
     */
    public static void startBaiduMapNavi(Activity activity, String placeName, String latitude, String longitude) {
        try {
            StringBuilder loc = new StringBuilder();
            // The destination is latitude then longitude, e.g. "34.41" and "115.65" become
            // "34.41,115.65"; neither value is validated.
            loc.append(latitude).append(",").append(longitude);

            // Builds an intent: URI whose fragment names the bdapp scheme and the map app's
            // package, and Intent.getIntent parses it into an Intent. The place name is
            // URI-encoded so characters such as | or & in it cannot break the query.
            String url = "intent://map/direction?" +
                    "destination=" + "latlng:" + loc + "|name:" + Uri.encode(placeName) +
                    "&mode=driving" + "&src=" +
                    "某某公司" + "#Intent;" + "scheme=bdapp;package=com.baidu.BaiduMap;end";
            Intent intent = Intent.getIntent(url);
            activity.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            Toast.makeText(activity, "地址解析错误", Toast.LENGTH_SHORT).show();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(activity, "百度地图app未安装", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 启动高德地图导航(Native)
     */
    public static void startGaoDeMapNavi(Activity activity, String placeName, String latitude, String longitude) {
        // Installation is checked before the intent is built, so startActivity is reached only
        // when the package exists.
        if (isInstallApp(activity, "com.autonavi.minimap")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage("com.autonavi.minimap");
            String url = "androidamap://route?sourceApplication=" + activity.getString(R.string.app_name);
            // dlat and dlon carry the destination and dname its encoded label; sourceApplication
            // is the app's own display name.
            Uri uri = Uri.parse(url + "&dlat=" + latitude + "&dlon=" + longitude + "&dname=" + Uri.encode(placeName) + "&dev=0&t=0&t=0");
            intent.setData(uri);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "未安装高德地图，无法进行导航", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 腾讯地图包名
     */
    public static final String PN_TENCENT_MAP = "com.tencent.map";

    /**
     * 启动腾讯地图导航(Native)
     */
    public static void startTencentMapNavi(Activity activity, String placeName, String latitude, String longitude) {
        if (CommUtils.isInstallApp(activity, PN_TENCENT_MAP)) {
            Intent intent = new Intent();
            // tocoord takes latitude then longitude, comma-separated, and the place name is
            // encoded as the to label.
            String url = "qqmap://map/routeplan?type=drive&policy=0&referer=YOUR_REFERER&to=" + Uri.encode(placeName) + "&tocoord=" + latitude + "," + longitude;
            intent.setAction(Intent.ACTION_VIEW);
            intent.setPackage(PN_TENCENT_MAP);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "未安装腾讯地图，无法进行导航", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 是否安装应用
     */
    public static boolean isInstallApp(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package; the catch leaves
            // packageInfo null, so any lookup failure reads as not installed.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Requests messages of type waithandle with status 0, as one page of up to 10000 entries,
     * through the message plugin route. It shows their count in tv and also pushes the count to
     * the launcher badge. On failure or a null response, tv and the badge are left unchanged.
     */
    public static void getTips(IPageControl pageControl, TextView tv) {
        Map<String, String> param = new HashMap<>();
        param.put("typeid", "waithandle");
        param.put("currentpageindex", "1");
        param.put("method", "getHistoryMsgByStatus");
        param.put("pagesize", "10000");
        param.put("status", "0");
        PluginRouter.getInstance().route(pageControl.getContext(),
                "message.provider.serverOperation",
                param,
                new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject ext) {
                    }

                    @Override
                    public void onResponse(JsonObject s) {
                        //消息数为0，隐藏
                        if (s != null) {
                            // infolist is parsed into generic maps only to count them. A missing
                            // infolist makes fromJson return null, which takes the hiding branch
                            // below without touching the badge.
                            List<Map<String, Object>> maps = new Gson().fromJson(s.getAsJsonArray("infolist"),
                                    new TypeToken<List<Map<String, Object>>>() {
                                    }.getType());
                            if (maps != null) {
                                if (maps.size() > 0) {
                                    // For example, 3 entries show "3"; zero entries clear the text
                                    // and hide the view.
                                    tv.setText(maps.size() + "");
                                    tv.setVisibility(View.VISIBLE);
                                } else {
                                    tv.setText("");
                                    tv.setVisibility(View.GONE);
                                }
                                // The badge is also set for zero, so an empty list clears a
                                // previous count.
                                CommUtils.setBadGerNum(pageControl.getContext(), maps.size());
                            } else {
                                tv.setText("");
                                tv.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Sets the launcher icon badge to num in two ways: through ShortcutBadger, then through a
     * launcher content-provider call carrying the package, launch activity and count. Launchers
     * without that provider make the call throw. The catch prints and swallows any exception, so
     * badge failures never reach callers.
     */
    public static void setBadGerNum(Context context, int num) {
        try {
            ShortcutBadger.applyCount(context, num);
            if (Build.VERSION.SDK_INT >= 11) {
                Bundle extra = new Bundle();
                extra.putString("package", "com.quaralia.mobileframe.wssb.sqzwfwpt");
                extra.putString("class", "com.quaralia.workplatform.features.init.WplInitActivity");
                extra.putInt("badgenumber", num);
                context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                        "change_badge", null, extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a bottom sheet listing the IconBean entries stored as JSON under the ejs_sheetarrary
     * config key; when that key is empty nothing is shown. Every way of closing it (cancel button,
     * item tap, or dragging it to hidden) dismisses the dialog and sets the behavior back to
     * collapsed.
     */
    public static void showDialog(Activity activity) {
        String var = LocalKVUtil.INSTANCE.getConfigValue("ejs_sheetarrary");
        if (TextUtils.isEmpty(var)) {
            return;
        }
        Type type = new TypeToken<List<IconBean>>() {}.getType();
        // Malformed JSON throws out of the method here, before any view is created.
        List<IconBean> list = new Gson().fromJson(var, type);
        // view
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bottomsheet, null, false);
        RecyclerView recycleView = view.findViewById(R.id.dialog_recycleView);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        // bottomSheetDialog
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialog);
        // 可点击外部取消
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        // 蒙层透明度
        bottomSheetDialog.getWindow().setDimAmount(0.5f);
        bottomSheetDialog.setContentView(view);
        // The behavior belongs to the container that setContentView wraps the view in, so this
        // lookup must follow setContentView; before it, view.getParent() is null.
        final BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        // For example, a 1920-pixel-tall display gives a peek height of 1440.
        mDialogBehavior.setPeekHeight(getWindowHeight(activity));  // 外框的高度，为屏幕高度的3/4
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        DialogItemAdapter adapter = new DialogItemAdapter(R.layout.item_main, list, activity);
        // This listener only closes the sheet and ignores the position.
        adapter.setOnItemClickListener(new DialogItemAdapter.onItemClick() {
            @Override
            public void itemClick(int position) {
                bottomSheetDialog.dismiss();
                mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        recycleView.setAdapter(adapter);
        bottomSheetDialog.show();
        // Registered after show. Dragging the sheet fully down reaches STATE_HIDDEN, which is
        // turned into a dismiss.
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss();
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    /**
     * Takes the display height in pixels and subtracts a quarter of it using integer division.
     * 1920 gives 1920 - 480 = 1440, and 1001 gives 1001 - 250 = 751.
     */
    public static int getWindowHeight(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int height = dm.heightPixels;
        return height - height / 4;
    }

    /**
     * Shows the share dialog for url. Choosing qq opens the system phone-contact picker. Any other
     * platform is forwarded to the share plugin route with the url, a fixed image id and the
     * platform type, and that route's result is ignored. Success, error and cancel are each
     * reported only by a toast.
     */
    public static void showShare(Context context, String url) {
        SQShareDialog dialog = new SQShareDialog(context);
        dialog.setListener(new ShareDialog.OnShareListener() {

            @Override
            public void onBeginShare(String platformType) {
                if (TextUtils.equals(platformType, "qq")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    context.startActivity(intent);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("method", "shareWithPlatform");
                    map.put("url", url);
                    map.put("imgId", "2131624067");
                    map.put("platformType", platformType);
                    PluginRouter.getInstance().route(context, "epointshare.provider.epointShare", map,
                            new SimpleCallBack<JsonObject>() {
                                @Override
                                public void onFailure(int errorCode, String errorMsg, JsonObject ext) {

                                }

                                @Override
                                public void onResponse(JsonObject jsonObject) {

                                }
                            });
                }
                // Runs after either branch, so the share dialog closes as soon as a platform is
                // chosen.
                dialog.dismiss();
            }

            @Override
            public void onShareSuccess(String platformType) {
                ToastUtil.toastShort("分享成功");
            }

            @Override
            public void onShareError() {
                ToastUtil.toastShort("分享失败");
            }

            @Override
            public void onShareCancle() {
                ToastUtil.toastShort("取消分享");
            }

        });
        dialog.show();

    }

    /**
     * Fetches the area list and shows it as a menu, with a fixed city-level entry (code 411400)
     * inserted at the top. The chosen name goes into tv and is passed on to refreshMain. Any parse
     * error, such as a missing areacode array, is swallowed and no menu appears; request failures
     * are ignored too.
     */
    public static void showAreaListDialog(Context context, TextView tv) {
        Call<ResponseBody> call = XYApiCall.getAreaList();
        SimpleRequest request = new SimpleRequest(call, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                try {
                    List<Map<String, String>> list = new Gson().fromJson(jsonObject.get("areacode").getAsJsonArray(), new TypeToken<List<Map<String, String>>>() {
                    }.getType());
                    List<String> listName = new ArrayList<>();
                    Map<String, String> map = new HashMap<>();
                    map.put("xiaquname", "商丘市");
                    map.put("xiaqucode", "411400");
                    // The entry is inserted before names are collected, so index which in the menu
                    // is the same index in list.
                    list.add(0, map);
                    for (int i = 0; i < list.size(); i++) {
                        listName.add(list.get(i).get("xiaquname"));
                    }
                    // toArray fills this preallocated array, so the names shown and the names read
                    // in the click handler are the same array.
                    String[] names = new String[listName.size()];
                    DialogUtil.showMenuDialog(context, listName.toArray(names), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 刷新主页面
                            tv.setText(names[which]);
                            // The same index picks the code, e.g. which 0 always refreshes with
                            // the inserted entry's code 411400.
                            CommUtils.refreshMain(list.get(which).get("xiaqucode"), names[which]);
                        }
                    });
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject ext) {
            }
        });
        // Sent without automatic token refresh.
        request.setAutoRefreshToken(false).call();
    }

    /**
     * Hands the transaction number tn and mode to the UnionPay payment assistant, which runs its
     * own payment flow from activity; this method returns nothing.
     */
    public static void pay(Activity activity, String tn, String mode) {
        UPPayAssistEx.startPay(activity, null, null, tn, mode);
    }

    /**
     * Saves the selected area under ejs_areacode and ejs_areaname before refreshing, so anything
     * reading those keys during the refresh sees the new area. Then it looks at each MainActivity
     * on the app's activity stack. Page 0 is refreshed with name only when the pager adapter is a
     * MainPagerAdapter and that page is an SQMainModuleFragment; other pages are not touched.
     */
    public static void refreshMain(String xiaQuCode, String name) {
        LocalKVUtil.INSTANCE.setConfigValue("ejs_areacode", xiaQuCode);
        LocalKVUtil.INSTANCE.setConfigValue("ejs_areaname", name);
        List<Activity> stackList = EpointAppManager.getInstance().getStackActivityList();
        for (int j = 0; j < stackList.size(); j++) {
            if (stackList.get(j) instanceof MainActivity) {

                PagerAdapter adapterAll = ((MainActivity) stackList.get(j)).getPagerContainer().getAdapter();
                if (adapterAll instanceof MainPagerAdapter) {
                    Fragment item = ((MainPagerAdapter) adapterAll).getItem(0);
                    if (item instanceof SQMainModuleFragment) {
                        ((SQMainModuleFragment) item).refresh(name);
                    }
                }
            }
        }
    }

    /**
     * 将Bundle内容转换为string.
     *
     * @param bundle bundle意图对象
     * @return String 返回String字符串
     */
    public static String bundleToString(Bundle bundle) {
        // A null bundle yields the text "null" rather than a null reference.
        if (bundle == null) {
            return "null";
        }
        StringBuilder bundleString = new StringBuilder();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            // Writes one line per key in keySet iteration order, e.g. {id=7} gives "id=>7\n"; an
            // empty bundle gives an empty string.
            bundleString.append(key).append("=>").append(bundle.get(key)).append("\n");
        }
        return bundleString.toString();
    }

    /**
     * Starts the phone-binding flow for the logged-in user, whose stored mobile number lives under
     * the config key <loginid>_mobile. When the V8 user center and SMS are both enabled, it opens
     * the password-check page and adds the stored number as phone only if one exists. Otherwise it
     * shows a password dialog and, once confirmed, opens the personal info edit page for the
     * mobile field, navigating with code 2.
     */
    public static void bindPhone(Context context) {
        String userId = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
        if (VersionUtil.mbFrameVersionUserCenterIsV8() && VersionUtil.enableSms()) {
            String tel = LocalKVUtil.INSTANCE.getConfigValue(userId + "_mobile");
            if (TextUtils.isEmpty(tel)) {
                PageRouter.getsInstance().build("/activity/checkPwdActivity").
                        withTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom).
                        navigation(context);
            } else {
                PageRouter.getsInstance().build("/activity/checkPwdActivity").withString("phone", tel).
                        withTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom).
                        navigation(context);
            }
        } else {
            CheckPasswordDialog.Builder.getInstance().setContext(context).setTitle(context.getString(R.string.modify_phone)).setPositionButton(null, (dialog, which) -> {
                ToastUtil.toastShort(context.getString(R.string.pwd_verify_success));
                PageRouter.getsInstance().build("/activity/personalinfoedit").withString("pageTitle", context.getString(R.string.phone_bind)).withString("text",
                        LocalKVUtil.INSTANCE.getConfigValue(userId + "_mobile")).withString("key", "mobile").navigation(context, 2);
            }).create().show();
        }
    }

    /**
     * Logs a visit without automatic token refresh and ignores both outcomes; recordVisit below
     * differs only in allowing the refresh.
     */
    public static void recordVisitnologin() {
        Call<ResponseBody> call = XYApiCall.recordVisitnologin();
        SimpleRequest request = new SimpleRequest(call, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject ext) {
            }
        });
        request.setAutoRefreshToken(false).call();
    }

    public static void recordVisit() {
        Call<ResponseBody> call = XYApiCall.recordVisit();
        SimpleRequest request = new SimpleRequest(call, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject ext) {
            }
        });
        request.setAutoRefreshToken(true).call();
    }

    /**
     * which is 0 for the sole button or for the negative button, and 1 for the positive button of
     * a two-button dialog.
     */
    public interface onClickedListener {
        void onClicked(FrmAlertDialog dialog, int which);
    }

    /**
     * Splits the text after the first '?' into decoded key-value pairs. For "page?x=1&y=a%20b&z"
     * it returns {x=1, y=a b}; z has no '=' and is dropped. Without a '?' it returns an empty map,
     * and text after a second '?' is ignored. A repeated key keeps its last value, and a null
     * param or a bad % escape throws.
     */
    public static Map<String, String> getUrlParams(String param) throws Exception {
        Map<String, String> map = new HashMap<String, String>(0);
        String[] parts = param.split("\\?");
        if (parts.length < 2) {
            return map;
        }
        String params = parts[1];
        if (params == null) {
            return map;
        }
        String[] paramsarr = params.split("&");
        for (String str : paramsarr) {
            // Limit 2 keeps any later '=' inside the value, so "t=a=b" maps t to "a=b", and "x="
            // maps x to an empty string.
            String[] arrSplit = str.split("=", 2);
            if (arrSplit.length > 1) {
                map.put(URLDecoder.decode(arrSplit[0], "UTF-8"), URLDecoder.decode(arrSplit[1], "UTF-8"));
            }
        }
        return map;

    }

}
