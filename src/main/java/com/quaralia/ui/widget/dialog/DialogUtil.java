/*
 * Builds platform dialogs and shows them at once; each method returns the visible Dialog so the
 * caller can dismiss it later. The confirm, custom, image and send dialogs all pass through the
 * private show helper, which adds the buttons, then calls create and show. Menu, record and picker
 * dialogs show themselves. pickMonth and pickDateTime wrap pickDate in a listener that rewrites or
 * chains its result. pickDateTime also writes the picked date into the caller's Calendar before it
 * opens the time picker.
 */
package com.quaralia.ui.widget.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.ui.R;
import com.quaralia.ui.component.record.OnFinishListener;
import com.quaralia.ui.component.record.RecordDialog;

import java.util.Calendar;

/**
 * 对话框工具: confirm, menu, custom, image, send, record and date/time pickers.
 * An empty button text hides that button; a null listener only closes the dialog.
 */
public class DialogUtil {

    /**
     * 提示框,只有确定按钮
     */
    public static Dialog showConfirmDialog(Context context, String title, String message, boolean cancelable) {
        // Passes no positive listener. The form it calls sends an empty negative text, so the
        // result has a confirm button and nothing else.
        return showConfirmDialog(context, title, message, cancelable, null);
    }

    public static Dialog showConfirmDialog(Context context, String message, DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener) {
        // Uses R.string.prompt as the title and makes the dialog cancelable.
        return showConfirmDialog(context, context.getString(R.string.prompt), message, true, positiveListener, negativeListener);
    }

    public static Dialog showConfirmDialog(Context context, String title, String message, boolean cancelable,
                                           DialogInterface.OnClickListener positiveListener) {
        // The empty negative text makes show skip the cancel button.
        return showConfirmDialog(context, title, message, cancelable, context.getString(R.string.confirm), "",
                positiveListener, null);
    }

    public static Dialog showConfirmDialog(Context context, String title, String message,
                                           DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener) {
        // Same as the six-argument form with cancelable set to true.
        return showConfirmDialog(context, title, message, true, positiveListener, negativeListener);
    }

    public static Dialog showConfirmDialog(Context context, String title, String message, boolean cancelable,
                                           DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener) {
        // Fills both buttons with the localized confirm and cancel labels.
        return showConfirmDialog(context, title, message, cancelable, context.getString(R.string.confirm),
                context.getString(R.string.cancel), positiveListener, negativeListener);
    }

    /**
     * Every confirm overload ends here. TextUtils.isEmpty is true for both null and "", so a
     * missing title or message is left unset rather than shown blank.
     */
    public static Dialog showConfirmDialog(Context context, String title, String message, boolean cancelable,
                                           String positiveText, String negativeText,
                                           DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        return show(builder, positiveText, negativeText, positiveListener, negativeListener);
    }

    /**
     * Buttons must be added to the builder before create, because the built dialog does not read
     * the builder again. If both texts are empty, the dialog has no buttons at all. It can then be
     * closed only by the caller, or by back when it is cancelable.
     */
    private static Dialog show(AlertDialog.Builder builder, String positiveText, String negativeText,
                               DialogInterface.OnClickListener positiveListener,
                               DialogInterface.OnClickListener negativeListener) {
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * 提示去设置界面开启权限
     */
    public static Dialog remindGoSetting(Context context, String message) {
        return remindGoSetting(context, message, null, null);
    }

    /**
     * The dialog is not cancelable, so the user has to press one of the two buttons. Confirm opens
     * this app's details page in system settings and then runs the caller's positive listener, if
     * one was given.
     */
    public static Dialog remindGoSetting(final Context context, String message,
                                         final DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeListener) {
        return showConfirmDialog(context, context.getString(R.string.prompt), message, false,
                context.getString(R.string.confirm), context.getString(R.string.cancel), (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    // The context may not be an Activity. Starting an activity from a non-Activity
                    // context without NEW_TASK throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, which);
                    }
                }, negativeListener);
    }

    /**
     * 菜单对话框, which is the index of the item clicked
     */
    public static Dialog showMenuDialog(Context context, String[] items, DialogInterface.OnClickListener listener) {
        // A null title means no title is set, and the menu is cancelable.
        return showMenuDialog(context, null, true, items, listener);
    }

    public static Dialog showMenuDialog(Context context, String title, boolean cancelable, String[] items,
                                        DialogInterface.OnClickListener listener) {
        // One column takes the plain list branch.
        return showMenuDialog(context, title, cancelable, items, 1, listener);
    }

    /**
     * @param columns items per row
     */
    public static Dialog showMenuDialog(Context context, String title, boolean cancelable, String[] items, int columns,
                                        final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Any columns of 1 or less, including 0 or negative values, uses the builder's own item
        // list. That list dismisses the dialog on a tap and passes the tapped index as which.
        if (columns <= 1) {
            builder.setItems(items, listener);
            AlertDialog dialog = builder.create();
            dialog.show();
            return dialog;
        }
        // With several columns the items fill rows left to right; for example, 6 items in 3
        // columns make 2 rows. The dialog is created before the click listener is set because the
        // lambda needs the dialog.
        GridView grid = new GridView(context);
        grid.setNumColumns(columns);
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        builder.setView(grid);
        final AlertDialog dialog = builder.create();
        // The grid has no built-in dismiss, so this listener does both jobs. It passes the
        // position as which, the same index setItems would pass, then closes the dialog.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onClick(dialog, position);
            }
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

