/*
 * Home screen: inflates activity_main, sets the title 首页 with a 设置 label on the right, and opens
 * SettingsActivity when the right side is clicked; initView has nothing to bind.
 */
package com.drarator.activities;

import android.view.View;

import com.drarator.R;
import com.drarator.utils.ActivityUtils;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        initTitle(false, "首页", "设置");
    }

    /**
     * 设置
     */
    @Override
    protected void onClickRight(View view) {
        ActivityUtils.startActivity(this, SettingsActivity.class);
    }
}
