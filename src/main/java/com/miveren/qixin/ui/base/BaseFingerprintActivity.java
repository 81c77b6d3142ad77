package com.miveren.qixin.ui.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the screens that sign in or re-check the user.
 */
public class BaseFingerprintActivity extends Activity {
    /**
     * Dark status bar icons, for a light screen; set before onCreate.
     */
    protected boolean statusBarColorDark;
    public PermissionManage permissionManage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionManage = new PermissionManage(this);
        if (statusBarColorDark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static class PermissionManage {
        private final Activity activity;

        PermissionManage(Activity activity) {
            this.activity = activity;
        }

        /**
         * @return true when the permission is held; otherwise asks for it and returns false
         */
        public boolean checkSelfPermission(String permission, int requestCode) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            activity.requestPermissions(new String[]{permission}, requestCode);
            return false;
        }
    }
}