    /**
     * 自定义内容的对话框
     */
    public static Dialog showCustomeDialog(Context context, String title, boolean cancelable, View view,
                                          DialogInterface.OnClickListener positiveListener,
                                          DialogInterface.OnClickListener negativeListener) {
        // Gravity 0 keeps the FrameLayout's default placement for the view.
        return showCustomeDialog(context, title, cancelable, view, 0, context.getString(R.string.confirm),
                context.getString(R.string.cancel), positiveListener, negativeListener);
    }

    /**
     * @param gravity gravity of the view in the dialog (0: default)
     */
    public static Dialog showCustomeDialog(Context context, String title, boolean cancelable, View view, int gravity,
                                          String positiveText, String negativeText,
                                          DialogInterface.OnClickListener positiveListener,
                                          DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The FrameLayout lets gravity place the view inside the dialog. The view must not already
        // have a parent, or addView throws.
        FrameLayout container = new FrameLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (gravity != 0) {
            lp.gravity = gravity;
        }
        container.addView(view, lp);
        builder.setView(container);
        return show(builder, positiveText, negativeText, positiveListener, negativeListener);
    }

    /**
     * 带图片的对话框
     */
    public static Dialog showImageDialog(Context context, int imgRes, String title, String message, boolean cancelable,
                                         String positiveText, DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeListener) {
        // With showNegative 0, the negative text is replaced by "", so only the positive button
        // appears. Gravity 0 leaves the message alignment alone, and no dismiss listener is set.
        return showImageDialog(context, imgRes, 0, 0, title, message, cancelable, positiveText, "",
                positiveListener, negativeListener, null);
    }

    /**
     * @param gravity       gravity of the message text (0: default)
     * @param showNegative  1 shows the negative button, 0 hides it
     */
    public static Dialog showImageDialog(Context context, int imgRes, int gravity, int showNegative, String title,
                                         String message, boolean cancelable, String positiveText, String negativeText,
                                         DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeListener,
                                         DialogInterface.OnDismissListener dismissListener) {
        // A vertical column: an optional image on top, then the message.
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // A resource id of 0 means no image.
        if (imgRes != 0) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(imgRes);
            iv.setAdjustViewBounds(true);
            // at its own size: across the dialog's width it was as tall as wide and left the message no room
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = android.view.Gravity.CENTER_HORIZONTAL;
            content.addView(iv, lp);
        }
        TextView tv = new TextView(context);
        tv.setText(message);
        // Converts 16dp to pixels; at density 3 that is 48 px. The int cast truncates the result.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        if (gravity != 0) {
            tv.setGravity(gravity);
        }
        content.addView(tv);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable).setView(content);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setOnDismissListener(dismissListener);
        // Any showNegative other than 1 passes an empty text, which hides the negative button.
        return show(builder, positiveText, showNegative == 1 ? negativeText : "", positiveListener, negativeListener);
    }

    /**
     * 显示内容并可发送给其他应用
     */
    public static Dialog showSendDialog(final Context context, final String content, String title) {
        // setCancelable is not called, so the builder's default applies and the dialog stays
        // cancelable.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(content);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The cancel button has a null listener, so it only closes the dialog.
        return show(builder, context.getString(R.string.send), context.getString(R.string.cancel), (dialog, which) -> {
            // Shares the same full text the dialog displays, as plain text. The chooser asks the
            // user for a target app each time.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.send)));
        }, null);
    }

    /**
     * 录音对话框
     */
    public static Dialog showRecordDialog(Context context, OnFinishListener finishListener,
                                          DialogInterface.OnCancelListener cancelListener, boolean cancelable,
                                          boolean canceledOnTouchOutside) {
        // Listeners and cancel rules are set before show so they apply from the first frame.
        RecordDialog dialog = new RecordDialog(context);
        dialog.setOnFinishListener(finishListener);
        dialog.setOnCancelListener(cancelListener);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }

    public static Dialog pickDate(Context context, String title, Calendar calendar,
                                  DatePickerDialog.OnDateSetListener listener) {
        // Calendar.MONTH and DatePickerDialog both count months from 0, so the value passes
        // through unchanged.
        DatePickerDialog dialog = new DatePickerDialog(context, listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.show();
        return dialog;
    }

    /**
     * 选择年月, the day passed on is the one in calendar
     */
    public static Dialog pickMonth(Context context, String title, final Calendar calendar,
                                   final DatePickerDialog.OnDateSetListener listener) {
        // Keeps the picked year and month but replaces the day with the calendar's day. Example:
        // calendar on the 15th, user picks 3 March; the listener gets year, month 2, day 15. The
        // calendar itself is not changed here.
        return pickDate(context, title, calendar, (view, year, month, dayOfMonth) ->
                listener.onDateSet(view, year, month, calendar.get(Calendar.DAY_OF_MONTH)));
    }

    public static Dialog pickTime(Context context, String title, Calendar calendar,
                                  TimePickerDialog.OnTimeSetListener listener) {
        // The final true selects 24-hour display.
        TimePickerDialog dialog = new TimePickerDialog(context, listener, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.show();
        return dialog;
    }

    /**
     * 先选日期(写入calendar),再选时间
     */
    public static Dialog pickDateTime(final Context context, String dateTitle, final String timeTitle,
                                      final Calendar calendar, final TimePickerDialog.OnTimeSetListener listener) {
        return pickDate(context, dateTitle, calendar, (view, year, month, dayOfMonth) -> {
            // set(year, month, day) leaves the hour and minute untouched, so the time picker opens
            // at the calendar's earlier time. The caller's listener receives only the hour and
            // minute; the chosen date has to be read from the same Calendar.
            calendar.set(year, month, dayOfMonth);
            pickTime(context, timeTitle, calendar, listener);
        });
    }
}
