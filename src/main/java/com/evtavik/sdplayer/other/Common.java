package com.evtavik.sdplayer.other;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public class Common {

    public static boolean IS_DEBUG = true;
    public static String TAG = "TEST";
    public static String SUCCESS = "success";
    public static String No_Internet = "No Internet Connection";

    // Returns true when storage write access is already held or granted at install (below API
    // 23); otherwise the permissions are requested and false is returned.
    public static boolean isStoragePermissionGranted(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // Request code 2000 identifies this request in the activity's permission result
                // callback.
                context.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.WRITE_SETTINGS}, 2000);
                return false;
            }
        } else {
            // Below API 23, permissions are granted at install time, so nothing is requested at
            // runtime.
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }
}
