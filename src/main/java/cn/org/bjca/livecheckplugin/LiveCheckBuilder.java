/*
 * Collects the settings of one liveness check through chained setters that each return the same
 * builder. start() then publishes the builder as the single static current instance and launches
 * the given activity. The launched screen reads the settings through current() after start(). A
 * failed launch resets current to null and reports the exception; a launch that goes through
 * reports completion. current is shared by all builders, so a second start() replaces the first
 * builder's settings.
 */
package cn.org.bjca.livecheckplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.org.bjca.livecheckplugin.callback.LiveErrorCallback;
import cn.org.bjca.livecheckplugin.callback.LiveResultCallback;
import cn.org.bjca.livecheckplugin.config.LiveConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of one liveness check; start() opens the liveness screen, which reads them through
 * current().
 */
public class LiveCheckBuilder {
    /**
     * Seconds the user has for the actions.
     */
    public static int timeout = 30;

    /**
     * Shared by every builder; set by start() and cleared only when launching throws, so otherwise
     * it keeps the last started builder.
     */
    private static LiveCheckBuilder current;

    private boolean useSound;
    private LiveConfig config;
    private boolean showResult;
    private LiveErrorCallback errorCallback;
    private LiveResultCallback resultCallback;
    /**
     * Starts empty and is replaced only by a fresh copy in setFlow, so getFlow() never returns
     * null.
     */
    private List<Integer> flow = new ArrayList<>();
    private boolean randomOrder;

    public static LiveCheckBuilder current() {
        return current;
    }

    public LiveCheckBuilder setUseSound(boolean useSound) {
        this.useSound = useSound;
        return this;
    }

    public LiveCheckBuilder setConfig(LiveConfig config) {
        this.config = config;
        return this;
    }

    public LiveCheckBuilder setShowResult(boolean showResult) {
        this.showResult = showResult;
        return this;
    }

    public LiveCheckBuilder setErrorCallback(LiveErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    public LiveCheckBuilder setResultCallback(LiveResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }

    /**
     * The first count actions of actions are asked for, in order unless randomOrder.
     */
    public LiveCheckBuilder setFlow(List<Integer> actions, int count, boolean randomOrder) {
        // Copies the prefix, so later changes to the caller's list don't reach this builder.
        // Math.min keeps subList in range: count 5 on 3 actions keeps all 3. A negative count
        // makes subList throw.
        this.flow = new ArrayList<>(actions.subList(0, Math.min(count, actions.size())));
        this.randomOrder = randomOrder;
        return this;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this builder's flow.
     */
    public List<Integer> getFlow() {
        return flow;
    }

    public LiveResultCallback getResultCallback() {
        return resultCallback;
    }

    public void start(Context context, Class<? extends Activity> activityClass) {
        // Published before launching, so the new screen can find this builder through current() as
        // soon as it starts.
        current = this;
        try {
            Intent intent = new Intent(context, activityClass);
            // A context that is not an Activity has no task to start into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK in that case.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // onComplete reports only that startActivity returned without throwing; the outcome of
            // the check is not known here.
            if (errorCallback != null) {
                errorCallback.onComplete();
            }
        } catch (Exception e) {
            // Undoes the publish so current() doesn't point at a builder whose screen never
            // opened.
            current = null;
            if (errorCallback != null) {
                errorCallback.onError(e);
            }
        }
    }
}
