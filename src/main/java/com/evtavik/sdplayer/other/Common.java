package com.evtavik.sdplayer.other;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

public class Common {

    public static boolean IS_DEBUG = true;
    public static String TAG = "TEST";
    public static String SUCCESS = "success";
    public static String No_Internet = "No Internet Connection";

    // Returns false only when settings write access is already held on API 23+;
    // otherwise the permissions are requested and true is returned.
    public static boolean isStoragePermissionGranted(Activity context) {
        if (Build.VERSION.SDK_INT >= 23) {
            // canWrite checks only the system-settings write permission, not storage or phone
            // access.
            if (Settings.System.canWrite(context)) {
                return false;
            } else {
                // Request code 2000 identifies this request in the activity's permission result
                // callback.
                context.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.WRITE_SETTINGS}, 2000);
                return true;
            }
        } else {
            // Below API 23, permissions are granted at install time, so nothing is requested at
            // runtime.
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }
}
