/*
 * Tracks external devices (SD card, Bluetooth, headset, USB) from broadcasts and reacts to newly
 * connected ones according to a configured level. onReceive passes to handlePeripheral, which asks
 * each sub-handler in turn for a PeripheralBean and uses the first non-null one. Active beans not
 * already listed are added to peripheralList and passed to showTip; inactive beans are removed.
 * The level is read once from a string resource at class load and chooses between silence, a
 * toast, a confirm dialog, a forced dialog or ending the process. checkPeripheral lets other flows
 * re-prompt for devices still listed before they continue through a callback.
 */
package com.quaralia.app.receiver.peripheral;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.receiver.peripheral.handler.BluetoothHandler;
import com.quaralia.app.receiver.peripheral.handler.HeadsetPlugHandler;
import com.quaralia.app.receiver.peripheral.handler.IPeripheralHandler;
import com.quaralia.app.receiver.peripheral.handler.SdcardHandler;
import com.quaralia.app.receiver.peripheral.handler.UsbHandler;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.receiver.FrmBroadcastReceiver;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.workplatform.features.init.WplInitActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 外部设备接入处理类
 *
 */
public class PeripheralHandlerAction implements IPeripheralHandler, FrmBroadcastReceiver.ReceiverAction {
    /**
     * Shared instance whose lists are the state the whole flow works on.
     */
    public static PeripheralHandlerAction INSTANCE = new PeripheralHandlerAction();

    /**
     * Top activities during which confirm dialogs called with onlyOneTip true are not shown.
     */
    protected List<? extends Class<? extends Activity>> ignoreClass = Arrays.asList(WplInitActivity.class);
    /**
     * Order matters because parsePeripheral stops at the first non-null result. The headset and
     * USB handlers keep their own counters, so these instances must live as long as this object.
     */
    protected List<IPeripheralHandler> subHandlerList = Arrays.asList(new SdcardHandler(), new BluetoothHandler(),
            new HeadsetPlugHandler(), new UsbHandler());
    /**
     * Devices currently treated as connected. contains and remove go through
     * PeripheralBean.equals, which decides whether a repeated connect event counts as a new
     * device.
     */
    protected List<PeripheralBean> peripheralList = new ArrayList<>();

    /**
     * Starts at 1, and 1 is also the fallback passed to parse2int when the resource cannot be
     * parsed.
     */
    public static int appPeripheralLevel = 1;

    static {
        // Runs once when the class loads, so the application must already be reachable by then,
        // and the level is not re-read later.
        appPeripheralLevel = StringUtil.parse2int(EpointUtil.getApplication().getBaseContext()
                .getString(R.string.app_peripheral_level), 1);
    }

    protected PeripheralHandlerAction() {
    }

    public List<? extends Class<? extends Activity>> getIgnoreClass() {
        return ignoreClass;
    }

    public List<IPeripheralHandler> getSubHandlerList() {
        return subHandlerList;
    }

    public List<PeripheralBean> getPeripheralList() {
        return peripheralList;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        handlePeripheral(context, intent);
    }

    @Override
    public PeripheralBean parsePeripheral(Context context, Intent intent) {
        PeripheralBean obj = null;
        // The first handler that returns non-null wins. If all return null, the broadcast is
        // ignored.
        for (IPeripheralHandler item : subHandlerList) {
            obj = item.parsePeripheral(context, intent);
            if (obj != null) {
                break;
            }
        }
        return obj;
    }

    /**
     * 外接设备事件处理流程
     */
    public void handlePeripheral(Context context, Intent intent) {
        PeripheralBean obj = parsePeripheral(context, intent);
        if (obj == null) {
            return;
        }
        if (obj.active) {
            // A device already in the list is neither added again nor re-tipped.
            if (!peripheralList.contains(obj)) {
                peripheralList.add(obj);
                showTip(obj);
            }
        } else {
            // This bean shape (type 0, empty sign and name, inactive) is what BluetoothHandler
            // emits when the adapter turns off. It clears every type-0 entry. Example: [BT
            // headset(type 0), SD card(type 3)] becomes [SD card].
            if (obj.type == 0 && TextUtils.isEmpty(obj.sign) && TextUtils.isEmpty(obj.name) && !obj.active) {
                Iterator<PeripheralBean> peripheralIterator = peripheralList.iterator();
                while (peripheralIterator.hasNext()) {
                    PeripheralBean bean = peripheralIterator.next();
                    if (bean.type == 0) {
                        peripheralIterator.remove();
                    }
                }
            } else {
                // Other disconnects remove the single matching entry, and no tip is shown for a
                // removal.
                peripheralList.remove(obj);
            }
        }
    }

