/*
 * Requests the storage and phone-state runtime permissions on Android 6.0 and later and handles
 * the answers. checkAndRequest rebuilds the list, removes what is granted and asks for the rest.
 * The host activity must forward onRequestPermissionsResult and onActivityResult, which check the
 * list again. Depending on the result they report success, ask again for permissions that need a
 * rationale, open the app's settings page, or finish the activity. The shared instance's list
 * carries the still-missing permissions between these calls, and release drops it.
 */
package com.android.sdk.ad.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.android.sdk.ad.common.log.AdLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检测处理管理.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class PermissionManager {
    private static PermissionManager instance;

    private static final String TAG = "App#PermissionMgr";
    // The same code tags both the permission request and the settings launch, so each forwarded
    // callback reacts only to this code.
    private static final int REQUEST_CODE = 1000;

    private List<PermissionInfo> permissions;

    private PermissionManager() {
    }

    private static synchronized void ensureInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
    }

    /**
     * 检测权限.
     *
     * @param activity .
     * @return true表示权限已具备.
     */
    public static boolean checkAndRequest(Activity activity) {
        // Before API level M permissions are granted at install time, so true is returned without
        // a request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ensureInstance();
            // The list is rebuilt on every call, so entries removed earlier come back and are
            // checked again.
            instance.initPermissionList();
            return instance.requestMissing(activity);
        }
        return true;
    }

    @SuppressWarnings("UnusedParameters")
    public static boolean onRequestPermissionsResult(Activity activity,
            int requestCode, String[] permissions, int[] grantResults) {
        // Returns false when the code differs or no instance exists, for example after release.
        if (requestCode == REQUEST_CODE && PermissionManager.instance != null) {
            // Both entries are marked required, so here only granted ones are removed; an empty
            // list then means everything is granted.
            PermissionManager.instance.filterGranted(activity.getApplicationContext(), true);
            List<PermissionInfo> aps = PermissionManager.instance.permissions;
            if (aps == null || aps.isEmpty()) {
                return true;
            }
            PermissionManager.instance.handleDenied(activity, permissions, grantResults);
        }
        return false;
    }

    // 需要检测的权限列表.
    private void initPermissionList() {
        permissions = new ArrayList<>();

        PermissionInfo ap = new PermissionInfo();
        ap.description = "存储空间";
        ap.required = true;
        ap.permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        permissions.add(ap);

        ap = new PermissionInfo();
        ap.description = "电话";
        ap.required = true;
        ap.permission = Manifest.permission.READ_PHONE_STATE;
        permissions.add(ap);
    }

    // Returns true only when nothing is missing. After asking, or if asking throws, it returns
    // false, and any answer arrives later through onRequestPermissionsResult.
    private boolean requestMissing(Activity activity) {
        filterGranted(activity.getApplicationContext(), false);
        if (permissions == null || permissions.isEmpty()) {
            return true;
        }

        try {
            String[] ps = new String[permissions.size()];
            for (int i = 0; i < permissions.size(); i++) {
                ps[i] = permissions.get(i).permission;
            }
            ActivityCompat.requestPermissions(activity, ps, REQUEST_CODE);
        } catch (Throwable e) {
            AdLogger.error("<权限>checkPermission: {}, {}", activity, e);
        }
        return false;
    }

    private void handleDenied(Activity activity,
            String[] permissions, int[] grantResults) {
        List<String> ps = new ArrayList<>();
        List<String> toExplain = new ArrayList<>();
        String permission;

        // Walks the field list, which filterGranted has already cut down to the permissions still
        // missing.
        for (PermissionInfo pi : this.permissions) {
            permission = pi.permission;
            // 按是否需要向用户解释, 将未授权的权限分为两组.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                toExplain.add(permission);
            } else {
                ps.add(permission);
            }
        }
        // If any permission can still be explained, only those are asked for again. Otherwise
        // every missing one goes to the settings page, where Android leaves permissions the user
        // has told it not to ask about again.
        if (!toExplain.isEmpty()) {
            ps = toExplain;
        }
        if (ps.isEmpty()) {
            return;
        }

        // 无需解释用户, 直接执行跳转到应用设置页面.
        if (toExplain.isEmpty()) {
            gotoSettings(activity, REQUEST_CODE);
            Toast.makeText(activity.getApplicationContext(), "请开启权限再使用.", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        String[] arr = new String[ps.size()];
        for (int i = 0; i < ps.size(); i++) {
            arr[i] = ps.get(i);
        }
        ActivityCompat.requestPermissions(activity, arr, REQUEST_CODE);
    }

    /**
     * 过滤删除已授权的权限.
     *
     * @param ctx      上下文环境.
     * @param filterNo true则同时移除非必需的权限.
     */
    private void filterGranted(Context ctx, boolean filterNo) {
        if (permissions == null || permissions.isEmpty()) {
            return;
        }
        // Walking from the end keeps remove(i) from shifting entries not yet visited: with three
        // entries, removing index 2 leaves indexes 0 and 1 in place.
        for (int i = permissions.size() - 1; i >= 0; i--) {
            try {
                PermissionInfo pi = permissions.get(i);
                int flag;
                flag = ActivityCompat.checkSelfPermission(ctx, pi.permission);
                if (flag == PackageManager.PERMISSION_GRANTED || (filterNo && !pi.required)) {
                    permissions.remove(i);
                }
            } catch (Throwable e) {
                // NOTICE: 此处应该继续往下走, 不能停止.
                AdLogger.error("<权限>filterAuthPermission: {}, {}", filterNo, e);
            }
        }
    }

    /**
     * 进入应用详情设置页面.
     *
     * @param activity .
     * @param reqCode  用于跳转到权限页面时, onActivityResult回调判断用.
     */
    public static void gotoSettings(Activity activity, int reqCode) {
        // If building the intent throws, intent stays null, the start call then fails inside the
        // second try, and that failure is only logged.
        Intent intent = null;
        try {
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        } catch (Throwable e) {
            AdLogger.error("<权限>gotoPermissionPage: default: {}", e);
        }
        // 进入对应页面.
        try {
            activity.startActivityForResult(intent, reqCode);
        } catch (Throwable e) {
            AdLogger.error("<权限>gotoPermissionPage: {}, {}", intent, e);
        }
    }

    /**
     * onActivityResult重新检测权限; 可用于重写父方法.
     *
     * @param activity 当前对象.
     * @return true表示全部授权通过, 可进行其他动作, 否则请进行相应提示.
     */
    public static boolean onActivityResult(Activity activity, int requestCode,
            int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        // checkAndRequest may ask again here, but while anything is still missing the activity is
        // finished and false is returned at once.
        if (checkAndRequest(activity)) {
            return true;
        }
        if (activity != null) {
            activity.finish();
        }
        return false;
    }

    /**
     * 检测权限.
     *
     * @param ctx        上下文环境.
     * @param permission 权限.
     * @return true表示权限已具备.
     */
    public static boolean hasPermission(Context ctx, String permission) {
        // Any exception while checking counts as not granted.
        boolean flag = false;
        try {
            int holder = ContextCompat.checkSelfPermission(ctx, permission);
            flag = (holder == PackageManager.PERMISSION_GRANTED);
        } catch (Throwable e) {
            AdLogger.error("<权限>checkPermission: {}, {}", permission, e);
        }
        return flag;
    }

    // After this, onRequestPermissionsResult returns false until checkAndRequest creates a new
    // instance.
    public static void release() {
        if (instance == null) {
            return;
        }
        instance = null;
    }

    // required decides whether filterGranted drops an entry when filterNo is true, and permission
    // is the manifest name passed to Android.
    private class PermissionInfo {
        String description;
        boolean required;
        String permission;
    }
}
