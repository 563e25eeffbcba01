/*
 * Shows whether the camera, storage, location and phone permissions are granted, and sends the
 * user to a permission page to change them. Labels are refreshed in onResume, so coming back from
 * that page shows the new state. A label is set to "enabled" only when its permission is granted;
 * otherwise it keeps its layout text. All four rows open the same permission page through
 * PermissionPageUtils.
 */
package com.velvenia.neets.module.my;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvenia.neets.R;
import com.velvenia.neets.util.PermissionCheckUtil;
import com.velvenia.neets.util.PermissionPageUtils;

public class PrivacySetActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.permission_file)
    RelativeLayout permissionFile;
    @BindView(R.id.permission_location)
    RelativeLayout permissionLocation;
    @BindView(R.id.permission_phone)
    RelativeLayout permissionPhone;
    @BindView(R.id.permission_creama)
    RelativeLayout permissionCamera;
    @BindView(R.id.tv_creama_permission)
    TextView tvCameraPermission;
    @BindView(R.id.tv_file_permission)
    TextView tvFilePermission;
    @BindView(R.id.tv_location_permission)
    TextView tvLocationPermission;
    @BindView(R.id.tv_phone_permission)
    TextView tvPhonePermission;
    PermissionPageUtils permissionPageUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_set);
        ButterKnife.bind(this);
        // Created once here and reused by every row's click.
        permissionPageUtils = new PermissionPageUtils(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once. A permission revoked while away does not reset its
        // label, because only the granted case writes text.
        if (PermissionCheckUtil.checkCameraPermission(this)){
            tvCameraPermission.setText("已开启");
        }
        if (PermissionCheckUtil.checkStoragePermission(this)){
            tvFilePermission.setText("已开启");
        }
        if (PermissionCheckUtil.checkLocationPermission(this)){
            tvLocationPermission.setText("已开启");
        }
        if (PermissionCheckUtil.checkPhonePermission(this)){
            tvPhonePermission.setText("已开启");
        }
    }

    @OnClick({R.id.permission_file, R.id.permission_location, R.id.permission_phone, R.id.permission_creama,R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.permission_file:
                // The file, location, phone and camera rows all call the same method, so none of
                // them opens a page for one specific permission.
                permissionPageUtils.jumpPermissionPage();
                break;
            case R.id.permission_location:
                permissionPageUtils.jumpPermissionPage();
                break;
            case R.id.permission_phone:
                permissionPageUtils.jumpPermissionPage();
                break;
            case R.id.permission_creama:
                permissionPageUtils.jumpPermissionPage();
                break;
        }
    }

}
