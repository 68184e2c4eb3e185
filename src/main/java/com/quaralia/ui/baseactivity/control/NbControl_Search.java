/*
 * Builds the search-style navigation bar from the frm_nb_style2 layout and turns user input into
 * calls on the inherited clickListener. Every edit of the keyword box goes through
 * onSearchTextChanged. It swaps the right-hand icon between voice and clear mode, which the view
 * tag records. It also schedules a search 500 ms after the last change, unless setImmediateSearch
 * asked for the next one at once. The Enter key searches straight away, and a voice result fills
 * the box and so re-enters the same text-change path. setTheme applies optional margins from
 * NbMarginBean, where -1 keeps the layout value.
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
import android.view.LayoutInflater;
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
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.NbTextView;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * 搜索类型的导航条
 * 
 */
public class NbControl_Search extends NbControl implements View.OnKeyListener, SimpleCallBack<JsonObject>
{

    // 语音图标的tag
    public static final int TAG_VOICE = 0;

    /**
     * Tag for clear mode; onClick reads the tag to choose between emptying the box and starting
     * voice input.
     */
    public static final int TAG_CLEAR = 1;

    // view
    public ImageView ivVoice;
    public EditText etKeyWord;
    public LinearLayout llSearch;
    public DrawableText tvCondition;
    public View conditionParent;
    private RelativeLayout rlCancle;

    /**
     * One-shot flag: the next non-blank text change searches without delay, then it is set back to
     * false.
     */
    private boolean immediateSearch = false;

    // search type
    public static final int STYLE = 2;

