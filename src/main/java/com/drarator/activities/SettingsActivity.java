package com.drarator.activities;

import android.view.View;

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

        // Only opens the login page; this method clears no stored data.
        ActivityUtils.startActivity(this, LoginActivity.class);

    }
}
