/*
 * Shows a boot screen with continue, reset, update and exit actions, and hands each one to the
 * AppBootDelegate singleton. When the update resource flag is set, onCreate first subscribes to
 * the delegate's download-JSON check. That check stores its result in updateBean and decides
 * whether the update button is enabled, and the update button later reads the same field to start
 * a browser download. The subscription is held in compositeDisposable and disposed in onDestroy.
 */
package com.quaralia.appboot.view;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quaralia.appboot.R;
import com.quaralia.appboot.bean.AppBootUpdateJsonBean;
import com.quaralia.appboot.databinding.ActivityAppBootBinding;
import com.quaralia.appboot.utils.AppBootDelegate;
import com.quaralia.appboot.widget.LoadingDialog;
import com.quaralia.platform.log.EpointLogger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class AppBootActivity extends AppCompatActivity {

    private ActivityAppBootBinding binding;

    private LoadingDialog dialog;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Null until the update check delivers a bean; while it is null, tapping update only shows the
     * failure toast.
     */
    private AppBootUpdateJsonBean updateBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is assigned before checkUpdate runs, so it is already set whenever the
        // update subscriber fires.
        binding = ActivityAppBootBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        if (getResources().getBoolean(R.bool.appboot_update_enabled)) {
            checkUpdate();
        }
        initView();
    }

    public void initView() {
        // A disabled view does not deliver taps, so the reset and exit listeners set below only
        // act when their boolean resources are true.
        binding.tvResetApp.setEnabled(getResources().getBoolean(R.bool.appboot_reset_enabled));
        binding.tvExitApp.setEnabled(getResources().getBoolean(R.bool.appboot_exit_enabled));
        binding.tvContinue.setOnClickListener(v -> AppBootDelegate.INSTANCE.launchContinue(AppBootActivity.this, "continue"));
        binding.tvResetApp.setOnClickListener(v -> AppBootDelegate.INSTANCE.resetApp());
        binding.tvUpdateApp.setOnClickListener(v -> {
            if (updateBean == null) {
                toast();
                return;
            }
            // Shows the same failure toast when the delegate reports it could not pass the
            // download to a browser.
            if (!AppBootDelegate.INSTANCE.tryDownloadFromThirdPartyBrowser(AppBootActivity.this, updateBean)) {
                toast();
            }
        });
        binding.tvExitApp.setOnClickListener(v -> AppBootDelegate.INSTANCE.exitApp(AppBootActivity.this));
        // The loading dialog cannot be dismissed with back or with an outside tap.
        dialog = new LoadingDialog.Builder(this)
                .setMessage(getString(R.string.appboot_loading))
                .setCancelable(false)
                .setCancelOutside(false)
                .create();
    }

    /**
     * Empty and without a super call, so the back key does nothing on this screen and leaving goes
     * through the exit action.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops a pending update check from writing to updateBean or the
        // binding after the screen is gone.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    private void checkUpdate() {
        String versionName = "";
        try {
            // If the lookup fails, versionName stays empty, so any non-null bean with a non-empty
            // plugin version enables the update button.
            versionName = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final String finalVersionName = versionName;
        Disposable disposable = AppBootDelegate.INSTANCE.checkDownloadJson().subscribe(bean -> {
            updateBean = bean;
            EpointLogger.e(() -> bean);
            // Enabled only when a bean arrived and its plugin version differs from this app's
            // versionName. For example, app 2.1.0 and bean 2.1.0 keep it disabled, while bean
            // 2.2.0 enables it.
            binding.tvUpdateApp.setEnabled(bean != null && !TextUtils.equals(bean.getPluginApkVersion(), finalVersionName));
        }, throwable -> {
            // Errors are only logged, so updateBean keeps its earlier value, null on first run,
            // and update taps then show the toast.
            EpointLogger.e(() -> throwable);
        });
        compositeDisposable.add(disposable);
    }

    private void toast() {
        Toast.makeText(getApplication(), R.string.appboot_load_fail, Toast.LENGTH_SHORT).show();
    }

}
