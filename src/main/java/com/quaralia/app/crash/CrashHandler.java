/*
 * Installs a singleton as the process-wide handler for uncaught exceptions. init must be called
 * for it to take effect. On a crash it turns the stack trace into a string, caps its length and
 * saves it with FrmDbUtil.setErrorLog. It then routes the trace to the "sm.provider.operation"
 * plugin with method encryptSM2, adding the configured public key when one is set. On a response,
 * the returned "result" string starts CrashActivity in a new task. On a response or a failure the
 * process is then killed.
 */
package com.quaralia.app.crash;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import com.quaralia.core.db.FrmDbUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.JsonObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * CrashHandler 类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Null until getInstance first runs; getmCrashHandler returns it without creating it.
     */
    private static CrashHandler mCrashHandler;




    public static CrashHandler getmCrashHandler() {
        return mCrashHandler;
    }

    private CrashHandler() {

    }

    /**
     * 获取单例
     */
    public synchronized static CrashHandler getInstance() {
        if (mCrashHandler == null) {
            mCrashHandler = new CrashHandler();
        }
        return mCrashHandler;
    }

    /**
     * 初始化默认的崩溃处理
     */
    public void init() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当程序出现未捕获的异常的时候 系统会自动执行下面方法来捕获
     *
     */
    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        ex.printStackTrace();

        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        String stacktrace = result.toString();
        // 超过 128K-1 个字符时截断
        if (stacktrace.length() > 128 * 1024 - 1) {
            stacktrace
                    = stacktrace.substring(0, 128 * 1024 - 25) + " [stack trace too large]";
        }
        FrmDbUtil.setErrorLog(stacktrace);
        final Context context = EpointUtil.getApplication();
        Map<String, String> map = new HashMap<>();
        map.put("method", "encryptSM2");
        map.put("plaintext", stacktrace);
        String pubk = LocalKVUtil.INSTANCE.getConfigValue("sm2-public-key");
        // The key is sent only when configured; an empty or missing value leaves "pubk" out of the
        // request.
        if (!TextUtils.isEmpty(pubk)) {
            map.put("pubk", pubk);
        }
        PluginRouter.getInstance().route(context, "sm.provider.operation", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jo) {
                String result = jo.get("result").getAsString();
                // CrashActivity receives the routed result string, not the raw stack trace, as its
                // "extra_errors".
                startCrashActivity(context, result);
                killCurrentProcess();
            }

            @Override
            public void onFailure(int errorNo, String strMsg, JsonObject errorData) {
                // On failure no crash screen is shown; the trace was already saved to the database
                // before the route call.
                killCurrentProcess();
            }
        });

    }


    /**
     * 启动错误详细信息弹出框
     *
     */
    public void startCrashActivity(Context context, String errorLog) {
        // With no context nothing is started; the response callback still kills the process right
        // after.
        if (context == null) return;
        Intent intent = new Intent(context, CrashActivity.class);
        intent.putExtra("extra_errors", errorLog);
        // NEW_TASK lets a non-Activity context start the activity, and CLEAR_TASK clears any
        // existing activities in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 杀死当前进程退出程序
     */
    public void killCurrentProcess() {
        // killProcess ends the process by pid; System.exit(10) runs only if the kill has not yet
        // taken effect.
        Process.killProcess(Process.myPid());
        System.exit(10);
    }
}