    /**
     * Debounce handler: each text change removes all pending messages first, so only the last
     * keyword posted within 500 ms reaches onNbSearch.
     */
    private Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (clickListener != null)
            {
                // msg.obj is the trimmed keyword posted by onSearchTextChanged.
                clickListener.onNbSearch(msg.obj.toString());
            }
        }
    };
    /**
     * Image used in voice mode; setVoiceIcon replaces it, and onSearchTextChanged reapplies it
     * whenever the box becomes empty.
     */
    private int voiceIcon = R.mipmap.img_voice_search_btn;

    /**
     * Read once in the constructor; resetVoice hides the voice icon when it is false.
     */
    private boolean speechEnable;

    public NbControl_Search(Context context, INbOnClick click)
    {
        super(context, click);
        speechEnable = EpointServiceLoader.get(ICommonInfoProvider.class).pluginEnable("speech");
        // ivVoice must already be bound by initView here, otherwise resetVoice fails on a null
        // view.
        resetVoice();
    }

    @Override
    public void initView()
    {
        rootView = LayoutInflater.from(context).inflate(R.layout.frm_nb_style2, null);
        holder = new ViewHolder();
        holder.nbRoot = rootView.findViewById(R.id.nbRoot);
        holder.line = rootView.findViewById(R.id.line);
        // A single ImageView serves as both the voice button and the clear button, distinguished
        // only by its tag.
        ivVoice = rootView.findViewById(R.id.iv_voice);
        // 语音图标标识
        ivVoice.setTag(TAG_VOICE);
        ivVoice.setOnClickListener(this);
        etKeyWord = rootView.findViewById(R.id.etKeyWord);
        llSearch = rootView.findViewById(R.id.llSearch);
        tvCondition = rootView.findViewById(R.id.tv_condition);
        conditionParent = rootView.findViewById(R.id.ll_condition);
        holder.nbBack = rootView.findViewById(R.id.nbLeftIv1);
        holder.nbBack.setOnClickListener(this);

        holder.nbLeftTv1 = rootView.findViewById(R.id.nbLeftTv1);
        holder.nbLeftTv1.setOnClickListener(this);

        // The right side has exactly one icon slot and one text slot; onClick compares against
        // index 0.
        holder.nbRightIvs = new NbImageView[1];
        holder.nbRightIvs[0] = rootView.findViewById(R.id.nbRightIv1);
        holder.nbRightIvs[0].setOnClickListener(this);
        holder.nbRightTvs = new NbTextView[1];
        holder.nbRightTvs[0] = rootView.findViewById(R.id.nbRightTv1);
        holder.nbRightTvs[0].setOnClickListener(this);

        // Enter is handled in onKey, and text edits in onSearchTextChanged.
        etKeyWord.setOnKeyListener(this);
        etKeyWord.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // This also fires for programmatic setText, such as clearing or inserting a voice
                // result.
                onSearchTextChanged(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        rlCancle = rootView.findViewById(R.id.rlCancle);
    }

    /**
     * 监听搜索键盘的搜索，点搜索
     * 
     * @param v
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Only ACTION_DOWN searches, so one Enter press does not search twice; other keys return
        // false and reach the EditText as usual.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if (keyCode == KeyEvent.KEYCODE_ENTER)
            {
                DeviceUtil.hideInputKeyboard(etKeyWord);
                String content = etKeyWord.getText().toString();
                content = content.trim();
                // Whitespace-only input searches nothing, but Enter is still consumed.
                if (!TextUtils.isEmpty(content) && clickListener != null)
                {
                    clickListener.onNbSearch(content);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v)
    {
        // 语音识别
        if (v == ivVoice)
        {
            // Clearing sets the text to "", which re-enters onSearchTextChanged, restores voice
            // mode and calls onNbSearchClear; the keyboard then reopens after 200 ms.
            if ((Integer) v.getTag() == TAG_CLEAR)
            {
                etKeyWord.setText("");
                showKeyboard();
            }
            else if ((Integer) v.getTag() == TAG_VOICE)
            {

                // Without microphone permission, the first tap only requests it, and the user must
                // tap again after granting.
                if (!PermissionUtil.checkPermissionAllGranted(context, PermissionUtil.PERMISSION_MICROPHONE))
                {
                    PermissionUtil.startRequestPermissions(context, PermissionUtil.PERMISSION_MICROPHONE,
                            PermissionUtil.REQUESTCODE_PERMISSION_MICROPHONE);
                }
                else
                {
                    HashMap<String, String> params = new HashMap<>();
                    // Passes this as the callback, so the result arrives in onResponse or
                    // onFailure.
                    PluginRouter.getInstance().route(context, "speech.provider.recognize", params, this);
                }

            }
        }
        else if (v == holder.nbRightTvs[0]) // 隐藏键盘，然后回到上一页
        {
            // Hides the keyboard first and calls onNbBack 200 ms later on a new Handler.
            DeviceUtil.hideInputKeyboard(etKeyWord);
            new Handler().postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    if (clickListener != null)
                    {
                        clickListener.onNbBack();
                    }
                }
            }, 200);
        }
        else
        {
            // Back and the other bound views fall through to the base class handling.
            super.onClick(v);
        }
    }

    /**
     * Call before setting text from code, so that change searches immediately instead of after 500
     * ms.
     */
    public void setImmediateSearch()
    {
        this.immediateSearch = true;
    }

    /**
     * 文字变化
     * 
     */
    public void onSearchTextChanged(String input)
    {

        // The icon mode depends on the raw length, but the search depends on the trimmed keyword;
        // "  " shows the clear icon yet counts as a cleared search.
        if (input.length() == 0)
        {
            // 没有字，显示为语音图标
            ivVoice.setImageResource(voiceIcon);
            ivVoice.setScaleType(ImageView.ScaleType.CENTER);
            ivVoice.setTag(TAG_VOICE);
            // Hides the icon again when speech is disabled, so empty input with speech off shows
            // no icon.
            resetVoice();
        }
        else
        {
            // 有字，显示为删除图标
            ivVoice.setImageResource(R.mipmap.screen_btn_delete);
            ivVoice.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivVoice.setTag(TAG_CLEAR);
            // Clear mode is visible regardless of speechEnable.
            ivVoice.setVisibility(View.VISIBLE);
        }
        String keyword = input;
        keyword = keyword.trim();
        if (TextUtils.isEmpty(keyword))
        {
            // Drops any pending delayed search, so an old keyword cannot fire after the box is
            // cleared.
            handler.removeCallbacksAndMessages(null);
            if (clickListener != null)
            {
                clickListener.onNbSearchClear();
            }
        }
        else
        {
            handler.removeCallbacksAndMessages(null);
            if (immediateSearch)
            {
                if (clickListener != null)
                {
                    clickListener.onNbSearch(keyword);
                }
                immediateSearch = false;
            }
            else
            {
                Message msg = new Message();
                msg.obj = keyword;
                // Example: typing "a" then "ab" within 500 ms posts "a", removes it and posts
                // "ab", so only "ab" is searched, 500 ms after the last keystroke.
                handler.sendMessageDelayed(msg, 500);
            }
        }
    }

    public void showConditionBtn(String text)
    {
        // 去除输入框左侧图标，留出更大的空间
        conditionParent.setVisibility(View.VISIBLE);
        // The condition button takes the place of the left search icon, so all compound drawables
        // are removed.
        etKeyWord.setCompoundDrawables(null, null, null, null);
        tvCondition.setText(text);
    }

    private void resetVoice()
    {
        if (speechEnable)
        {
            ivVoice.setVisibility(View.VISIBLE);
        }
        else
        {
            ivVoice.setVisibility(View.GONE);
        }
    }

    /**
     * 延迟弹出键盘
     */
    private void showKeyboard()
    {
        if (etKeyWord != null)
        {
            // Opens the keyboard 200 ms after the text is cleared.
            etKeyWord.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    DeviceUtil.showInputKeyboard(etKeyWord);
                }
            }, 200);
        }
    }

    /**
     * 输入框左边的搜索图标
     * 
     * @param id
     */
    public void setSearchIcon(int id)
    {
        // Resource id for the left drawable; 0 for the other sides means none.
        etKeyWord.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
    }

    /**
     * 输入框右边的语音图标
     * 
     * @param id
     */
    public void setVoiceIcon(int id)
    {
        voiceIcon = id;
        // The tag is parsed with -1 as the fallback; in clear mode only the field changes, and the
        // new image appears when the box empties.
        if (StringUtil.parse2int(ivVoice.getTag(), -1) == TAG_VOICE)
        {
            ivVoice.setImageResource(voiceIcon);
        }
    }

    /**
     * 设置輸入框是圓角还是直角
     * 
     * @param isRound
     */
    public void setRound(boolean isRound)
    {
        // Only a GradientDrawable background is changed; true sets a 50f corner radius, and false
        // leaves the current radius as it is.
        if (llSearch.getBackground() instanceof GradientDrawable)
        {
            GradientDrawable drawable = (GradientDrawable)llSearch.getBackground();
            if (isRound)
            {
                drawable.setCornerRadius(50f);
            }
            llSearch.setBackground(drawable);
        }
    }

    /**
     * 设置输入框背景
     * 
     * @param res
     */
    @Deprecated
    public void setSearchBg(Object res)
    {
        if (llSearch.getBackground() instanceof GradientDrawable)
        {
            GradientDrawable bg = (GradientDrawable)llSearch.getBackground();

            {
                if (res instanceof Integer)
                {
                    int color = (Integer)res;
                    // Integers of 0 or less are taken as ARGB colors, because opaque colors are
                    // negative as int (Color.WHITE is 0xFFFFFFFF, -1); positive values are taken
                    // as color resource ids.
                    if (color <= 0)
                    {
                        bg.setColor(color);
                    }
                    else
                    {
                        bg.setColor(context.getResources().getColor(color));
                    }
                    
                }
                else if (res instanceof String)
                {
                    String color = (String)res;
                    // Strings must start with "#"; a parse failure is printed and the color stays
                    // unchanged.
                    if (color.startsWith("#"))
                    {
                        try
                        {
                            bg.setColor(Color.parseColor(color));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        EpointLogger.e(() -> "导航栏背景只能设置颜色不能设置图片");
                    }
                }
            }
            llSearch.setBackground(bg);
        }

    }

    @Override
    public void setTheme(ThemeBean theme)
    {
        super.setTheme(theme);
        // Every margin field defaults to -1, and only values of 0 or more are applied.
        if (theme.nbMarginBean != null)
        {
            if (theme.nbMarginBean.searchRootleftMargin >= 0 || theme.nbMarginBean.searchRootRightMargin >= 0)
            {
                // Example: left 20 and right -1 give left padding 20 and keep the current right
                // padding; top and bottom are never changed.
                holder.nbRoot.setPadding(theme.nbMarginBean.searchRootleftMargin >= 0 ? theme.nbMarginBean.searchRootleftMargin : holder.nbRoot.getPaddingLeft(), holder.nbRoot.getPaddingTop(),
                        theme.nbMarginBean.searchRootRightMargin >= 0 ? theme.nbMarginBean.searchRootRightMargin : holder.nbRoot.getPaddingRight(), holder.nbRoot.getPaddingBottom());
            }
            if (theme.nbMarginBean.searchIconleftMargin >= 0)
            {
                // The margin is changed in place on the existing LinearLayout params, without
                // calling setLayoutParams.
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)etKeyWord.getLayoutParams();
                param.setMarginStart(theme.nbMarginBean.searchIconleftMargin);
            }
            if (theme.nbMarginBean.searchIconRightMargin >= 0)
            {
                // The icon's right margin is applied as compound drawable padding, the gap between
                // the left icon and the text.
                etKeyWord.setCompoundDrawablePadding(theme.nbMarginBean.searchIconRightMargin);
            }
            if (theme.nbMarginBean.voiceIconLeftMargin >= 0 || theme.nbMarginBean.voiceIconRightMargin >= 0)
            {
                // Same in-place change. An unset horizontal margin keeps its layout value.
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)ivVoice.getLayoutParams();
                param.setMargins(theme.nbMarginBean.voiceIconLeftMargin >= 0 ? theme.nbMarginBean.voiceIconLeftMargin : param.leftMargin,
                        param.topMargin,
                        theme.nbMarginBean.voiceIconRightMargin >= 0 ? theme.nbMarginBean.voiceIconRightMargin : param.rightMargin, param.bottomMargin);
            }
            if (theme.nbMarginBean.searchCancleLeftMargin >= 0)
            {
                // Same in-place change, for the start margin of the cancel area.
                LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) rlCancle.getLayoutParams();
                params.setMarginStart(theme.nbMarginBean.searchCancleLeftMargin);

            }
        }
    }

    @Override
    public String getCondition()
    {
        // Returns "" before tvCondition is bound.
        return tvCondition != null ? tvCondition.getText().toString() : "";
    }

    @Override
    public void onResponse(JsonObject response)
    {
        if (response != null)
        {
            // Expects a "voiceString" field; setText starts the debounced search, and the cursor
            // is moved to the end of the new text.
            String text = response.get("voiceString").getAsString();
            etKeyWord.setText(text);
            etKeyWord.setSelection(text.length());
        }

    }

    @Override
    public void onFailure(int errorNo, String errorMsg, JsonObject response)
    {
        // On recognition failure only a short toast with errorMsg is shown; the box is left
        // unchanged.
        ToastUtil.toastShort(errorMsg);
    }

}
