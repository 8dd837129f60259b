/*
 * Shows a panel and asks the system for phone-state permission and then storage permission, one
 * request at a time, finishing once both are settled. checkAndRequestPermissions and
 * onRequestPermissionsResult share the two handled flags. A result marks a group as handled and
 * records it through setPermissionGranted whatever grantResults holds. Request code 100 then
 * re-runs the check until both flags are set. Every exit from the check hides the panel and calls
 * reportPermissionsHandled before finish. SimplePermissionActivity is a separate screen that hands
 * the raw result of one system request to a callback kept in static fields.
 */
package com.ralbevik.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

/**
 * 动态权限申请检测页
 * <p>
 * 检测READ_PHONE_STATE和READ_EXTERNAL_STORAGE/WRITE_EXTERNAL_STORAGE权限，
 * 如果已授权直接关闭，未授权则弹系统权限弹窗，处理后关闭。
 * <p>
 * 判定结束后通过RewardSdkManager.reportPermissionsHandled()通知后续流程。
 */
public class PermissionActivity extends Activity {

    /**
     * Static, so it counts across every instance of this activity in the process, not per screen.
     */
    public static int checkCount=0;
    private View permissionPanel;
    private TextView messageView;
    /**
     * 电话状态权限是否已处理
     */
    private boolean phoneStateHandled = false;
    /**
     * 存储权限是否已处理
     */
    private boolean storageHandled = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.PERMISSION_LAYOUT);
        permissionPanel = findViewById(ViewIds.PERMISSION_OVERLAY);
        messageView = findViewById(ViewIds.PERMISSION_MESSAGE);
        checkAndRequestPermissions();
    }

    /**
     * Phone state is checked before storage. Each request branch returns, so at most one system
     * request is pending. Every other path hides the panel, calls reportPermissionsHandled and finishes. A
     * grant cached in RewardSdkManager counts even if checkSelfPermission disagrees.
     */
    private void checkAndRequestPermissions() {
        // Android 6.0以下，默认已授权，直接关闭
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionPanel.setVisibility(View.GONE);
            notifyPermissionsComplete();
            finish();
            return;
        }
        // 检测次数超过上限时不再申请
        if(checkCount>3){
            permissionPanel.setVisibility(View.GONE);
            notifyPermissionsComplete();
            finish();
            return;
        }
        checkCount++;

        // 检查电话状态权限
        if (!phoneStateHandled) {
            if (RewardSdkManager.getInstance().isPermissionGranted(Manifest.permission.READ_PHONE_STATE) || checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                phoneStateHandled = true;
            } else {
                // 未授权，弹出权限申请弹窗
                permissionPanel.setVisibility(View.VISIBLE);
                messageView.setText(StringIds.PERMISSION_PHONE_MSG);
                // The answer arrives in onRequestPermissionsResult with code 100. That method
                // re-enters here, and the phone flag is now set, so the next step is the storage
                // check.
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
                return;
            }
        }

        // 检查存储权限
        if (!storageHandled) {
            // Storage counts as granted when the cached WRITE entry is set, or when both READ and
            // WRITE pass checkSelfPermission. Only one of the two passing is not enough.
            if (RewardSdkManager.getInstance().isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) || (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                storageHandled = true;
            } else {
                // 未授权，弹出权限申请弹窗
                permissionPanel.setVisibility(View.VISIBLE);
                messageView.setText(StringIds.PERMISSION_STORAGE_MSG);
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                return;
            }
        }

        // 所有权限已处理完毕，关闭页面
        permissionPanel.setVisibility(View.GONE);
        notifyPermissionsComplete();
        finish();
    }

    /**
     * 通知后续流程权限已处理完毕
     */
    private void notifyPermissionsComplete() {
        RewardSdkManager.getInstance().reportPermissionsHandled();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // permissions lists what was asked, not what was granted, so a denial also marks the group
        // handled and moves the flow on. An empty array marks nothing, and the re-check asks again
        // within the checkCount limit.
        for (String permission : permissions) {
            if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                phoneStateHandled = true;
                RewardSdkManager.getInstance().setPermissionGranted(Manifest.permission.READ_PHONE_STATE);
            } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                    || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                storageHandled = true;
                RewardSdkManager.getInstance().setPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        // Example: a phone-state result with storage still unhandled goes to
        // checkAndRequestPermissions, which increments checkCount and requests storage.
        if (requestCode == 100) {
            if (phoneStateHandled && storageHandled) {
                // 权限均已处理：隐藏提示，继续后续流程
                permissionPanel.setVisibility(View.GONE);
                notifyPermissionsComplete();
                finish();
            } else {
                // 仍有未处理的权限，重新检测
                checkAndRequestPermissions();
            }
        }
    }

    /**
     * With back doing nothing, this page ends only through finish in the permission flow.
     */
    @Override
    public void onBackPressed() {
        // 权限检测期间禁用返回
    }

    /**
     * 轻量级权限申请Activity
     * 申请完成后通过回调返回结果。
     */
    public static class SimplePermissionActivity extends Activity {
        /**
         * Static fields carry the request from start into the new activity instance. A second
         * start before the first finishes replaces both fields.
         */
        private static String[] permissionsRequired;
        private static ResultCallback resultCallback;

        public interface ResultCallback {
            void onResult(@NonNull String[] permissions, @NonNull int[] grantResults);
        }

        /**
         * The NEW_TASK flag is required when the context is not an Activity, for example the
         * application context.
         */
        public static void start(Context context, String[] permissions, ResultCallback callback) {
            permissionsRequired = permissions;
            resultCallback = callback;
            Intent intent = new Intent(context, SimplePermissionActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // If either static is null, no request is made and this activity does not finish on
            // its own.
            if (permissionsRequired != null && resultCallback != null) {
                ActivityCompat.requestPermissions(this, permissionsRequired, 512);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // The callback runs once: both statics are cleared before finish, so neither a late
            // result nor onDestroy can call it again.
            if (requestCode == 512 && resultCallback != null) {
                resultCallback.onResult(permissions, grantResults);
                resultCallback = null;
                permissionsRequired = null;
                finish();
            }
        }

        @Override
        protected void onDestroy() {
            resultCallback = null;
            permissionsRequired = null;
            super.onDestroy();
        }
    }
}
