/*
 * Drives a search bar built from an inflated layout: a text field, a trailing button that switches
 * between voice input and clear, and an outer container. Each text change flips that button
 * through its tag (0 = voice, 1 = clear). Non-empty trimmed input is delivered to the listener's
 * onNbSearch 500 ms after typing stops, by way of a Handler; empty input cancels pending searches
 * and calls onNbSearchClear. Enter searches at once and drops any pending delayed search. In voice
 * mode the button checks microphone permission and routes to a speech plugin, and the recognized
 * text is written back into the field so it takes the same text-change path.
 */
package com.quaralia.ui.baseactivity.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.structure.R;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.util.device.PermissionUtil;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * 导航栏通用搜索框功能
 */
public class FrmSearchBar implements View.OnClickListener, View.OnKeyListener, SimpleCallBack<JsonObject> {
    public RelativeLayout rlSearch;
    public LinearLayout llSearch;
    public EditText etKeyWord;
    public ImageView ivClear;
    public View line;
    public Context context;
    public INbControl.INbOnClick listener;
    /**
     * Image shown on the trailing button while it is in voice mode; setVoiceIcon replaces it.
     */
    private int voiceIcon;
    /**
     * Read once in the constructor; decides whether the voice button is visible or gone when the
     * field is empty.
     */
    private boolean speechEnable;


