// Stand-in for RxPermissions2 (com.tbruyelle.rxpermissions2 is not served): request(..) answers
// true at once when Android already grants every permission, else asks Android through a headless
// fragment, on the main thread whatever thread subscribes, and answers whether all were granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * Each request that Android has not yet fully granted gives the fragment found by its tag (or
 * added anew) a fresh subject. The fragment's result callback emits on that subject once and
 * completes it.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;
    private final FragmentManager fragmentManager;
    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(@NonNull android.app.Activity activity) {
        this((FragmentActivity) activity);
    }

    public RxPermissions(@NonNull Fragment fragment) {
        this.activity = fragment.requireActivity();
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            boolean all = true;
            for (String permission : permissions) {
                all &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (all) {
                return Observable.just(true);
            }
            return Observable.defer(() -> {
                RequestFragment fragment = (RequestFragment) fragmentManager.findFragmentByTag(TAG);
                if (fragment == null) {
                    fragment = new RequestFragment();
                    fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
                }
                PublishSubject<Boolean> subject = PublishSubject.create();
                fragment.subject = subject;
                fragment.requestPermissions(permissions, REQUEST_CODE);
                return subject;
            }).subscribeOn(AndroidSchedulers.mainThread());
        });
    }

    public static class RequestFragment extends Fragment {
        PublishSubject<Boolean> subject;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || subject == null) {
                return;
            }
            boolean all = grantResults.length == permissions.length;
            for (int result : grantResults) {
                all &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The subject is cleared before emitting, so a later result with this request code is
            // ignored until another request sets a new one.
            PublishSubject<Boolean> done = subject;
            subject = null;
            done.onNext(all);
            done.onComplete();
        }
    }
}
