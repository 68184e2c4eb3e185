/*
 * Edits notification preferences. A single code from "-1" to "3" is kept in local key-value
 * storage under a key built from the current user's login id. A separate "classic" flag is stored
 * under Constants.CLASSIC. initView reads both values, sets the switches to match, and, unless
 * notifications are off, asks the presenter for message types. The presenter answers through
 * showAllMsgType, which shows a list of per-type switches that report back to this same listener.
 * Any change to the master, sound or vibrate switch is turned into a code by setNotification and
 * written back.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.R;
import com.quaralia.app.adapter.MessageTypeAdapter;
import com.quaralia.app.databinding.WplNotificationsetActivityBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.INotificationSetting;
import com.quaralia.app.util.Constants;
import com.quaralia.core.db.FrmConfigKeys;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.SwitchButton;

import java.util.List;
import java.util.Map;

/**
 * 通知设置界面
 */
public class NotificationSettingActivity extends FrmBaseActivity implements INotificationSetting.IView, SwitchButton.OnCheckedChangeListener {

    protected WplNotificationsetActivityBinding binding;
    //-1 关闭通知，不接受通知
    public final static String NOTIFICATION_COLOSE = "-1";
    //0 接受消息免打扰
    public final static String NOTIFICATION_QUITE = "0";
    //1 接收消息有响铃提示
    public final static String NOTIFICATION_SOUND = "1";
    //2 接收消息有振动提示
    public final static String NOTIFICATION_VIBRATE = "2";
    //3 接收有响铃、振动提示
    public final static String NOTIFICATION_VOICE_VIBRATEA = "3";
    private INotificationSetting.IPresenter presenter;
    private MessageTypeAdapter adapter;

    public MessageTypeAdapter getAdapter() {
        return adapter;
    }

    public INotificationSetting.IPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplNotificationsetActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        setTitle(getString(R.string.set_notification));
        // Unlike the other screens, this presenter receives the activity before pageControl.
        presenter = (INotificationSetting.IPresenter) F.presenter.newInstance("NotificationSettingPresenter", this, pageControl);
        initView();
    }

    @Override
    public void initView() {
        //根据当前选项设置按钮状态
        String notifType = LocalKVUtil.INSTANCE.getConfigValue(FrmConfigKeys.SET_Notification(EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid")));
        if (NOTIFICATION_COLOSE.equals(notifType)) {
            //关闭通知
            binding.tbNotification.setChecked(false);
        } else if (NOTIFICATION_QUITE.equals(notifType)) {
            //设置消息免打扰
            binding.tbNotification.setChecked(true);
            binding.tbVoice.setChecked(false);
            binding.tbVibrate.setChecked(false);
        } else if (NOTIFICATION_SOUND.equals(notifType)) {
            //接收消息有响铃提示
            binding.tbNotification.setChecked(true);
            binding.tbVoice.setChecked(true);
            binding.tbVibrate.setChecked(false);
        } else if (NOTIFICATION_VIBRATE.equals(notifType)) {
            //接受消息有振动提示
            binding.tbNotification.setChecked(true);
            binding.tbVoice.setChecked(false);
            binding.tbVibrate.setChecked(true);
        } else {
            //接收有响铃、振动提示
            binding.tbNotification.setChecked(true);
            // Reached for "3" and also for any other stored value, including none, so an unset
            // preference shows sound and vibrate both on.
            binding.tbVoice.setChecked(true);
            binding.tbVibrate.setChecked(true);
        }

        String isclassic = LocalKVUtil.INSTANCE.getConfigValue(Constants.CLASSIC);
        // When nothing is stored, the string resource message_show is used as the value. Classic
        // mode is on only when the resulting value equals "0".
        isclassic = TextUtils.isEmpty(isclassic) ? getString(R.string.message_show) : isclassic;
        //更新经典模式选项按钮
        binding.switchClassic.setChecked("0".equals(isclassic));

        if (!NOTIFICATION_COLOSE.equals(notifType)) {//允许消息通知
            presenter.getAllMsgType();
        }
        // Listeners are attached after the initial setChecked calls, so restoring the state does
        // not run this activity's save logic.
        binding.tbNotification.setOnCheckedChangeListener(this);
        binding.tbVoice.setOnCheckedChangeListener(this);
        binding.tbVibrate.setOnCheckedChangeListener(this);
        binding.switchClassic.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(SwitchButton compoundButton, boolean isChecked) {
        // Every per-type row switch uses the id tb_msg_nodisturb. Its tag must hold an Integer,
        // because it is cast and passed to the presenter.
        if (compoundButton.getId() == R.id.tb_msg_nodisturb) {//更新对应消息组的设置
            //更新数据
            presenter.setNoDisturb(compoundButton.isChecked(), (Integer) compoundButton.getTag());
        } else if (compoundButton.getId() == R.id.switch_classic) {//经典模式设置
            if (isChecked) {//是经典模式
                // The stored values mirror initView's check: checked writes "0" and unchecked
                // writes "1".
                LocalKVUtil.INSTANCE.setConfigValue(Constants.CLASSIC, "0");
            } else {
                LocalKVUtil.INSTANCE.setConfigValue(Constants.CLASSIC, "1");
            }
        } else {//更新消息通知设置
            // Turning the master switch on forces sound and vibrate on. Re-enabling notifications
            // therefore saves "3" (sound and vibrate).
            if (binding.tbNotification.isChecked() && compoundButton.getId() == R.id.tb_notification) {
                binding.tbVoice.setChecked(true);
                binding.tbVibrate.setChecked(true);
            }
            setNotification();
        }
    }


    @Override
    public void showAllMsgType(List<Map<String, Object>> list) {
        // The type list may have been hidden by setNotification when notifications were turned
        // off, so it is shown again here.
        if (binding.llMsgType.getVisibility() != View.VISIBLE) {
            binding.llMsgType.setVisibility(View.VISIBLE);
        }
        // Only the first call hands the list to a new adapter; later calls only notify it and do
        // not pass the new list.
        if (adapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            binding.rvMsgType.setLayoutManager(linearLayoutManager);
            adapter = (MessageTypeAdapter) F.adapter.newInstance("MessageTypeAdapter", this, list);
            adapter.setOnCheckedChangeListener(this);
            binding.rvMsgType.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    //设置消息通知
    public void setNotification() {
        // This stays "-1" when the master switch is off. Otherwise the sound and vibrate states
        // pick the code: sound only gives "1", vibrate only gives "2", neither gives "0", and both
        // give "3".
        String setting = NOTIFICATION_COLOSE;
        if (binding.tbNotification.isChecked()) {
            // The message types are fetched again whenever notifications are on, so showAllMsgType
            // makes the list visible again.
            presenter.getAllMsgType();
            if (binding.tbVoice.isChecked() && !binding.tbVibrate.isChecked()) {
                setting = NOTIFICATION_SOUND;
            } else if (!binding.tbVoice.isChecked() && binding.tbVibrate.isChecked()) {
                setting = NOTIFICATION_VIBRATE;
            } else if (!binding.tbVoice.isChecked() && !binding.tbVibrate.isChecked()) {
                setting = NOTIFICATION_QUITE;
            } else {
                setting = NOTIFICATION_VOICE_VIBRATEA;
            }
        } else {
            // When notifications are off, the per-type list is hidden and "-1" is saved.
            binding.llMsgType.setVisibility(View.GONE);
        }
        //保存数据
        LocalKVUtil.INSTANCE.setConfigValue(FrmConfigKeys.SET_Notification(EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid")), setting);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