    /**
     * The view must contain rl_search, llSearch, etKeyWord and ivClear; the listener may be null,
     * and every callback to it is null-checked.
     */
    public FrmSearchBar(Context context, View view, INbControl.INbOnClick listener) {
        this.context = context;
        this.listener = listener;
        voiceIcon = R.mipmap.img_voice_search_btn;
        rlSearch = view.findViewById(R.id.rl_search);
        llSearch = view.findViewById(R.id.llSearch);
        etKeyWord = view.findViewById(R.id.etKeyWord);
        etKeyWord.clearFocus();
        etKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onSearchTextChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs after onTextChanged, so while onSearchTextChanged runs,
                // the tag still holds the previous trimmed text it compares against.
                etKeyWord.setTag(etKeyWord.getText().toString().trim());
            }
        });
        ivClear = view.findViewById(R.id.ivClear);
        // Starts in voice mode; onClick casts this tag to int, so it must always be an Integer.
        ivClear.setTag(0);
        ivClear.setOnClickListener(this);
        line = rlSearch.findViewById(R.id.line);
        etKeyWord.setOnKeyListener(this);
        speechEnable = EpointServiceLoader.get(ICommonInfoProvider.class).pluginEnable("speech");
        // Hides the button entirely when the speech plugin is not enabled.
        resetVoice();
        setTheme(ThemeControl.getInstance().getSelectedTheme());
    }

    public FrmSearchBar(IPageControl control) {
        this(control.getContext(), control.getRootView(), control.getNbOnClick());
    }

    public FrmSearchBar(IPageControl control, INbControl.INbOnClick nv_onClick) {
        this(control.getContext(), control.getRootView(), nv_onClick);
    }

    @Override
    public void onClick(View v) {
        if (v == ivClear) {
            // Tag 1 means the field has text and the button clears it; tag 0 means it starts voice
            // input.
            if ((int) v.getTag() == 1) {
                clearKeyWord();
            } else if ((int) v.getTag() == 0) {
                // When permission is missing, this click only requests it and does not start
                // recognition.
                if (!PermissionUtil.checkPermissionAllGranted(context, PermissionUtil.PERMISSION_MICROPHONE)) {
                    PermissionUtil.startRequestPermissions(context, PermissionUtil.PERMISSION_MICROPHONE,
                            PermissionUtil.REQUESTCODE_PERMISSION_MICROPHONE);
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    // Passes this object as the callback, so the result arrives in onResponse or
                    // onFailure.
                    PluginRouter.getInstance().route(context, "speech.provider.recognize", params, this);
                }
            }
        }
    }

    public void hideSearch() {
        rlSearch.setVisibility(View.GONE);
    }

    public void showSearch() {
        rlSearch.setVisibility(View.VISIBLE);
    }

    public void clearKeyWord() {
        // Setting empty text runs onSearchTextChanged with "", which cancels any pending search
        // and calls onNbSearchClear.
        etKeyWord.setText("");
    }

    public void hideLine() {
        if (line != null) {
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the bar into a tap target: the field cannot take focus for typing, and taps, long
     * presses and the trailing button all forward to the given listener.
     */
    public void setOnClick(View.OnClickListener listener) {
        etKeyWord.setFocusable(false);

        etKeyWord.setOnClickListener(v -> {
            // Ignores further taps for 500 ms after one is handled, so a double tap fires the
            // listener once.
            if (clickable) {
                clickable = false;
                etKeyWord.postDelayed(() -> clickable = true, 500);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        etKeyWord.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            // Returning true consumes the long press so no default text-selection menu follows.
            return true;
        });
        // Replaces this class as the button's click listener, so onClick above no longer runs for
        // this button.
        ivClear.setOnClickListener(v -> {
            if (!PermissionUtil.checkPermissionAllGranted(context, PermissionUtil.PERMISSION_MICROPHONE)) {
                PermissionUtil.startRequestPermissions(context, PermissionUtil.PERMISSION_MICROPHONE,
                        PermissionUtil.REQUESTCODE_PERMISSION_MICROPHONE);
            } else if (listener != null) {
                listener.onClick(v);
            }

        });
    }

    boolean clickable = true;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled, so a single Enter press (down plus up) searches once.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) { // 判断搜索按钮点击
                case KeyEvent.KEYCODE_ENTER:
                    DeviceUtil.hideInputKeyboard(etKeyWord);
                    String keyword = etKeyWord.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword) && listener != null) {
                        // Removes the delayed search for the same text so the listener is not
                        // called twice.
                        handler.removeCallbacksAndMessages(null);
                        listener.onNbSearch(keyword);
                    }
                    break;
            }
        }
        // Returning false lets the key event continue to the field's default handling.
        return false;
    }

    /**
     * 搜索框内容变化触发搜索事件
     *
     * @param keyWord 当前输入内容
     */
    public void onSearchTextChanged(String keyWord) {
        //清除按钮和语音按钮 切换显示
        if (keyWord.length() == 0) {
            // The button is made invisible first, then resetVoice sets the final state: visible if
            // speech is enabled, gone otherwise.
            ivClear.setVisibility(View.INVISIBLE);
            ivClear.setImageResource(voiceIcon);
            ivClear.setTag(0);
            resetVoice();
        } else {
            ivClear.setImageResource(R.mipmap.img_empty_search_btn);
            ivClear.setTag(1);
            ivClear.setVisibility(View.VISIBLE);
        }
        // Previous trimmed text from the tag, or "" before any edit.
        String lastText = etKeyWord.getTag() != null ? etKeyWord.getTag().toString() : "";
        String current = keyWord.trim();

        // Whitespace-only input counts as empty and clears the search.
        if (TextUtils.isEmpty(current)) {
            handler.removeCallbacksAndMessages(null);
            if (listener != null) {
                listener.onNbSearchClear();
            }
        } else if (!TextUtils.equals(lastText, current)) {
            // 连续输入问题 : 清除上次任务, 开始一个延时任务
            handler.removeCallbacksAndMessages(null); // 清除所有延时任务
            // A new message per change carries the trimmed keyword; for example, typing "abc" then
            // "abc " gives lastText "abc" and current "abc", so no new search is queued.
            Message msg = new Message();
            msg.obj = current; // 传递参数
            // Each keystroke removes the earlier message first, so only the text present after 500
            // ms of quiet is searched.
            handler.sendMessageDelayed(msg, 500); // 延时 500ms 发送消息
        }
    }

    /**
     * 设置搜索框图标
     *
     * @param icID 搜索框最前端的图标
     */
    public void setSearchIcon(int icID) {
        // Places the icon at the start of the text field; zero means no drawable on the other
        // sides.
        etKeyWord.setCompoundDrawablesWithIntrinsicBounds(icID, 0, 0, 0);
    }

    /**
     * 设置语音按钮的图标
     *
     * @param icID 语音按钮图标
     */
    public void setVoiceIcon(int icID) {
        voiceIcon = icID;
        // The image is only swapped while the button is in voice mode; a tag that does not parse
        // gives -1 and leaves the image unchanged.
        if (StringUtil.parse2int(ivClear.getTag(), -1) == 0) {
            ivClear.setImageResource(voiceIcon);
        }
    }

    /**
     * 设置搜索框是否是圆角
     *
     * @param roundble true=圆角
     */
    public void setRound(boolean roundble) {
        // Has effect only when the background is a GradientDrawable; other backgrounds are left
        // untouched.
        if (llSearch.getBackground() instanceof GradientDrawable) {
            GradientDrawable bgShape = (GradientDrawable) llSearch.getBackground();
            if (roundble) {
                // Passing false keeps whatever corner radius the shape already has.
                bgShape.setCornerRadius(50f);
            }
            llSearch.setBackground(bgShape);
        }
    }

    /**
     * 设置搜索框背景
     */
    @Deprecated
    public void setSearchBg(Object o) {
        if (llSearch.getBackground() instanceof GradientDrawable) {
            GradientDrawable bgShape = (GradientDrawable) llSearch.getBackground();
            if (o instanceof Integer) {
                int color = ((int) o);
                // A positive int is read as a color resource id, and zero or a negative value as a
                // color int; for example, opaque white is 0xFFFFFFFF, which is -1 as an int, so it
                // is applied directly.
                if (color > 0) {
                    bgShape.setColor(context.getResources().getColor((int) o));
                } else {
                    bgShape.setColor((int) o);
                }

            } else if (o instanceof String) {
                if (((String) o).startsWith("#")) {
                    try {
                        // A malformed hex string throws here; the trace is printed and the color
                        // stays as it was.
                        bgShape.setColor(Color.parseColor((String) o));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Strings not starting with "#" only log an error; the background is not
                    // changed.
                    EpointLogger.e(() -> "\u5bfc\u822a\u680f\u80cc\u666f\u53ea\u80fd\u8bbe\u7f6e\u989c\u8272\u4e0d\u80fd\u8bbe\u7f6e\u56fe\u7247");
                }
            }
            llSearch.setBackground(bgShape);
        }
    }


    /**
     * Uses the same int and string rules on the outer container, but a positive int is applied as
     * any background resource, not only a color.
     */
    public void setSearchBarBg(Object o) {
        if (o instanceof Integer) {
            int color = ((int) o);
            if (color <= 0) {
                rlSearch.setBackgroundColor(color);
            } else {
                rlSearch.setBackgroundResource((int) o);
            }
        } else if (o instanceof String) {
            if (((String) o).startsWith("#")) {
                try {
                    rlSearch.setBackgroundColor(Color.parseColor((String) o));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                EpointLogger.e(() -> "\u641c\u7d22\u680f\u80cc\u666f\u53ea\u80fd\u8bbe\u7f6e\u989c\u8272\u4e0d\u80fd\u8bbe\u7f6e\u56fe\u7247");
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * builds this object; msg.obj is the trimmed keyword queued by onSearchTextChanged.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 延时任务: 输入停止后触发
            if (listener != null) {
                listener.onNbSearch(msg.obj.toString());
            }
        }
    };

    /**
     * Controls only visibility; the image and tag are set by the caller.
     */
    private void resetVoice() {
        if (speechEnable) {
            ivClear.setVisibility(View.VISIBLE);
        } else {
            ivClear.setVisibility(View.GONE);
        }

    }

    private void showKeyboard() { // 延时弹出软键盘
        if (etKeyWord != null) {
            etKeyWord.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceUtil.showInputKeyboard(etKeyWord);
                }
            }, 200);
        }
    }

    /**
     * 通用设置margin
     */
    public void setTheme(ThemeBean themeBean) {
        // A negative margin value means keep the current one; for example, left 16 and right -1
        // sets the left margin to 16 and keeps the existing right margin.
        if (themeBean.nbMarginBean != null) {
            if (themeBean.nbMarginBean.searchRootleftMargin >= 0 || themeBean.nbMarginBean.searchRootRightMargin >= 0) {
                // The casts require llSearch to sit in a RelativeLayout and etKeyWord and ivClear
                // in a LinearLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llSearch.getLayoutParams();
                layoutParams.setMargins(themeBean.nbMarginBean.searchRootleftMargin >= 0 ? themeBean.nbMarginBean.searchRootleftMargin : layoutParams.leftMargin, layoutParams.topMargin,
                        themeBean.nbMarginBean.searchRootRightMargin >= 0 ? themeBean.nbMarginBean.searchRootRightMargin : layoutParams.rightMargin, layoutParams.bottomMargin);
            }
            if (themeBean.nbMarginBean.searchIconleftMargin >= 0) {
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) etKeyWord.getLayoutParams();
                layoutParams1.setMarginStart(themeBean.nbMarginBean.searchIconleftMargin);
            }
            if (themeBean.nbMarginBean.searchIconRightMargin >= 0) {
                // This value is the gap between the leading search icon and the text.
                etKeyWord.setCompoundDrawablePadding(themeBean.nbMarginBean.searchIconRightMargin);
            }
            if (themeBean.nbMarginBean.voiceIconLeftMargin >= 0 || themeBean.nbMarginBean.voiceIconRightMargin >= 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivClear.getLayoutParams();
                layoutParams.setMargins(themeBean.nbMarginBean.voiceIconLeftMargin >= 0 ? themeBean.nbMarginBean.voiceIconLeftMargin : layoutParams.leftMargin, layoutParams.topMargin,
                        themeBean.nbMarginBean.voiceIconRightMargin >= 0 ? themeBean.nbMarginBean.voiceIconRightMargin : layoutParams.rightMargin, layoutParams.bottomMargin);
            }
        }
    }

    @Override
    public void onResponse(JsonObject jo) {
        if (jo != null) {
            // Setting the text runs the text-change path, so recognized speech is searched after
            // the same 500 ms delay.
            String voiceString = jo.get("voiceString").getAsString();
            etKeyWord.setText(voiceString);
            // Puts the cursor after the inserted text.
            etKeyWord.setSelection(voiceString.length());
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg, JsonObject data) {
        // Only the error message is shown; the code and data are ignored.
        ToastUtil.toastShort(errorMsg);
    }
}
