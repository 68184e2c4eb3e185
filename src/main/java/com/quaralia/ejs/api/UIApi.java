/*
 * Bridges requests from a web page to native Android UI: toasts and snackbars, a loading
 * indicator, pull-to-refresh, alert, prompt and choice dialogs, date and time pickers, menus and a
 * watermark. callMethod dispatches each request by name to a method that takes the fragment, the
 * web view, the JSON parameters and a callback. Each method reads its parameters with the opt*
 * getters, builds the UI through the fragment's page control, and answers through the callback.
 * Answers use applySuccess, often with a map holding which, or applyFail with the localized
 * request-error string. Pull-to-refresh keeps the callback's port registered under OnSwipeRefresh
 * between the enable and disable calls. provideMethodNames must list the same names that
 * callMethod handles.
 */
package com.quaralia.ejs.api;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.DateUtil;
import com.quaralia.core.util.common.JsonUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.IEJSFragment;
import com.quaralia.ejs.view.popup.FrmArcPopup;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.widget.SnackbarUtil;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.ui.widget.dialog.FrmAlertDialog;
import com.quaralia.ui.widget.popmenu.ActionSheet;
import com.quaralia.ui.widget.popmenu.single_choice.ChoiceSheet;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declares no instance fields. Every call gets its page, view and callback through parameters, so
 * nothing carries over from one request to the next.
 */
public class UIApi implements IBridgeImpl {

    /**
     * Public, static and not final, so any code can reassign this name at run time.
     */
    public static String RegisterName = "ui";

    /**
     * 原生浮层提示
     * <p>
     * 原生页面上弹出文字提示，如保存成功、失败等简单操作反馈。
     * </p>
     *
     * @param jsonBean m.message: 提示文字内容 m.duration: long 或其他
     */
    public void toast(final IEJSFragment webLoader, EJSWebView webView, JSONObject jsonBean, Callback callback) {
        // optString returns an empty string for a missing key, so message and duration are never
        // null here.
        String message = jsonBean.optString("message");
        String duration = jsonBean.optString("duration");
        if ("long".equalsIgnoreCase(duration)) {//长
            webLoader.getPageControl().toast(message);
        } else {
            webLoader.getPageControl().toast(message);
        }

        // Success is reported as soon as the toast is requested, without waiting for it to
        // disappear.
        callback.applySuccess();
    }

    /**
     * 带回调事件的提示
     * <p>
     * 原生页面上弹出文字提示，如保存成功、失败等简单操作反馈
     * </p>
     *
     * @param jsonBean m.message：提示文字内容 m.buttonName：String，按钮名称 m.iconType：
     *                 icon类型 0无，1对号，2叉。默认0 m.position：display位置：top,center,bottom 默认bottom
     *                 m.duration：显示时长（毫秒），默认2000
     */
    public void toastAndEvent(IEJSFragment webLoader, EJSWebView webView, JSONObject jsonBean, Callback callback) {

        String message = jsonBean.optString("message");
        String duration = jsonBean.optString("duration");
        String buttonName = jsonBean.optString("buttonName");
        String position = jsonBean.optString("position");
        String iconType = jsonBean.optString("iconType");

        // iconType is parsed with a fallback of 0, so a missing or non-numeric value keeps
        // icon_info and hides the icon further down. 1 and 2 switch to icon_right and icon_wrong.
        // Any other number, such as 5, keeps icon_info while the icon stays shown, because only 0
        // turns it off.
        int iconType_int = StringUtil.parse2int(iconType, 0);
        int drawableId = R.drawable.icon_info;
        switch (iconType_int) {
            case 0:

                break;
            case 1:
                drawableId = R.drawable.icon_right;

                break;
            case 2:
                drawableId = R.drawable.icon_wrong;
                break;
            default:
                break;
        }

        // Gravity starts at bottom, and any position other than top or center keeps it, including
        // an empty value. The match is case-sensitive, so "Top" also stays at the bottom.
        int gravity = Gravity.BOTTOM;
        if (TextUtils.equals(position, "top")) {
            gravity = Gravity.TOP;
        } else if (TextUtils.equals(position, "center")) {
            gravity = Gravity.CENTER;
        } else if (TextUtils.equals(position, "bottom")) {
            gravity = Gravity.BOTTOM;
        }

        // The duration is in milliseconds and falls back to 2000 when absent or not an integer.
        // The callback is answered only from the action-button listener, so a snackbar that simply
        // times out sends no result.
        SnackbarUtil.CustomSnackbarbuilder builder = new SnackbarUtil.CustomSnackbarbuilder()
                .setContent(message) // 内容文字
                .showIcon(true)
                .setGravity(gravity)// 设置位置
                .setDuration(StringUtil.parse2int(duration, 2000))// 显示多久
                .showIcon(iconType_int == 0 ? false : true)// 设置是否显示icon
                .setIcon(drawableId)// icon
                .setActionText(buttonName)// 按钮文字
                .setClickActionListener(view -> callback.applySuccess())
                .setGravity(gravity);
        builder.build(webLoader.getPageControl()).show();
    }

