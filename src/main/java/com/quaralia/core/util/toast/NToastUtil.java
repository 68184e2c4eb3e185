/*
 * Shows short-lived QMUITipDialog popups in six kinds: general text, success, fail, info, loading,
 * and a custom image-and-text layout. Each kind keeps its dialog in its own static field. Every
 * show method builds a dialog with Builder or CustomBuilder, then positions and shows it through
 * showLocation. It then passes the dialog to a time method, which schedules a task on the shared
 * myDelayTaskDispatcher to dismiss it and clear its field after 2000 or 4000 ms. The general kind
 * records its text in msg, so the same text is ignored while it shows and a different text
 * replaces it; the other kinds ignore every call while their field is non-null.
 */
package com.quaralia.core.util.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quaralia.platform.widget.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class NToastUtil {

    private static ExecutorService executorService;

    /**
     * Holds the text of the dialog last built into mToast, compared by contentEquals in the
     * general toast methods. It is replaced, never appended to, and never cleared, so it can hold
     * the text of a dialog already dismissed; that is harmless because the null-mToast branch
     * never reads it.
     */
    private static StringBuffer msg = new StringBuffer();

    /**
     * Current general-text dialog, or null once its own time task has run. It is volatile, so the
     * null written on a dispatcher thread is seen by the thread calling the show methods.
     */
    public static volatile QMUITipDialog mToast = null;

    /**
     * Like mToastFail and mToastInfo, this is non-null from creation until its timer task runs.
     * While it is non-null, every call of that kind is ignored.
     */
    public static QMUITipDialog mToastSuccess = null;

    public static QMUITipDialog mToastFail = null;

    public static QMUITipDialog mToastInfo = null;

    /**
     * Loading and custom dialogs follow the same rule: non-null only between creation and their
     * timer task.
     */
    private static QMUITipDialog mToastLoading = null;

    private static QMUITipDialog mToastCustom = null;

    /**
     * Durations in milliseconds; the short paths pass the literal 2000 and the long paths the
     * literal 4000 to the time methods.
     */
    public static final int SHORT = 2000;
    public static final int LONG = 4000;


    /**
     * 取消所有toast
     */
    public static void cancelToast(){
        // cancel() is used and no field is set to null, so until each scheduled task runs the
        // fields stay non-null. Until then, success, fail, info, loading and custom calls are
        // ignored, as is a general toast whose text equals msg.
        if(mToast != null){
            mToast.cancel();
        }
        if (mToastSuccess != null){
            mToastSuccess.cancel();
        }
        if(mToastFail != null){
            mToastFail.cancel();
        }
        if(mToastInfo != null){
            mToastInfo.cancel();
        }
        if(mToastCustom != null){
            mToastCustom.cancel();
        }
        if (mToastLoading != null){
            mToastLoading.cancel();
        }
    }


    /**
     * 短时一般提示
     * @param context
     * @param data
     */
    public static void toastShort(Context context, String data){
        // Empty or null text, or a null context, shows nothing and leaves every field and msg
        // unchanged.
        if (TextUtils.isEmpty(data) || context == null) {
            return;
        }
        // No general dialog is held, so one is built. showLocation both positions and shows it, so
        // configuration such as the outside-touch setting comes first.
        if(mToast == null){
            mToast = new Builder(context).setTipWord(data).create();
            mToast.setCanceledOnTouchOutside(false);
            showLocation(mToast,BOTTOM);
            // The timer is started only after the dialog is shown, so the 2000 ms count begins
            // after show() returns.
            msg  = new StringBuffer(data);
            time(mToast,2000);
        }else{
            // Example: toastShort("A") at 0 ms shows A until 2000 ms. toastShort("A") at 500 ms
            // does nothing and A keeps its first timer. toastShort("B") at 500 ms dismisses A and
            // shows B until 2500 ms.
            if(!data.contentEquals(msg)){
                // The replaced dialog's timer still fires later; it dismisses that dialog again
                // but leaves mToast alone, because mToast no longer holds it.
                mToast.dismiss();

                mToast = new Builder(context).setTipWord(data).create();
                mToast.setCanceledOnTouchOutside(false);
                showLocation(mToast,BOTTOM);
                msg = new StringBuffer(data);
                time(mToast,2000);
            }
        } ;
    }

    /**
     * 短时一般提示 带自定义位置
     * @param context
     * @param data
     * @param xy x Y轴对应
     */
    public static void toastShort(Context context, String data, @IntDef({100, 500}) int[] xy){

        if (TextUtils.isEmpty(data) || context == null) {
            return;
        }
        // Same flow as toastShort(Context, String), except the caller's position is used when it
        // has exactly two elements.
        if(mToast == null){
            mToast = new Builder(context).setTipWord(data).create();
            mToast.setCanceledOnTouchOutside(false);
            // An array of any other length, such as {100} or {1, 2, 3}, becomes BOTTOM. A null
            // array throws NullPointerException at the length check. The array is not read at all
            // when the same text is already showing.
            if (xy.length != 2){
                xy = BOTTOM;
            }
            showLocation(mToast,xy);
            msg  = new StringBuffer(data);
            time(mToast,2000);
        }else{
            if(!data.contentEquals(msg)){
                mToast.dismiss();
                mToast = new Builder(context).setTipWord(data).create();
                mToast.setCanceledOnTouchOutside(false);
                if (xy.length != 2){
                    xy = BOTTOM;
                }
                showLocation(mToast,xy);
                msg = new StringBuffer(data);
                time(mToast,2000);
            }
        } ;
    }

    /**
     * 短时一般提示带可对话框外自定义退出
     * @param context
     * @param data
     * @param flag true 可对话框外退出  false 不可对话框外退出
     */
    public static void toastShort(Context context, String data, Boolean flag, @IntDef({100, 500}) int[] xy){
        if (TextUtils.isEmpty(data) || context == null) {
            return;
        }
        if(mToast == null){
            mToast = new Builder(context).setTipWord(data).create();
            // flag is unboxed here, so a null Boolean throws NullPointerException after the dialog
            // is built but before it is shown or stored in msg.
            mToast.setCanceledOnTouchOutside(flag);
            if (xy.length != 2){
                xy = BOTTOM;
            }
            showLocation(mToast,xy);
            msg  = new StringBuffer(data);
            time(mToast,2000);
        }else{
            if(!data.contentEquals(msg)){
                mToast.dismiss();

                mToast = new Builder(context).setTipWord(data).create();
                mToast.setCanceledOnTouchOutside(flag);
                if (xy.length != 2){
                    xy = BOTTOM;
                }
                showLocation(mToast,xy);
                msg = new StringBuffer(data);
                time(mToast,2000);
            }
        } ;
    }

    /**
     * 长时一般提示
     * @param context
     * @param data
     */
    public static void toastLong(Context context, String data){
        if (TextUtils.isEmpty(data) || context == null) {
            return;
        }
        // Same flow as the short version, but the dismissal task fires 4000 ms after show, so a
        // same-text call is ignored for that longer window.
        if(mToast == null){

            mToast = new Builder(context).setTipWord(data).create();
            mToast.setCanceledOnTouchOutside(false);

            showLocation(mToast,BOTTOM);
            msg  = new StringBuffer(data);
            time(mToast,4000);
        }else{
            if(!data.contentEquals(msg)){
                mToast.dismiss();

                mToast = new Builder(context).setTipWord(data).create();
                mToast.setCanceledOnTouchOutside(false);
                showLocation(mToast,BOTTOM);
                msg = new StringBuffer(data);
                time(mToast,4000);
            }
        } ;
    }

    /**
     * 长时一般提示带可对话框外自定义退出
     * @param context
     * @param data
     * @param flag
     */
    public static void toastLong(Context context, String data, Boolean flag){
        if (TextUtils.isEmpty(data) || context == null) {
            return;
        }
        // Combines the long duration with the caller's outside-touch choice; position stays
        // BOTTOM.
        if(mToast == null){

            mToast = new Builder(context).setTipWord(data).create();
            mToast.setCanceledOnTouchOutside(flag);

            showLocation(mToast,BOTTOM);
            msg  = new StringBuffer(data);
            time(mToast,4000);
        }else{
            if(!data.contentEquals(msg)){
                mToast.dismiss();

                mToast = new Builder(context).setTipWord(data).create();
                mToast.setCanceledOnTouchOutside(flag);
                showLocation(mToast,BOTTOM);
                msg = new StringBuffer(data);
                time(mToast,4000);
            }
        } ;
    }



    /**
     * 长时一般提示带可对话框外自定义退出
     * @param context
     * @param data
     * @param flag
     * @param xy dx dy
     */
    public static void toastLong(Context context, String data, Boolean flag, @IntDef({100, 500})int[] xy){
        if (TextUtils.isEmpty(data) || context == null) {
            return;
        }
        // Long duration, caller's outside-touch choice, and caller position with BOTTOM as
        // fallback for a wrong-length array.
        if(mToast == null){

            mToast = new Builder(context).setTipWord(data).create();
            mToast.setCanceledOnTouchOutside(flag);
            if (xy.length != 2){
                xy = BOTTOM;
            }
            showLocation(mToast,xy);
            msg  = new StringBuffer(data);
            time(mToast,4000);
        }else{
            if(!data.contentEquals(msg)){
                mToast.dismiss();

                mToast = new Builder(context).setTipWord(data).create();
                mToast.setCanceledOnTouchOutside(flag);
                if (xy.length != 2){
                    xy = BOTTOM;
                }
                showLocation(mToast,xy);
                msg = new StringBuffer(data);
                time(mToast,4000);
            }
        } ;
    }

    /**
     * 短时成功提示
     * @param context
     * @param data
     */
    public static void toastSuccess(Context context, String data) {

        if (TextUtils.isEmpty(data) || context == null) {
            return;
        }
        // There is no text comparison here: while a success dialog is held, any call is ignored,
        // whatever its text. The slot reopens when timeS clears the field 2000 ms after show.
        if (mToastSuccess == null){
            mToastSuccess = new Builder(context).setIconType(2).setTipWord(data).create();
            mToastSuccess.setCanceledOnTouchOutside(true);
            // CENTER {0, 0} is the default placement for success, fail, info, loading and custom
            // dialogs; general toasts default to BOTTOM.
            showLocation(mToastSuccess, CENTER);

            timeS(mToastSuccess, 2000);
        }

    }

    /**
     * 短时成功提示带可对话框外自定义退出
     * @param context
     * @param data
     * @param flag
     */
    public static void toastSuccess(Context context, String data, Boolean flag){
        if (TextUtils.isEmpty(data) || context == null) {
            return;
        }
        if (mToastSuccess == null){
            mToastSuccess = new Builder(context).setIconType(2).setTipWord(data).create();
            mToastSuccess.setCanceledOnTouchOutside(flag);
            showLocation(mToastSuccess, CENTER);

            timeS(mToastSuccess, 2000);
        }

    }

    /**
     * 短时成功提示带可对话框外自定义退出, 自定义位置
     * @param context
     * @param data
     * @param flag
     * @param xy dx dy
     */
    public static void toastSuccess(Context context, String data, Boolean flag, @IntDef({100, 500})int[] xy){
        if (TextUtils.isEmpty(data) || context == null) {
            return;
        }
        if (mToastSuccess == null){
            mToastSuccess = new Builder(context).setIconType(2).setTipWord(data).create();
            mToastSuccess.setCanceledOnTouchOutside(flag);
            // The fallback here is CENTER, not the BOTTOM used by the general toasts.
            if (xy.length != 2){
                xy = CENTER;
            }
            showLocation(mToastSuccess, xy);

            timeS(mToastSuccess, 2000);
        }

    }

    /**
     * 短时失败提示
     * @param context
     * @param data
     */
    public static void toastFail(Context context, String data){
        if (TextUtils.isEmpty(data) || context == null) {
            return;
        }
        // Same single-slot rule as toastSuccess, applied to mToastFail and cleared by timeF.
        if (mToastFail == null){
            mToastFail = new Builder(context).setIconType(3).setTipWord(data).create();
            mToastFail.setCanceledOnTouchOutside(true);
            showLocation(mToastFail, CENTER);

            timeF(mToastFail, 2000);
        }
    }

    /**
     * 短时失败提示
     * @param context
     * @param data
     * @param flag
     */
    public static void toastFail(Context context, String data, Boolean flag){
        if (TextUtils.isEmpty(data) || context == null) {
            return;
        }
        if (mToastFail == null){
            mToastFail = new Builder(context).setIconType(3).setTipWord(data).create();
            mToastFail.setCanceledOnTouchOutside(flag);
            showLocation(mToastFail, CENTER);

            timeF(mToastFail, 2000);
        }
    }

    /**
     * 短时失败提示
     * @param context
     * @param data
     * @param flag
     * @param xy
     */
    public static void toastFail(Context context, String data, Boolean flag,@IntDef({100, 500})int[] xy){
        if (TextUtils.isEmpty(data) || context == null) {
            return;
        }
        if (mToastFail == null){
            mToastFail = new Builder(context).setIconType(3).setTipWord(data).create();
            mToastFail.setCanceledOnTouchOutside(flag);
            if (xy.length != 2){
                xy = CENTER;
            }
            showLocation(mToastFail, xy);

            timeF(mToastFail, 2000);
        }
    }

    /**
     * 短时一般信息提示
     * @param context
     * @param data
     */
    public static void toastInfo(Context context, String data){
        if (TextUtils.isEmpty(data) || context == null) {
            return;
        }
        // Same single-slot rule, applied to mToastInfo and cleared by timeI.
        if (mToastInfo == null){
            mToastInfo = new Builder(context).setIconType(4).setTipWord(data).create();
            mToastInfo.setCanceledOnTouchOutside(true);
            showLocation(mToastInfo, CENTER);

            timeI(mToastInfo, 2000);
        }
    }

    /**
     * 短时一般信息提示
     * @param context
     * @param data
     * @param flag
     */
    public static void toastInfo(Context context, String data, Boolean flag){
        if (TextUtils.isEmpty(data) || context == null) {
            return;
        }
        if (mToastInfo == null){
            mToastInfo = new Builder(context).setIconType(4).setTipWord(data).create();
            mToastInfo.setCanceledOnTouchOutside(flag);
            showLocation(mToastInfo, CENTER);

            timeI(mToastInfo, 2000);
        }
    }

    /**
     * 短时一般信息提示
     * @param context
     * @param data
     * @param flag
     * @param xy
     */
    public static void toastInfo(Context context, String data, Boolean flag,@IntDef({100, 500})int[] xy){
        if (TextUtils.isEmpty(data) || context == null) {
            return;
        }
        if (mToastInfo == null){
            mToastInfo = new Builder(context).setIconType(4).setTipWord(data).create();
            mToastInfo.setCanceledOnTouchOutside(flag);
            if (xy.length != 2){
                xy = CENTER;
            }
            showLocation(mToastInfo, xy);

            timeI(mToastInfo, 2000);
        }
    }

    /**
     * 短时开启加载
     * @param context
     * @param data
     */
    public static void showLoading(Context context, String data) {
        if (TextUtils.isEmpty(data) || context == null) {
            return;
        }
        // The loading dialog also closes through timeL 2000 ms after show; this class has no
        // separate hide call for it besides cancelToast.
        if (mToastLoading == null){
            mToastLoading = new Builder(context).setIconType(1).setTipWord(data).create();
            mToastLoading.setCanceledOnTouchOutside(true);
            showLocation(mToastLoading, CENTER);

            timeL(mToastLoading, 2000);
        }
    }

    /**
     * 短时开启加载
     * @param context
     * @param data
     * @param flag
     */
    public static void showLoading(Context context, String data, Boolean flag) {
        if (TextUtils.isEmpty(data) || context == null) {
            return;
        }
        if (mToastLoading == null){
            mToastLoading = new Builder(context).setIconType(1).setTipWord(data).create();
            mToastLoading.setCanceledOnTouchOutside(flag);
            showLocation(mToastLoading, CENTER);

            timeL(mToastLoading, 2000);
        }
    }

    /**
     * 短时开启加载
     * @param context
     * @param data
     * @param flag
     * @param xy
     */
    public static void showLoading(Context context, String data, Boolean flag,@IntDef({100, 500}) int[] xy) {
        if (TextUtils.isEmpty(data) || context == null) {
            return;
        }
        if (mToastLoading == null){
            mToastLoading = new Builder(context).setIconType(1).setTipWord(data).create();
            mToastLoading.setCanceledOnTouchOutside(flag);
            if (xy.length != 2){
                xy = CENTER;
            }
            showLocation(mToastLoading, xy);

            timeL(mToastLoading, 2000);
        }
    }

    /**
     * 自定义提示框 短时
     *
     * @param context   context
     * @param text      text
     * @param id        背景图片资源id
     */
    public static void customDialog(Context context, String text,int id){
        if (TextUtils.isEmpty(text) || context == null) {
            return;
        }
        Builder build = new Builder(context);
        if (mToastCustom == null) {
            // The custom dialog is inflated from R.layout.customdialog through CustomBuilder
            // instead of Builder's tip-word and icon setters.
            int number = R.layout.customdialog;
            CustomBuilder customBuilder = new CustomBuilder(context);
            mToastCustom = customBuilder.setContent(number).create();
            // Both views are looked up in the created dialog, so customdialog must contain
            // custom_img and custom_text; a missing id yields null and the setter below throws
            // NullPointerException.
            RoundedImageView imageView = mToastCustom.findViewById(R.id.custom_img);
            TextView textView = mToastCustom.findViewById(R.id.custom_text);
            // id is applied as the image view's background drawable resource, not as its image
            // source.
            imageView.setBackgroundResource(id);
            textView.setText(text);
            mToastCustom.setCanceledOnTouchOutside(true);
            showLocation(mToastCustom, CENTER);

            timeC(mToastCustom, 2000);
        }
    }

    /**
     * 自定义提示框 短时
     *
     * @param context   context
     * @param text      text
     * @param id        背景图片资源id
     * @param flag      true可对话框外退出
     */
    public static void customDialog(Context context, String text, int id, Boolean flag){
        if (TextUtils.isEmpty(text) || context == null) {
            return;
        }
        Builder build = new Builder(context);
        // Same flow as the first customDialog, with the caller deciding whether a touch outside
        // closes it.
        if (mToastCustom == null) {
            int number = R.layout.customdialog;
            CustomBuilder customBuilder = new CustomBuilder(context);
            mToastCustom = customBuilder.setContent(number).create();
            RoundedImageView imageView = mToastCustom.findViewById(R.id.custom_img);
            TextView textView = mToastCustom.findViewById(R.id.custom_text);
            imageView.setBackgroundResource(id);
            textView.setText(text);
            mToastCustom.setCanceledOnTouchOutside(flag);
            showLocation(mToastCustom, CENTER);

            timeC(mToastCustom, 2000);
        }
    }

    /**
     * 自定义提示框 短时
     *
     * @param context   context
     * @param text      text
     * @param id        id
     * @param flag      true可对话框外退出
     * @param xy        xy 坐标 x y轴
     */
    public static void customDialog(Context context, String text, int id, Boolean flag, @IntDef({100, 500}) int[] xy){
        if (TextUtils.isEmpty(text) || context == null) {
            return;
        }
        Builder build = new Builder(context);
        if (mToastCustom == null) {
            int number = R.layout.customdialog;
            CustomBuilder customBuilder = new CustomBuilder(context);
            mToastCustom = customBuilder.setContent(number).create();
            RoundedImageView imageView = mToastCustom.findViewById(R.id.custom_img);
            TextView textView = mToastCustom.findViewById(R.id.custom_text);
            imageView.setBackgroundResource(id);
            textView.setText(text);
            mToastCustom.setCanceledOnTouchOutside(flag);
            // A wrong-length array falls back to CENTER, as in the other non-general kinds.
            if (xy.length != 2){
                xy = CENTER;
            }
            showLocation(mToastCustom, xy);

            timeC(mToastCustom, 2000);
        }
    }



    /**
     * Subclass of QMUI's tip-dialog builder whose overrides only call super. They return the QMUI
     * builder type, so the chained create() in the show methods is QMUI's own.
     */
    public static class Builder extends QMUITipDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public QMUITipDialog.Builder setTipWord(CharSequence word) {
            return super.setTipWord(word);
        }

        @Override
        public QMUITipDialog.Builder setIconType(int iconType) {
            return super.setIconType(iconType);
        }


    }

    /**
     * Its only override delegates setContent to QMUI, so layout inflation and create() behave
     * exactly as in QMUI's CustomBuilder.
     */
    public static class CustomBuilder extends QMUITipDialog.CustomBuilder {

        public CustomBuilder(Context context) {
            super(context);
        }

        @Override
        public QMUITipDialog.CustomBuilder setContent(int layoutId) {
            return super.setContent(layoutId);
        }
    }



    public static void showLocation(QMUITipDialog dialog, int x, int y) {
        // Positions the dialog by window offsets, replaces its window flags, then shows it. Every
        // show method reaches show() only through one of these two overloads.
        Window window = dialog.getWindow();
        // requireNonNull throws NullPointerException for a dialog without a window before any
        // attribute is read.
        Objects.requireNonNull(dialog.getWindow()).setType(8);
        WindowManager.LayoutParams lp = window.getAttributes();
        // x and y are window offsets whose effect depends on the window's gravity; they are
        // written into the attributes, which are applied through setAttributes below.
        lp.x = x; // 新位置X坐标
        lp.y = y; // 新位置Y坐标
        // Plain assignment replaces every flag already on the window. The result is a window that
        // takes no key focus and lets touches outside its bounds go to windows behind it.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Reads element 0 as x and element 1 as y, so the array needs at least two elements; BOTTOM
     * gives x = 100, y = 600. The show methods pass only two-element arrays, after their length
     * fallback.
     */
    public static void showLocation(QMUITipDialog dialog,@IntDef({100, 500}) int[] xy) {
        Window window = dialog.getWindow();
        Objects.requireNonNull(dialog.getWindow()).setType(8);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = xy[0]; // 新位置X坐标
        lp.y = xy[1]; // 新位置Y坐标
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        window.setAttributes(lp);
        dialog.show();
    }



    /**
     * 延时任务分发器
     */
    public static class myDelayTaskDispatcher {

        /**
         * Created eagerly when the nested class is initialized, so every time method shares one
         * scheduler and its threads.
         */
        private static myDelayTaskDispatcher instance = new myDelayTaskDispatcher();

        private ScheduledExecutorService dispatcher;

        private myDelayTaskDispatcher() {
            // Up to ten core threads, all with the same name and maximum priority. Dismissal tasks
            // therefore run on these threads, not on the thread that showed the dialog.
            dispatcher = Executors.newScheduledThreadPool(10, new ThreadFactory() {
                @Override
                public Thread newThread(final Runnable r) {
                    Thread t = new Thread(r);
                    t.setName("Delay-Task-Dispatcher");
                    t.setPriority(Thread.MAX_PRIORITY);
                    return t;
                }
            });
        }

        static myDelayTaskDispatcher get() {
            return instance;
        }

        /**
         * 提交一个延时为delay毫秒的task
         *
         * @param delay delay时间
         * @param pool  线程池
         * @param task  需执行的任务
         */
        void postDelay(long delay, final ExecutorService pool, final Runnable task) {
            // A delay of exactly zero skips the scheduler and hands the task to pool at once. Any
            // other delay goes through schedule, which treats a negative delay as zero.
            if (delay == 0L) {
                pool.execute(task);
            } else {
                // After the delay the wrapper runs on a dispatcher thread and only then queues
                // task on pool. When pool is the dispatcher itself, as in every time method, the
                // task runs on a second dispatcher thread.
                Runnable dTask = new Runnable() {
                    @Override
                    public void run() {
                        pool.execute(task);
                    }
                };
                dispatcher.schedule(dTask, delay, TimeUnit.MILLISECONDS);
            }
        }
    }


    /**
     * The task dismisses the dialog passed in and sets mToast to null if it still holds that
     * dialog, so the next toastShort or
     * toastLong call builds a new dialog. The same pattern repeats in timeS, timeF, timeI, timeC
     * and timeL, each for its own field.
     */
    public static void time(QMUITipDialog qmuiTipDialog, int time){
        // The dispatcher is passed as its own pool, so the dismissal happens on a dispatcher
        // thread.
        myDelayTaskDispatcher m = myDelayTaskDispatcher.get();
        m.postDelay(time, m.dispatcher, new Runnable() {
            @Override
            public void run() {
                if (qmuiTipDialog != null) {
                    // The identity check keeps an old timer from clearing a newer dialog. Example:
                    // A is shown at 0 ms and replaced by B at 500 ms. Without the check, A's timer
                    // at 2000 ms would null mToast while B still shows. A different-text call
                    // would then build another dialog without dismissing B, leaving two on screen.
                    if (mToast == qmuiTipDialog){
                        mToast = null;
                    }
                    qmuiTipDialog.dismiss();
                }
            }
        });
    }

    /**
     * No identity check is made, because toastSuccess builds a dialog only while the field is
     * null. The field still holds this dialog when the task runs, so clearing it reopens the slot
     * for the next call.
     */
    public static void timeS(QMUITipDialog qmuiTipDialog, int time){
        myDelayTaskDispatcher m = myDelayTaskDispatcher.get();
        m.postDelay(time, m.dispatcher, new Runnable() {
            @Override
            public void run() {
                if (qmuiTipDialog != null) {
                    if (mToastSuccess != null){
                        mToastSuccess = null;
                    }
                    qmuiTipDialog.dismiss();
                }
            }
        });
    }

    /**
     * Same as timeS, for mToastFail and the toastFail overloads.
     */
    public static void timeF(QMUITipDialog qmuiTipDialog, int time){
        myDelayTaskDispatcher m = myDelayTaskDispatcher.get();
        m.postDelay(time, m.dispatcher, new Runnable() {
            @Override
            public void run() {
                if (qmuiTipDialog != null) {
                    if (mToastFail != null){
                        mToastFail = null;
                    }
                    qmuiTipDialog.dismiss();
                }
            }
        });
    }

    /**
     * Same as timeS, for mToastInfo and the toastInfo overloads.
     */
    public static void timeI(QMUITipDialog qmuiTipDialog, int time){
        myDelayTaskDispatcher m = myDelayTaskDispatcher.get();
        m.postDelay(time, m.dispatcher, new Runnable() {
            @Override
            public void run() {
                if (qmuiTipDialog != null) {
                    if (mToastInfo != null){
                        mToastInfo = null;
                    }
                    qmuiTipDialog.dismiss();
                }
            }
        });
    }

    /**
     * Same as timeS, for mToastCustom and the customDialog overloads.
     */
    public static void timeC(QMUITipDialog qmuiTipDialog, int time){
        myDelayTaskDispatcher m = myDelayTaskDispatcher.get();
        m.postDelay(time, m.dispatcher, new Runnable() {
            @Override
            public void run() {
                if (qmuiTipDialog != null) {
                    if (mToastCustom != null){
                        mToastCustom = null;
                    }
                    qmuiTipDialog.dismiss();
                }
            }
        });
    }

    /**
     * Same as timeS, for mToastLoading and the showLoading overloads.
     */
    public static void timeL(QMUITipDialog qmuiTipDialog, int time){
        myDelayTaskDispatcher m = myDelayTaskDispatcher.get();
        m.postDelay(time, m.dispatcher, new Runnable() {
            @Override
            public void run() {
                if (qmuiTipDialog != null) {
                    if (mToastLoading != null){
                        mToastLoading = null;
                    }
                    qmuiTipDialog.dismiss();
                }
            }
        });
    }


    /**
     * Default positions shared by every call that uses them. Writing into these public arrays
     * would change the placement of every later default toast, so they must be treated as
     * read-only.
     */
    public static final int[] CENTER = {0,0};
    public static final int[] BOTTOM = {100, 600};
    public static final Boolean[] flag = {false};


    /**
     * Parameter marker with no retention or target declared; no code here reads it. Arrays passed
     * to annotated parameters are used as given, whatever their values, as CENTER {0, 0} shows.
     */
    public @interface IntDef {
        long[] value() default {};
        boolean flag() default false;
    }
}
