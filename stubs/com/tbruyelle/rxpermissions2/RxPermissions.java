package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in for RxPermissions (not served by any registry): asks for runtime permissions and hands
 * the answer back as an Observable. A headless fragment added to the activity asks the user and
 * receives the answer.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits true once when every permission is granted, false when one is not. Permissions not
     * granted yet are asked for, and the answer is emitted when the user has given it.
     */
    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.just(true);
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        // RxPermissions would instead give a later caller the pending answer for the same
        // permission.
        if (fragment.answer != null) {
            // a question is still open: a further one is answered "not granted" at once, and the
            // open one keeps its answer
            return Observable.just(false);
        }
        fragment.answer = PublishSubject.create();
        // The dialog starts inside request() itself, where RxPermissions waits for a subscriber.
        // Every listed permission is asked for, granted ones included, where RxPermissions asks
        // only for the rest.
        fragment.requestPermissions(permissions, REQUEST_CODE);
        return fragment.answer;
    }

    /** Headless fragment: asks for the permissions and receives the user's answer. */
    public static class PermissionsFragment extends Fragment {

        PublishSubject<Boolean> answer;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || answer == null) {
                return;
            }
            // an empty answer means the request was interrupted: not granted
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            PublishSubject<Boolean> subject = answer;
            answer = null;
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