    /**
     * 关闭加载中提示
     */
    public void closeWaiting(final IEJSFragment webLoader, EJSWebView webView, JSONObject jsonBean,
                             final Callback callback) {
        // Posting queues the work on the web view's UI thread, so hiding the loader runs on the
        // thread that owns the views.
        webView.post(new Runnable() {
            @Override
            public void run() {
                IPageControl pageControl = webLoader.getPageControl();
                // When the fragment returns no page control, nothing is hidden and the callback is
                // never answered.
                if (pageControl != null) {
                    pageControl.hideLoading();
                    callback.applySuccess();
                }
            }
        });
    }

    /**
     * 显示加载中提示
     *
     * @param jsonBean m.message 提示内容
     */
    public void showWaiting(IEJSFragment webLoader, EJSWebView webView, JSONObject jsonBean, Callback callback) {
        // 显示加载提示
        String message = jsonBean.optString("message");
        // Runs on the calling thread without posting to the web view, and replies as soon as the
        // loader is requested.
        webLoader.getPageControl().showLoading(message);
        callback.applySuccess();
    }

    /**
     * 开启下拉刷新
     *
     * @param jsonBean m.color 进度条颜色（不带#的十六进制）
     */
    public void pullToRefreshEnable(final IEJSFragment webLoader, EJSWebView webView, JSONObject jsonBean,
                                    final Callback callback) {
        String color = jsonBean.optString("color");
        // The color is parsed before anything is posted. Without a color the layout keeps its own;
        // Color.parseColor throws IllegalArgumentException on a malformed value, which fails the
        // whole call synchronously. A value such as "FF0000" becomes "#FF0000".
        final Integer i_color = TextUtils.isEmpty(color) ? null : Color.parseColor("#" + color);

        // Enabling refresh, setting the color and registering the port run together in one posted
        // task, in that order.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webLoader.setSwipeRefreshEnable(true);
                if (i_color != null) {
                    webLoader.setSwipeRefreshColor(i_color);
                }
                // The callback is not answered here. Its port is stored in the loader control
                // under the key OnSwipeRefresh, and pullToRefreshDisable removes it by the same
                // key, so both methods must use the same key.
                webLoader.getWebloaderControl().addPort("OnSwipeRefresh", callback.getPort());
            }
        });
    }

    /**
     * 停止下拉刷新
     */
    public void pullToRefreshStop(final IEJSFragment webLoader, EJSWebView webView, JSONObject jsonBean,
                                  final Callback callback) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Only the spinning indicator stops; refresh stays enabled and the OnSwipeRefresh
                // port stays registered.
                webLoader.setSwipeRefreshing(false);
                callback.applySuccess();
            }
        });
    }

    /**
     * 停用下拉刷新 ,关闭刷新组件设置，取消刷新回调
     */
    public void pullToRefreshDisable(final IEJSFragment webLoader, EJSWebView webView, JSONObject jsonBean,
                                     final Callback callback) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Undoes both steps of pullToRefreshEnable: refresh is switched off first, then
                // the stored OnSwipeRefresh port is dropped.
                webLoader.setSwipeRefreshEnable(false);
                webLoader.getWebloaderControl().removePort("OnSwipeRefresh");
            }
        });
    }

    /**
     * 显示调试信息对话框
     *
     * @param jsonBean m.debugInfo 调试信息
     */
    public void showDebugDialog(final IEJSFragment webLoader, EJSWebView webView, JSONObject jsonBean,
                                final Callback callback) {
        String debugInfo = jsonBean.optString("debugInfo");

        // The debug text is passed to the helper unchanged, with an empty string as the third
        // argument.
        DialogUtil.showSendDialog(webLoader.getPageControl().getActivity(), debugInfo, "");
    }

    /**
     * 确定框
     *
     * @param jsonBean m.title标题 m.message消息 m.buttonLabels选项标签
     */
    public void confirm(final IEJSFragment webLoader, EJSWebView webView, JSONObject jsonBean, final Callback callback) {
        String title = jsonBean.optString("title");
        String message = jsonBean.optString("message");
        String cancelable = jsonBean.optString("cancelable");
        // Only the exact string 0 makes the dialog non-cancelable; a missing key, "false" or any
        // other value leaves it cancelable.
        boolean isCancelable = !"0".equals(cancelable);// 默认true

        JSONArray optJSONArray = jsonBean.optJSONArray("buttonLabels");
        // The message is required and the title may be empty. A failure sends the request-error
        // string from resources and shows no dialog.
        if (TextUtils.isEmpty(message)) {// 参数有误
            callback.applyFail(webLoader.getPageControl().getContext().getString(R.string.status_request_error));
            return;
        }

        String[] JSONArray2ArrayF = JsonUtil.parseJSONArray(optJSONArray, (String[]) null);

        // A null label array ends the call here with a failure result and no dialog. An empty
        // array passes this check and shows the dialog with neither branch below
        // configuring its buttons.
        if (JSONArray2ArrayF == null) {
            callback.applyFail(webLoader.getPageControl().getContext().getString(R.string.status_request_error));
            return;
        }
        FrmAlertDialog frmAlertDialog = new FrmAlertDialog();
        frmAlertDialog.setTitle(title);
        frmAlertDialog.setContent(message);
        frmAlertDialog.setCancelable(isCancelable);

        // With a single label, that label becomes the positive button, the negative button is
        // hidden, and a click reports which 0.
        if (JSONArray2ArrayF.length == 1) {// 只有一个按钮

            frmAlertDialog.setPositiveText(JSONArray2ArrayF[0]);
            frmAlertDialog.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> map = new HashMap<String, Object>(1);
                    map.put("which", 0);
                    callback.applySuccess(map);
                }
            });
            frmAlertDialog.setShowNegativeButton(false);

        } else if (JSONArray2ArrayF.length > 1) { // 一个为取消

            // With two or more labels, index 0 is the negative button and index 1 the positive
            // one; labels after the second are ignored. For ["Cancel","OK"], Cancel sends which 0
            // and OK sends which 1. Which 0 therefore means the only button in the one-label case,
            // so a caller must know how many labels it sent.
            frmAlertDialog.setPositiveText(JSONArray2ArrayF[1]);
            frmAlertDialog.setShowNegativeButton(true);
            frmAlertDialog.setNegativeText(JSONArray2ArrayF[0]);

            frmAlertDialog.setNegativeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> map = new HashMap<String, Object>(1);
                    map.put("which", 0);
                    callback.applySuccess(map);
                }
            });

            frmAlertDialog.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> map = new HashMap<String, Object>(1);
                    map.put("which", 1);
                    callback.applySuccess(map);
                }
            });
        }

        // Any exception while showing the dialog is printed and reported. In that case no dialog
        // appears and the callback receives a failure.
        try {
            // The dialog is shown through the host activity's support fragment manager under the
            // tag ejs_dialog. A null fragment or activity along this chain throws here and lands
            // in the catch below.
            frmAlertDialog.show(webLoader.getPageControl().getFragment().getActivity().getSupportFragmentManager(),
                    "ejs_dialog");
        } catch (Exception e) {
            e.printStackTrace();
            callback.applyFail(e.getMessage());
        }

    }

    /**
     * 带编辑框的提示框
     *
     * @param jsonBean m.cancelable（可无，"0"为不可取消，默认可取消）
     *                 m.title标题（可不写） m.hint输入框中提示文字 m.lines 指定行数默认为1行
     *                 m.text编辑框中默认放的文字（可无） m.maxLength最大输入字数设定数
     *                 m.buttonLabels选项标签
     */
    public void prompt(final IEJSFragment webLoader, EJSWebView webView, JSONObject jsonBean, final Callback callback) {
        String cancelable = jsonBean.optString("cancelable");
        // Uses the same cancel rule as confirm: only the string 0 disables cancelling.
        boolean isCancelable = !"0".equals(cancelable);// 默认true
        String title = jsonBean.optString("title");
        String hint = jsonBean.optString("hint");
        // lines defaults to 1 and maxLength to 0. A maxLength of zero or below applies no length
        // limit.
        int line = jsonBean.optInt("lines", 1);
        int maxLength = jsonBean.optInt("maxLength");
        String text = jsonBean.optString("text");
        JSONArray array = jsonBean.optJSONArray("buttonLabels");

        View inflate = LayoutInflater.from(webLoader.getPageControl().getContext()).inflate(R.layout.frm_prompt, null);
        final EditText et = (EditText) inflate.findViewById(R.id.et);
        et.setHint(hint);
        et.setText(text);
        // text is never null because optString gives an empty string for a missing key, so the
        // cursor goes to the end of the prefilled text, or to 0 when there is none.
        et.setSelection(text.length());

        if (line > 1) {// 设置行数，设置多行之前一定要设置setSingleLine(false)
            // A lines value of 1 or less leaves the layout's own line settings in place.
            et.setSingleLine(false);
            et.setLines(line);
        }
        if (maxLength > 0) {
            // setFilters replaces any filters that the layout put on the field with this single
            // length cap. For example, maxLength 10 stops input at 10 characters.
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        String[] buttonLabelNames = JsonUtil.parseJSONArray(array, (String[]) null);

        // Both names start empty. With a missing or empty label array the helper receives empty
        // strings for both buttons, and with one label only the positive button gets text.
        String positiveName = "";
        String negativeName = "";

        if (buttonLabelNames != null) {

            if (buttonLabelNames.length == 1) {// 只有一个按钮
                positiveName = buttonLabelNames[0];
            } else if (buttonLabelNames.length > 1) { // 一个为取消

                positiveName = buttonLabelNames[1];
                negativeName = buttonLabelNames[0];

            }
        }

        // Both listeners send the trimmed field text as content. The positive one reports which 1
        // and the negative one which 0, so the page tells them apart by which even though both are
        // a success.
        DialogUtil.showCustomeDialog(webLoader.getPageControl().getActivity(), title, isCancelable, inflate,
                3, positiveName, negativeName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 确定
                        Map<String, Object> map = new HashMap<>();
                        map.put("which", 1);
                        map.put("content", et.getText().toString().trim());
                        callback.applySuccess(map);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 取消
                        Map<String, Object> map = new HashMap<>();
                        map.put("which", 0);
                        map.put("content", et.getText().toString().trim());
                        callback.applySuccess(map);
                    }
                });
    }

    /**
     * 选择框
     *
     * @param jsonBean m.type菜单类型 0：Action类型单列表 1：普通类型菜单，可多列 m.columns指定列数
     *                 m.title标题 m.cancelable 是否可取消 m.isMultiSelect 多选 是否可以多选
     *                 m.selectedItemIndex选中项 当前选中项标记 m.choiceState 多选判断 是否初始选中项
     *                 m.items数组 数据项
     */
    public void select(final IEJSFragment webLoader, EJSWebView webView, JSONObject jsonBean, final Callback callback) {
        // type defaults to 0 and columns to 3. columns is used only by the native menu, which is
        // reached when multi-select is off and type is 1.
        int type_int = jsonBean.optInt("type", 0);
        int columns = jsonBean.optInt("columns", 3);
        String title = jsonBean.optString("title");
        String cancelable = jsonBean.optString("cancelable");
        boolean isCancelable = !"0".equals(cancelable);// 默认true

        String isMultiSelect = jsonBean.optString("isMultiSelect");
        // Multi-select needs the exact string 1; any other value, including "true", gives single
        // choice.
        boolean isMultiSelect_bool = "1".equals(isMultiSelect);// 是否允许多选
        // The default of -1 is passed to the single-choice sheet when the page names no selected
        // item.
        int index = jsonBean.optInt("selectedItemIndex", -1);// 标记选中的哪一个，不允许多选时
        JSONArray array_items = jsonBean.optJSONArray("items");
        String[] items = JsonUtil.parseJSONArray(array_items, (String[]) null);

        // Items are required in every mode. An empty array fails the same way as a missing one,
        // and no sheet is shown.
        if (items == null || items.length < 1) {// 参数有误
            callback.applyFail(webLoader.getPageControl().getContext().getString(R.string.status_request_error));
            return;
        }

        JSONArray array_choiceState = jsonBean.optJSONArray("choiceState");
        String[] choiceState = JsonUtil.parseJSONArray(array_choiceState, (String[]) null);

        if (isMultiSelect_bool) {// 允许多选

            // 如果有多选项，选中项的长度必须与items长度相等
            if (choiceState != null && choiceState.length != items.length) {
                callback.applyFail(webLoader.getPageControl().getContext().getString(R.string.status_request_error));
                return;
            }

            // Each row map holds text and isChecked. Without choiceState every row gets "0";
            // otherwise the string at the same index is copied as given. For example, items [A, B]
            // with choiceState [1, 0] give the rows {A, 1} and {B, 0}.
            List<HashMap<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < items.length; i++) {
                String item = items[i];
                HashMap<String, Object> map = new HashMap<>();
                map.put("text", item);
                if (choiceState == null) {
                    map.put("isChecked", "0");
                } else {
                    map.put("isChecked", choiceState[i]);
                }
                list.add(map);
            }

            ChoiceSheet choiceSheet = new ChoiceSheet(webLoader.getPageControl().getActivity(), isCancelable, false);
            choiceSheet.addMultipleChoice(list);
            choiceSheet.setTitle(title);
            choiceSheet.setListener(new ChoiceSheet.ClickListener() {
                @Override
                public void onClickMultiple(List<HashMap<String, Object>> data) {
                    JSONArray temp_array;
                    temp_array = new JSONArray();
                    // The reply carries only the isChecked values, one per row in the order the
                    // sheet delivers them, under the key choiceState; the item texts are not sent
                    // back.
                    for (HashMap<String, Object> map : data) {
                        temp_array.put(map.get("isChecked"));
                    }

                    Map<String, Object> map;
                    map = new HashMap<>();
                    map.put("choiceState", temp_array);

                    callback.applySuccess(map);
                }

                // Single clicks get no reply in multi-select mode.
                @Override
                public void onClickSingle(int which) {

                }
            });

            choiceSheet.show();

        } else {// 不允许多选，不是多选就是单选

            if (type_int == 1) {//不用web下面的下拉框  原生的下拉框

                // The native menu dismisses itself before replying and reports the tapped index as
                // which.
                DialogUtil.showMenuDialog(webLoader.getPageControl().getActivity(), title, isCancelable, items, columns,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Map<String, Object> map = new HashMap<>();
                                map.put("which", which);
                                callback.applySuccess(map);
                            }
                        });

            } else {// 单选的弹窗选择框
                ChoiceSheet choiceSheet = new ChoiceSheet(webLoader.getPageControl().getActivity(), isCancelable, true);
                choiceSheet.addItems(items);
                choiceSheet.setSelectedItemIndex(index);
                choiceSheet.setTitle(title);
                choiceSheet.setListener(new ChoiceSheet.ClickListener() {
                    @Override
                    public void onClickSingle(int which) {
                        // 选中项不为-1时封装数据回调
                        if (which != -1) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("which", which);
                            callback.applySuccess(map);
                        }
                    }

                    // Multi-choice results get no reply in single-choice mode.
                    @Override
                    public void onClickMultiple(List<HashMap<String, Object>> data) {

                    }

                });
                choiceSheet.show();
            }

        }

    }

    /**
     * 选择日期
     *
     * @param jsonBean m.title标题 m.datetime 时间 如果datetime不为空，显示该日期，否则，显示当前日期
     */
    public void pickDate(final IEJSFragment webLoader, EJSWebView webView, JSONObject jsonBean,
                         final Callback callback) {
        String title = jsonBean.optString("title");
        // A non-empty datetime is parsed as yyyy-MM-dd. When it is empty, the calendar keeps the
        // current date and time.
        final String datetime = jsonBean.optString("datetime");// yyyy-MM-dd

        final Calendar calendar = Calendar.getInstance();

        if (!TextUtils.isEmpty(datetime)) {
            Date date = DateUtil.convertString2Date(datetime, "yyyy-MM-dd");
            calendar.setTime(date);
        }

        // Only creating the dialog is posted to the web view. The calendar is filled on the
        // calling thread and captured by the listener.
        webView.post(new Runnable() {
            @Override
            public void run() {
                DialogUtil.pickDate(webLoader.getPageControl().getActivity(), title, calendar,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // The picker's month is zero-based like Calendar.MONTH, so it is
                                // stored without adjustment.
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                // The reply key is date, and the value is formatted yyyy-MM-dd
                                // from the updated calendar.
                                String date = DateUtil.convertDate(calendar.getTime(), "yyyy-MM-dd");
                                Map<String, Object> map = new HashMap<>();
                                map.put("date", date);
                                callback.applySuccess(map);
                            }
                        });
            }
        });
    }

    /**
     * 选择月份
     *
     * @param jsonBean m.title标题 m.datetime 时间 如果datetime不为空，显示该时间，否则，显示当前时间
     */
    public void pickMonth(final IEJSFragment webLoader, EJSWebView webView, JSONObject jsonBean,
                          final Callback callback) {
        final String title = jsonBean.optString("title");
        final String datetime = jsonBean.optString("datetime");// yyyy-MM

        final Calendar calendar = Calendar.getInstance();

        if (!TextUtils.isEmpty(datetime)) {
            Date date = DateUtil.convertString2Date(datetime, "yyyy-MM");
            calendar.setTime(date);
        }

        DialogUtil.pickMonth(webLoader.getPageControl().getActivity(), title, calendar,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The day is written too, but the reply keeps only the yyyy-MM form under
                        // the key month.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        String month_ = DateUtil.convertDate(calendar.getTime(), "yyyy-MM");
                        Map<String, Object> map = new HashMap<>();
                        map.put("month", month_);
                        callback.applySuccess(map);
                    }
                });
    }

    /**
     * 选择时间
     *
     * @param jsonBean m.title标题 m.datetime 时间 如果datetime不为空，显示该时间，否则，显示当前时间
     */
    public void pickTime(final IEJSFragment webLoader, EJSWebView webView, JSONObject jsonBean, final Callback callback) {
        final String title = jsonBean.optString("title");
        final String datetime = jsonBean.optString("datetime");
        final Calendar calendar = Calendar.getInstance();

        if (!TextUtils.isEmpty(datetime)) {
            // A space in the value selects the full yyyy-MM-dd HH:mm pattern; any other value is
            // read as HH:mm.
            if (datetime.contains(" ")) {//yyyy-MM-dd HH:mm
                Date date = DateUtil.convertString2Date(datetime, "yyyy-MM-dd HH:mm");
                calendar.setTime(date);
            } else {//"HH:mm"
                Date date = DateUtil.convertString2Date(datetime, "HH:mm");
                calendar.setTime(date);
            }

        }

        DialogUtil.pickTime(webLoader.getPageControl().getActivity(), title, calendar,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Only hour and minute change. The reply formats just HH:mm under the key
                        // time, so the date part of the calendar does not appear in it.
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        String date = DateUtil.convertDate(calendar.getTime(), "HH:mm");
                        Map<String, Object> map = new HashMap<>();
                        map.put("time", date);
                        callback.applySuccess(map);
                    }
                });
    }

    /**
     * 选择日期+时间
     *
     * @param jsonBean 参数 m.title1日期的标题 m.title2时间的标题 m.datetime 时间 如果datetime不为空，显示该时间，否则，显示当前时间
     */
    public void pickDateTime(final IEJSFragment webLoader, EJSWebView webView, JSONObject jsonBean,
                             final Callback callback) {
        final String title1 = jsonBean.optString("title1");
        final String title2 = jsonBean.optString("title2");
        final String datetime = jsonBean.optString("datetime");// yyyy-MM-dd HH:mm
        final Calendar calendar = Calendar.getInstance();

        if (!TextUtils.isEmpty(datetime)) {
            // A non-empty datetime must follow yyyy-MM-dd HH:mm to be read.
            Date date = DateUtil.convertString2Date(datetime, "yyyy-MM-dd HH:mm");
            calendar.setTime(date);
        }

        // title1 and title2 go to the helper in that order. Only a time listener is given, and it
        // sets just hour and minute. Year, month and day in the reply are whatever the captured
        // calendar holds when the listener runs.
        DialogUtil.pickDateTime(webLoader.getPageControl().getActivity(), title1, title2, calendar,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        // The reply key is datetime, with the full yyyy-MM-dd HH:mm value.
                        String date = DateUtil.convertDate(calendar.getTime(), "yyyy-MM-dd HH:mm");
                        Map<String, Object> map = new HashMap<>();
                        map.put("datetime", date);
                        callback.applySuccess(map);
                    }
                });

    }

    /**
     * 菜单列表
     *
     * @param jsonBean m.items菜单项目列表（添加item)
     */
    public void actionSheet(final IEJSFragment webLoader, EJSWebView webView, JSONObject jsonBean,
                            final Callback callback) {
        JSONArray array = jsonBean.optJSONArray("items");
        String[] items = JsonUtil.parseJSONArray(array, (String[]) null);

        // Items must be non-empty; otherwise the request-error failure is sent and no sheet is
        // shown.
        if (items == null || items.length < 1) {// 参数有误
            callback.applyFail(webLoader.getPageControl().getContext().getString(R.string.status_request_error));
            return;
        }

        ActionSheet actionSheet = new ActionSheet(webLoader.getPageControl().getActivity());
        actionSheet.addItems(items);
        // A tap reports the item's zero-based index as which.
        actionSheet.setItemClickListener(new ActionSheet.ItemClickListener() {
            @Override
            public void onItemClick(int which, View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("which", which);
                callback.applySuccess(map);
            }
        });
        // 取消之后的响应
        actionSheet.setDismissListener(new ActionSheet.DismissListener() {
            @Override
            public void onDismiss(boolean isCancel) {
                // A cancel is also answered with success, using which -1, so the page must check
                // which rather than success or failure. A dismissal where isCancel is false sends
                // nothing from this listener.
                if (isCancel) {// 标记取消
                    Map<String, Object> map = new HashMap<>();
                    map.put("which", -1);
                    callback.applySuccess(map);
                }
            }
        });

        actionSheet.show();
    }

    /**
     * 弹出菜单
     *
     * @param jsonBean         m.iconFilterColor图片文件修改的颜色 m.titleItems 标题数组
     *                         m.iconItems图片地址数组
     *                         如果这个数组下标不相等，那么，返回错误信息，如果没有传，那么就按文字显示
     */
    public void popWindow(final IEJSFragment webLoader, EJSWebView webView, JSONObject jsonBean,
                          final Callback callback) {
        String iconFilterColor = jsonBean.optString("iconFilterColor");

        JSONArray titleArray = jsonBean.optJSONArray("titleItems");
        JSONArray iconArray = jsonBean.optJSONArray("iconItems");

        // Titles are checked on the raw JSON array before parsing; icons are optional.
        if (titleArray == null || titleArray.length() < 1) {// 参数有误
            callback.applyFail(webLoader.getPageControl().getContext().getString(R.string.status_request_error));
            return;
        }

        String[] titleItems = JsonUtil.parseJSONArray(titleArray, (String[]) null);
        String[] iconItems = JsonUtil.parseJSONArray(iconArray, (String[]) null);

        // Icons count only when a non-empty array is given, and then its length must equal the
        // titles' length. Three titles with two icons fail; three titles with no iconItems show
        // text only.
        boolean isShowIconView = iconItems == null || iconItems.length == 0 ? false : true;

        if (isShowIconView && titleItems.length != iconItems.length) {// 有图片集合，且长度不相等
            callback.applyFail(webLoader.getPageControl().getContext().getString(R.string.status_request_error));
            return;
        }

        // Each entry pairs a title as its key with an icon address as its value. The value is
        // empty when icons are off.
        ArrayList<Map.Entry<String, String>> beans = new ArrayList<>();
        for (int i = 0; i < titleItems.length; i++) {
            if (isShowIconView) {
                beans.add(new AbstractMap.SimpleEntry<>(titleItems[i], iconItems[i]));
            } else {
                beans.add(new AbstractMap.SimpleEntry<>(titleItems[i], ""));
            }
        }


        // 找到顶部view
        View anchor = webLoader.getPageControl().getNbBar().getRootView();

        // The popup anchors to the first non-null view in nbRightIvs, scanned in array order. If
        // all of them are null, it stays on the bar's root view.
        for (int i = 0; i < webLoader.getPageControl().getNbBar().getViewHolder().nbRightIvs.length; i++) {
            if (null != webLoader.getPageControl().getNbBar().getViewHolder().nbRightIvs[i]) {
                anchor = webLoader.getPageControl().getNbBar().getViewHolder().nbRightIvs[i];
                break;
            }
        }

        ArrayAdapter<Map.Entry<String, String>> adapter = new ArrayAdapter<Map.Entry<String, String>>(
                webLoader.getPageControl().getContext(), R.layout.frm_list_pop_adapter, beans) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row is inflated only when the list offers no view to reuse. Reused rows keep
                // their old state, so every field below is set again on each call.
                if (null == convertView) {
                    convertView = LayoutInflater.from(webLoader.getPageControl().getContext()).inflate(R.layout.frm_list_pop_adapter,
                            null);
                }
                convertView.findViewById(R.id.ivIcon);
                ImageView ivIcon = convertView.findViewById(R.id.ivIcon);
                TextView textViews = convertView.findViewById(R.id.tvIcon);
                // 给每个itemView设置数据
                Map.Entry<String, String> entry = beans.get(position);
                // With icons, the address is loaded through Glide with the application context,
                // and frm_pic_load_fail is shown on error. Without icons the image is hidden and
                // the text centered.
                if (isShowIconView) {
                    ivIcon.setVisibility(View.VISIBLE);
                    Glide.with(EpointUtil.getApplication()).load(entry.getValue()).apply(RequestOptions.errorOf(R.mipmap.frm_pic_load_fail)).into(ivIcon);
                } else {
                    ivIcon.setVisibility(View.GONE);
                    textViews.setGravity(Gravity.CENTER);
                }
                textViews.setText(entry.getKey());
                // The filter color uses the same hex form without # as pullToRefreshEnable. A
                // malformed value makes Color.parseColor throw while the row is being drawn, not
                // when the request arrives.
                if (!TextUtils.isEmpty(iconFilterColor)) {
                    ivIcon.setColorFilter(Color.parseColor("#" + iconFilterColor));
                }

                return convertView;
            }
        };

        // Width in dp: 100 for text-only rows and 155 with icons. It is converted to pixels before
        // it reaches the builder.
        float dp2px = !isShowIconView ? 100 : 155;// 设置宽度

        FrmArcPopup.Builder builder = new FrmArcPopup.Builder(webLoader.getPageControl().getContext(), anchor).withList(DensityUtil.dp2px(dp2px),
                adapter, (view, integer) -> {
                    Map<String, Object> map = new HashMap<>();
                    map.put("which", integer);
                    callback.applySuccess(map);
                    return null;
                });
        FrmArcPopup frmArcPopup = builder.build();
        frmArcPopup.show();
    }


    /**
     * 显示水印
     *
     * @param jsonBean  （title：内容）
     */
    public void addWaterMark(IEJSFragment webLoader, EJSWebView webView, JSONObject jsonBean, Callback callback) {
        String title = jsonBean.optString("title");
        // An empty title is passed on as an empty string. The success reply carries an empty map
        // rather than no data.
        webLoader.getPageControl().showWaterMark(TextUtils.isEmpty(title) ? "" : title);

        callback.applySuccess(new HashMap<>());
    }


    /**
     * 清除水印
     */
    public void removeWaterMark(IEJSFragment webLoader, EJSWebView webView, JSONObject jsonBean, Callback callback) {

        // Replies with an empty map, as addWaterMark does.
        webLoader.getPageControl().hideWaterMark();

        callback.applySuccess(new HashMap<>());
    }


    /**
     * 根据方法名称动态调用注册的方法
     */
    @Override
    public void callMethod(String methodName, IEJSFragment webLoader, EJSWebView webView, JSONObject jsonBean,
                           Callback callback) {
        // Matches the exact, case-sensitive name. An unknown name falls to default and does
        // nothing, so its callback is never answered.
        switch (methodName) {
            case "toast":
                toast(webLoader, webView, jsonBean, callback);
                break;
            case "toastAndEvent":
                toastAndEvent(webLoader, webView, jsonBean, callback);
                break;
            case "closeWaiting":
                closeWaiting(webLoader, webView, jsonBean, callback);
                break;
            case "showWaiting":
                showWaiting(webLoader, webView, jsonBean, callback);
                break;
            case "pullToRefreshEnable":
                pullToRefreshEnable(webLoader, webView, jsonBean, callback);
                break;
            case "pullToRefreshStop":
                pullToRefreshStop(webLoader, webView, jsonBean, callback);
                break;
            case "pullToRefreshDisable":
                pullToRefreshDisable(webLoader, webView, jsonBean, callback);
                break;
            case "showDebugDialog":
                showDebugDialog(webLoader, webView, jsonBean, callback);
                break;
            case "confirm":
                confirm(webLoader, webView, jsonBean, callback);
                break;
            case "prompt":
                prompt(webLoader, webView, jsonBean, callback);
                break;
            case "select":
                select(webLoader, webView, jsonBean, callback);
                break;
            case "pickDate":
                pickDate(webLoader, webView, jsonBean, callback);
                break;
            case "pickMonth":
                pickMonth(webLoader, webView, jsonBean, callback);
                break;
            case "pickTime":
                pickTime(webLoader, webView, jsonBean, callback);
                break;
            case "pickDateTime":
                pickDateTime(webLoader, webView, jsonBean, callback);
                break;
            case "actionSheet":
                actionSheet(webLoader, webView, jsonBean, callback);
                break;
            case "popWindow":
                popWindow(webLoader, webView, jsonBean, callback);
                break;
            case "addWaterMark":
                addWaterMark(webLoader, webView, jsonBean, callback);
                break;
            case "removeWaterMark":
                removeWaterMark(webLoader, webView, jsonBean, callback);
                break;

            default:
                break;
        }

    }

    /**
     * 提供当前实现的所有方法名称
     */
    @Override
    public ArrayList<String> provideMethodNames() {
        // Holds the same 19 names as the switch in callMethod. A name added to only one of the two
        // is either dispatched but not listed, or listed but ignored.
        ArrayList<String> methodNames = new ArrayList<>();
        methodNames.add("toast");
        methodNames.add("toastAndEvent");
        methodNames.add("closeWaiting");
        methodNames.add("showWaiting");
        methodNames.add("pullToRefreshEnable");
        methodNames.add("pullToRefreshStop");
        methodNames.add("pullToRefreshDisable");
        methodNames.add("showDebugDialog");
        methodNames.add("confirm");
        methodNames.add("prompt");
        methodNames.add("select");
        methodNames.add("pickDate");
        methodNames.add("pickMonth");
        methodNames.add("pickTime");
        methodNames.add("pickDateTime");
        methodNames.add("actionSheet");
        methodNames.add("popWindow");
        methodNames.add("addWaterMark");
        methodNames.add("removeWaterMark");

        return methodNames;
    }


}
