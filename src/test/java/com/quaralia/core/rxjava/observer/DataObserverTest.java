/*
 * Feeds DataObserver parsed BaseData envelopes and a transport error, and records in outcome what
 * onSuccess or onError received. deliver parses JSON with Gson into BaseData<JsonObject>, emits it
 * with Observable.just and idles the main looper. Only then do the assertions read outcome and the
 * latest toast.
 */
package com.quaralia.core.rxjava.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.util.EpointUtil;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.SocketTimeoutException;

import io.reactivex.Observable;

/**
 * Result observers: the {status, custom} envelope is unwrapped or mapped to an error; transport
 * errors are mapped by the network provider and toasted.
 * AppApplication is not in the build yet, so the test runs on a plain Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataObserverTest {

    /**
     * A single slot written by the anonymous observer, holding the latest callback as text; each
     * delivery overwrites it.
     */
    private final String[] outcome = new String[1];

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        EpointUtil.inject(app, false);
        MMKV.initialize(app);
    }

    private DataObserver<JsonObject> observer() {
        return new DataObserver<JsonObject>() {
            @Override
            protected void onSuccess(JsonObject data) {
                // JsonObject's toString gives compact JSON, so {n:1} reads back as {"n":1}.
                outcome[0] = "ok " + data;
            }

            @Override
            protected void onError(int code, String error, JsonObject data) {
                outcome[0] = code + " " + error + " " + data;
            }
        };
    }

    @SuppressWarnings("unchecked")
    private void deliver(String json) {
        // The TypeToken subclass keeps the generic type BaseData<JsonObject>, so Gson builds a
        // JsonObject for custom.
        Observable.just((BaseData<JsonObject>) new Gson().fromJson(json, new com.google.gson.reflect.TypeToken<BaseData<JsonObject>>() {
        }.getType())).subscribe(observer());
        // Idled so that callbacks or toasts posted to the main thread have run.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void envelopeIsUnwrappedOrTurnedIntoAnError() {
        // A code given as the string "200" still counts as success, and no toast is shown.
        deliver("{\"status\":{\"code\":\"200\",\"text\":\"\"},\"custom\":{\"n\":1}}");
        assertEquals("ok {\"n\":1}", outcome[0]);
        assertNull(ShadowToast.getTextOfLatestToast());

        // Code 1 is also treated as success here.
        deliver("{\"status\":{\"code\":1,\"text\":\"\"},\"custom\":{\"n\":2}}");
        assertEquals("ok {\"n\":2}", outcome[0]);

        // A failing code reaches onError with the status text and the whole envelope as data,
        // again without a toast.
        deliver("{\"status\":{\"code\":500,\"text\":\"没有权限\"},\"custom\":{}}");
        assertEquals("500 没有权限 {\"status\":{\"code\":500,\"text\":\"没有权限\"},\"custom\":{}}", outcome[0]);
        assertNull(ShadowToast.getTextOfLatestToast());

        // With no status block at all, onError is called with code 200, a fixed format-error
        // message and null data.
        deliver("{\"custom\":{}}");
        assertEquals("200 服务器响应数据格式错误或者数据解析失败 null", outcome[0]);
    }

    @Test
    public void transportErrorsAreMappedByTheNetworkProvider() {
        // A timeout never reaches the envelope. The provider maps it to code 4001, puts that code
        // in the data too and shows the message as a toast.
        Observable.<BaseData<JsonObject>>error(new SocketTimeoutException("timeout")).subscribe(observer());
        ShadowLooper.idleMainLooper();

        assertEquals(true, outcome[0].startsWith("4001 网络连接超时"));
        assertEquals(true, outcome[0].contains("\"code\":4001"));
        assertEquals(true, ShadowToast.getTextOfLatestToast().startsWith("网络连接超时"));
    }
}
