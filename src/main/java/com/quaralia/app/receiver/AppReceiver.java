/*
 * Listens for phone-state broadcasts and forwards the current call state and incoming number to a
 * ComingCallPresenter, but only when the logged-in user has the incoming-call setting switched on.
 * On every phone-state broadcast it first registers the contact plugin provider by reflection,
 * then checks the per-user setting. The receiver is a lazily created singleton. register and
 * unRegister attach that shared instance to a Context with a filter for phone-state and
 * boot-completed actions. onReceive acts on phone-state actions only.
 */
package com.quaralia.app.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quaralia.app.factory.F;
import com.quaralia.app.presenter.ComingCallPresenter;
import com.quaralia.core.db.FrmConfigKeys;
import com.quaralia.core.receiver.FrmBroadcastReceiver;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.PluginProvider;
import com.quaralia.plugin.router.PluginRouter;

import java.lang.reflect.InvocationTargetException;

public class AppReceiver extends FrmBroadcastReceiver {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object rather than a partly initialised one.
     */
    private volatile static AppReceiver instance = null;
	    /**
	     * Created on the first broadcast that passes the setting check and then kept, so every
	     * later call-state change reaches the same presenter object.
	     */
	    private ComingCallPresenter presenter;
	
	    public static AppReceiver getInstance() {
        // The outer check avoids taking the lock once the instance exists. The inner check stops
        // two threads that both saw null from each creating a receiver.
        if (instance == null) {
            synchronized (AppReceiver.class) {
                if (instance == null) {
                    instance = new AppReceiver();
                }
            }
        }
        return instance;
    }

    public ComingCallPresenter getPresenter() {
        return presenter;
    }

	    @Override
	    public void onReceive(Context context, Intent intent) {
	        if (TextUtils.equals(intent.getAction(), TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
	            // Runs on every phone-state broadcast, before the setting check, so the contact
	            // provider is registered again each time a call state changes.
	            registerProvider("contact", "com.quaralia.contact.plugin.ContactProvider");
	            // The config key is built from the current user's "loginid", so the flag is kept
	            // per user. Only the exact string "1" enables handling; any other or missing value
	            // ends processing here.
	            if ("1".equals(LocalKVUtil.INSTANCE.getConfigValue(FrmConfigKeys.SET_ComingCall(EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"))))) {
	                TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	                if (telephony != null) {
	                    // The state passed on is read from TelephonyManager at this moment, not
	                    // from the broadcast's own state extra.
	                    int state = telephony.getCallState();
	                    Bundle bundle = intent.getExtras();
	                    // Stays empty when the intent has no extras. Bundle.getString returns null
	                    // when the number extra is absent, so the presenter may receive null.
	                    String phoneNumber = "";
	                        if (bundle != null) {
	                            phoneNumber = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
	                        }
	                    if (presenter == null) {
	                        presenter = (ComingCallPresenter) F.presenter.newInstance(ComingCallPresenter.class.getSimpleName(), context);
	                    }
	                    presenter.onCallStateChanged(state, phoneNumber);
	                }
	            }
	         }
	    }

public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        // Registers the static instance rather than this, so it registers whatever getInstance has
        // stored.
        context.registerReceiver(instance, intentFilter);
    }

    public void unRegister(Context context) {
        // Must be given the same Context used in register; unregistering a receiver that was never
        // registered there makes Android throw IllegalArgumentException.
        context.unregisterReceiver(instance);
    }

    /**
     * Loads className by name, builds it through its no-argument constructor and stores it in
     * PluginRouter under moduleName with the key "provider". Each reflection failure is only
     * printed, so a missing class leaves the router unchanged and the caller carries on.
     */
    public void registerProvider(String moduleName, String className) {
        Class<?> contactProviderClass;
        PluginProvider pluginProvider;
        try {
            contactProviderClass = Class.forName(className);
            pluginProvider = (PluginProvider) contactProviderClass.getDeclaredConstructor().newInstance();
            PluginRouter.getInstance().registerProvider(moduleName, "provider", pluginProvider);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

}
