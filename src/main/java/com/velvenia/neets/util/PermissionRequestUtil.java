/*
 * Each request first checks the permissions and reports success at once when all are held.
 * Otherwise it adds a headless RequestFragment to the activity. The fragment asks the system in
 * onCreate and, when the answer arrives, removes itself and calls the listener. The
 * requestSuccessListener variants are wrapped so that a refusal is dropped, while
 * requestResultListener callers also hear requestFailed.
 */
package com.velvenia.neets.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * Asks for permissions the screen lacks, through a fragment that receives the answer; the
 * listener hears whether all were granted.
 */
public class PermissionRequestUtil {
    public interface requestSuccessListener {
        void requestSuccess();
    }

    public interface requestResultListener {
        void requestSuccess();

        void requestFailed();
    }

    /** Storage and phone, without which the app doesn't start. */
    public void requestBasePermission(Activity activity, requestResultListener listener) {
        request(activity, listener, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    public void requestBasePermission(Activity activity, requestSuccessListener listener) {
        requestBasePermission(activity, onSuccess(listener));
    }

    public void requestPhonePermission(Activity activity, requestSuccessListener listener) {
        request(activity, onSuccess(listener), Manifest.permission.READ_PHONE_STATE);
    }

    public void requestCameraPermission(Activity activity, requestSuccessListener listener) {
        request(activity, onSuccess(listener), Manifest.permission.CAMERA);
    }

    public void requestStoragePermission(Activity activity, requestSuccessListener listener) {
        request(activity, onSuccess(listener), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static requestResultListener onSuccess(requestSuccessListener listener) {
        return new requestResultListener() {
            @Override
            public void requestSuccess() {
                listener.requestSuccess();
            }

            @Override
            public void requestFailed() {
            }
        };
    }

    private static void request(Activity activity, requestResultListener listener, String... permissions) {
        // Starts true and is ANDed with each check, so one missing permission forces the prompt;
        // an empty list counts as granted.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // Success is synchronous here: the listener runs before request returns, and no
            // fragment is added.
            listener.requestSuccess();
            return;
        }
        // The permissions and listener travel in plain fields, not fragment arguments. The
        // activity must be a FragmentActivity for the cast below.
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        requestResultListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Request code 1 is fixed; onRequestPermissionsResult does not look at the code.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty grantResults array, as happens when the request is interrupted, counts as
            // refused.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment removes itself before calling back, so each one answers once and does
            // not linger in the activity.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                listener.requestSuccess();
            } else {
                listener.requestFailed();
            }
        }
    }
}
