package com.drarator.activities;

import android.content.Intent;
import android.view.View;

import com.drarator.DApplication;
import com.drarator.R;
import com.drarator.utils.ActivityUtils;

/**
 * 设置页面
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        initTitle(true, "设置", null);

    }

    /**
     * 完善信息
     */
    public void perfectInfo(View v) {
        // Opens the profile form, which reads and updates the cached user.
        ActivityUtils.startActivity(this, PerfectInfoActivity.class);
    }

    /**
     * 关于
     */
    public void about(View v) {

    }

    /**
     * 退出
     */
    public void logout(View v) {

        // Logs out of the chat server, clears the cached user and opens the login page in place of
        // the logged-in pages.
        DApplication.getInstance().logout(true, null);
        DApplication.user = null;
        startActivity(new Intent(this, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

    }
}
