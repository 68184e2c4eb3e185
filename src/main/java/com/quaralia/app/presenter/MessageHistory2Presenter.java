/*
 * Replaces the base presenter's long-press menu for message history items with one that offers
 * delete and, for items whose status does not contain "1", a second read option that calls
 * model.ignore. Neither action refreshes the list directly. Each success posts a MessageEvent with
 * code 16640. The loading indicator shown before either call is hidden in both callbacks, and a
 * failure also toasts the error message.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;

import com.quaralia.app.R;
import com.quaralia.app.impl.IMessageHistory;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MessageHistory2Presenter extends MessageHistoryPresenter {
    public MessageHistory2Presenter(IPageControl iPageControl, IMessageHistory.IView iView) {
        super(iPageControl, iView);
    }

    @Override
    public void onMsgItemLongClick(int position) {
        // Only positions below the list size are handled, and nothing happens once onDestroy has
        // cleared control.
        if (position < model.getMsgList().size() && control != null) {
            Map msgmap = model.getMsgList().get(position);
            String[] itemStrings;
            // A missing status counts as "0". The value goes through String.valueOf, so a stored
            // 1.0 becomes "1.0", matches contains("1") and gives a one-item menu, while 0.0 gives
            // the two-item menu.
            String status = msgmap.containsKey("status") ? String.valueOf(msgmap.get("status")) : "0";
            if (status.contains("1")) {
                itemStrings = new String[]{control.getContext().getString(R.string.delete)};
            } else {
                itemStrings = new String[]{control.getContext().getString(R.string.delete),
                        control.getContext().getString(R.string.msg_info_read)};
            }

            DialogUtil.showMenuDialog(control.getContext(), itemStrings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (control != null) {
                        control.showLoading();
                    }
                    // which is the index into itemStrings, so 1 can only arrive when the two-item
                    // menu was shown.
                    if (which == 0) {
                        model.delete(position, new SimpleCallBack() {
                            @Override
                            public void onResponse(Object o) {
                                if (control != null) {
                                    control.hideLoading();
                                }
                                // Delete success sends the event with no payload, and the list is
                                // not redrawn here.
                                EventBus.getDefault().post(new MessageEvent(16640));
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                                if (control != null) {
                                    control.hideLoading();
                                    control.toast(errorMsg);
                                }
                            }
                        });
                    } else if (which == 1) {
                        model.ignore(position, new SimpleCallBack() {
                            @Override
                            public void onResponse(Object o) {
                                if (control != null) {
                                    control.hideLoading();
                                }
                                // The payload carries "init" = "1" only when the model's data type
                                // is 1; otherwise an empty map is posted.
                                Map<String, Object> data = new HashMap<String, Object>();
                                if (model.getDataType() == 1) {
                                    data.put("init", "1");
                                }
                                EventBus.getDefault().post(new MessageEvent(16640, data));
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                                if (control != null) {
                                    control.hideLoading();
                                    control.toast(errorMsg);
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}
