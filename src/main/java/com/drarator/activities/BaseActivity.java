/*
 * Base class for the app's activities. onCreate registers the activity with the greenrobot
 * EventBus, sets the layout from getContentView(), then calls initView() before initData(), so
 * subclasses can rely on their views existing when they load data. It provides empty
 * onEventMainThread handlers to override, a shared title-bar setup, a loading dialog built on
 * first use and a request tag for each instance. onDestroy unregisters, cancels requests carrying
 * that tag and dismisses the dialog.
 */
package com.drarator.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drarator.R;
import com.drarator.event.ChatMsgEvent;
import com.drarator.event.DataEvent;
import com.drarator.event.DownloadEvent;
import com.drarator.net.volley.NetSystem;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseActivity extends FragmentActivity {

    private String mTag;
    private Dialog mDialog;
    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(getContentView());
        initView();
        initData();
    }

    /**
     * 获取当前视图id
     */
    protected abstract int getContentView();

    /**
     * 初始化视图
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化标题
     *
     * @param haveLeft     是否有返回按钮
     * @param name_content 内容
     * @param name_right   右按钮名字
     */
    protected void initTitle(boolean haveLeft, String name_content,
                             String name_right) {
        // Passes left as null, so when haveLeft is false both left-side views end up hidden.
        initTitle(haveLeft, null, name_content, name_right);
    }

    /**
     * @param haveLeft     是否有返回按钮
     * @param left         左边有文字则要改写掉返回按钮
     * @param name_content 中间内容
     * @param name_right   右边文字
     */
    protected void initTitle(boolean haveLeft, String left,
                             String name_content, String name_right) {
        // haveLeft takes priority over left: the image button is used and the left text view is
        // hidden even if left text is given, and either view sends clicks to onClickLeft.
        if (haveLeft) {
            findViewById(R.id.title_img_left).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            onClickLeft(view);
                        }
                    });
            findViewById(R.id.title_tv_left).setVisibility(View.GONE);
        } else if (left != null) {
            findViewById(R.id.title_img_left).setVisibility(View.GONE);
            TextView tvLeft = ((TextView) findViewById(R.id.title_tv_left));
            tvLeft.setText(left);
            tvLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onClickLeft(view);
                }
            });
        } else {
            findViewById(R.id.title_tv_left).setVisibility(View.GONE);
            findViewById(R.id.title_img_left).setVisibility(View.GONE);
        }

        TextView tv_content = ((TextView) findViewById(R.id.title_tv_content));
        tv_content.setText(name_content);

        TextView tvRight = ((TextView) findViewById(R.id.title_tv_right));
        // A null or empty right label makes the view INVISIBLE rather than GONE, so it still takes
        // up its space in the title bar.
        if (name_right == null || name_right.length() < 1) {
            tvRight.setVisibility(View.INVISIBLE);
        } else {
            tvRight.setText(name_right);
            tvRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onClickRight(view);
                }
            });
        }
    }

    /**
     * EventBus finds these handlers by name and calls them on the main thread; the empty defaults
     * let subclasses override only the event types they need.
     */
    public void onEventMainThread(DataEvent event) {
    }

    public void onEventMainThread(ChatMsgEvent event) {
    }

    public void onEventMainThread(DownloadEvent event) {
    }

    protected void onClickLeft(View view) {
        finish();
    }

    protected void onClickRight(View view) {
    }

    /**
     * Passing 0,0 turns off the closing transition animation for every subclass.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    protected String getRequestTag() {
        // The tag is built once and cached, e.g. "com.drarator.activities.LoginActivity_" followed
        // by the decimal hash code. The same string tags outgoing requests and is compared with
        // incoming DataEvent tags, so it must stay the same for the life of the activity.
        if (mTag == null) {
            mTag = getClass().getName() + "_" + hashCode();
        }
        return mTag;
    }

    protected void showToast(String c) {
        Toast.makeText(this, c, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        NetSystem.cancelRequestsByTag(getRequestTag());
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 显示对话框
     *
     * @param str 对话框内容
     */
    protected void showLoading(final String str) {
        // Posted to the UI thread so it can be called from background callbacks; the dialog and
        // its text view are built once and reused, and later calls change only the text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog == null || tvContent == null) {
                    View mDialogView = LayoutInflater.from(BaseActivity.this)
                            .inflate(R.layout.dialog_loading, null);
                    tvContent = (TextView) mDialogView
                            .findViewById(R.id.tv_content);
                    mDialog = new Dialog(BaseActivity.this,
                            R.style.dialog_transparent);
                    mDialog.setContentView(mDialogView);
                }
                tvContent.setText(str);
                mDialog.show();
            }
        });
    }

    /**
     * 隐藏对话框
     */
    protected void cancelLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses only a dialog that is showing, so calling this when no dialog exists,
                // or calling it twice, does nothing.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }

    public static boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits that start with 13x, 18x, or 15 followed by any digit except
        // 4; e.g. 13812345678 matches, but 15412345678 and 1381234567 do not.
        Pattern p = Pattern
                .compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

}