    /**
     * 事件发生需要提示。模式0：不提示；模式1（及其它未列出的模式）：toast提示；模式2：弹窗确认后，继续使用；模式3：弹窗强制确认；模式4：直接退出App
     */
    public void showTip(PeripheralBean obj) {
        // Levels 0, 1 and unknown values mark the device tiped at once. Levels 2 and 3 leave that
        // to the dialog's confirm listener. Level 4 ends the process.
        switch (appPeripheralLevel) {
            case 0:
                obj.tiped = true;
                break;
            case 1:
            default:
                obj.tiped = true;
                ToastUtil.toastShort(getTipStr(obj));
                break;
            case 2:
                showConfirm(obj, false, true);
                break;
            case 3:
                showConfirm(obj, true, true);
                break;
            case 4:
                exitApp();
                break;
        }
    }

    public String getTipStr(PeripheralBean obj) {
        // The resource string is used as a format pattern with the device name as its argument.
        String tip = String.format(EpointUtil.getApplication().getBaseContext()
                .getString(R.string.peripheral_tip), obj.name);
        return tip;
    }

    public void showConfirm(PeripheralBean obj, boolean isForce, boolean onlyOneTip) {
        showConfirm(obj, isForce, onlyOneTip, null);
    }

    /**
     * @param isForce                  是否为强制确认的提示
     * @param onlyOneTip               为true时，若当前顶层页面在忽略列表中则不提示
     * @param afterConfirmBackCallBack 用户点击确认后回调
     */
    public void showConfirm(PeripheralBean obj, boolean isForce, boolean onlyOneTip,
                            SimpleCallBack afterConfirmBackCallBack) {
        String tip = getTipStr(obj);
        // Applets are closed and the main stack brought forward so the dialog sits on the main
        // task's top activity. With no such activity, nothing is shown and the callback never
        // runs.
        Epth5AppletsPageManager.killAllApplets();
        Epth5AppletsPageManager.broughtMainToFront();
        Activity activity = Epth5AppletsPageManager.getMainStackTopActivity();
        if (activity == null) {
            return;
        }
        if (onlyOneTip && ignoreClass.contains(activity.getClass())) {
            return;
        }
        // In forced mode, confirming re-shows the forced dialog for the last listed device while
        // any remain, so the user only gets past once the list is empty. Otherwise this device is
        // marked tiped and the first untipped one is shown next. Example: confirming A in [A,
        // B(untipped)] shows B; confirming B then runs the callback.
        DialogInterface.OnClickListener confirmListener = (dialogInterface, index) -> {
            if (!isForce) {
                obj.tiped = true;
            }
            if (!peripheralList.isEmpty()) {
                if (isForce) {
                    showConfirm(peripheralList.get(peripheralList.size() - 1), true, onlyOneTip);
                    return;
                }
                boolean handled = false;
                for (PeripheralBean eobj : peripheralList) {
                    if (!eobj.tiped) {
                        showConfirm(eobj, false, onlyOneTip);
                        handled = true;
                        break;
                    }
                }
                if (handled) {
                    return;
                }
            }
            if (afterConfirmBackCallBack != null) {
                afterConfirmBackCallBack.onResponse(null);
            }
        };
        // Cancelling either dialog ends the process.
        DialogInterface.OnClickListener cancelListener = (dialogInterface, index) -> exitApp();
        // The forced dialog appends a suffix to the tip and labels the confirm button with
        // peripheral_removed; the normal dialog uses peripheral_of_access.
        if (isForce) {
            DialogUtil.showConfirmDialog(activity, EpointUtil.getApplication().getBaseContext().getString(R
                            .string.prompt), tip
                            + EpointUtil.getApplication().getBaseContext().getString(R.string.peripheral_force_tip_suffix),
                    false, EpointUtil.getApplication().getBaseContext().getString(R.string.peripheral_removed), EpointUtil.getApplication().getBaseContext().getString(R
                            .string.exit_app), confirmListener, cancelListener);
        } else {
            DialogUtil.showConfirmDialog(activity, EpointUtil.getApplication().getBaseContext().getString(R
                            .string.prompt),
                    tip, false,
                    EpointUtil.getApplication().getBaseContext().getString(R.string.peripheral_of_access), EpointUtil.getApplication().getBaseContext().getString(R
                            .string.exit_app),
                    confirmListener, cancelListener);
        }
    }

    /**
     * 某些流程前重新检查外设变更。提供给外部手动调用
     */
    public void checkPeripheral(SimpleCallBack backCall) {
        // Only levels 2 and 3 re-prompt, starting from the first listed device and forcing only at
        // level 3. onlyOneTip is false here, so the ignore list does not apply. In every other
        // case the callback runs at once.
        if ((appPeripheralLevel == 2 || appPeripheralLevel == 3) && !peripheralList.isEmpty()) {
            showConfirm(peripheralList.get(0), appPeripheralLevel == 3, false, backCall);
        } else {
            if (backCall != null) {
                backCall.onResponse(null);
            }
        }
    }

    public void exitApp() {
        // System.exit(0) ends the whole process immediately, without further activity lifecycle
        // callbacks.
        System.exit(0);
    }

}
