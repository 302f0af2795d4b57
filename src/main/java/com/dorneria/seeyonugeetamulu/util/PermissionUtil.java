/*
 * Checks whether the INTERNET and WRITE_EXTERNAL_STORAGE permissions are granted and, if not, asks
 * the user for them with a Snackbar message. verifyPermissions does the compatibility check and
 * hands off to requestPermissions. On API 23 and above, requestPermissions either requests at once
 * or shows a Snackbar whose OK action makes the request. The return value is 1 when a request or
 * prompt was started and 0 otherwise. The grant itself arrives later through the activity's
 * permission result callback.
 */
package com.dorneria.seeyonugeetamulu.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;

public class PermissionUtil {
    /**
     * Request code passed to both permission requests made here; the activity's result callback
     * receives it.
     */
    private int PERMISSION_REQUEST_INTERNET = 0;

    public int verifyPermissions(Activity activity, View view, Context context, View snackbarView, int resourceLayout) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return requestPermissions(activity, context, view, snackbarView, resourceLayout);
        }
        return 0;
    }

    private int requestPermissions(Activity activity, Context context, View view, View snackbarView, int resourceLayout) {
        // Below API 23 this returns 0 even when the earlier check failed, since runtime permission
        // requests exist only from that level on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (activity.checkSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED ||
                        activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            // When the system reports no need for a rationale for either permission, a short
            // Snackbar appears and the request is made at once. Otherwise the request waits until
            // the user taps OK on a Snackbar that stays until dismissed.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.INTERNET) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Snackbar.make(snackbarView, "Internet and Writing to external storage permission is needed to download", Snackbar.LENGTH_SHORT)
                        .show();
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_INTERNET);
            } else {
                Snackbar.make(snackbarView, "Internet and Writing to external storage permission is needed to download", Snackbar.LENGTH_INDEFINITE)
                        .setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.requestPermissions(new String[]{Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISSION_REQUEST_INTERNET);
                            }
                        }).show();
            }
            // Returns 1 as soon as the prompt is started, before the user answers.
            return 1;
        }
        return 0;
    }
}
