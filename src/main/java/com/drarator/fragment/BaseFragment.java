/*
 * Base for the app's fragments. onViewCreated calls the subclass hooks in a fixed order: the
 * layout from getContentView is inflated, initView gets the inflated view, then initData runs.
 * Each instance is registered on the EventBus from onCreate to onDestroy, and subclasses override
 * the onEventMainThread handlers they need. getRequestTag gives each instance its own Volley tag,
 * so onDestroy can cancel that fragment's pending requests. showLoading and cancelLoading share a
 * single lazily built dialog and always post to the UI thread.
 */
package com.drarator.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drarator.R;
import com.drarator.event.ChatMsgEvent;
import com.drarator.event.DataEvent;
import com.drarator.event.DownloadEvent;
import com.drarator.net.volley.NetSystem;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {
    /**
     * volley 请求的tag
     */
    private String mTag;
    // 提示框
    private Dialog mDialog;
    private TextView tvContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens here and unregistration happens in onDestroy. Events posted between
        // those two calls reach the onEventMainThread overrides.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Because the parent is null, the layout params of the layout's root view are not applied.
        return inflater.inflate(getContentView(), null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs first, so views are already bound when initData fills them with data.
        initView(view);
        initData(savedInstanceState);
    }

    /**
     * 获取Fragment显示内容
     *
     * @return 传入fragment的布局文件
     */
    protected abstract int getContentView();

    /**
     * 视图初始化
     *
     * @param view fragment inflate之后的view
     */
    protected abstract void initView(View view);

    /**
     * 数据初始化
     *
     * @param savedInstanceState 保存的信息
     */
    protected abstract void initData(Bundle savedInstanceState);

    // EventBus 事件
    public void onEventMainThread(DataEvent event) {

    }

    // EventBus 事件
    public void onEventMainThread(ChatMsgEvent event) {

    }

    // EventBus 事件
    public void onEventMainThread(DownloadEvent event) {

    }

    /**
     * 提示框
     *
     * @param msg 提示的内容
     */
    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 获取请求的tag
     *
     * @return 请求的tag
     */
    protected String getRequestTag() {
        if (mTag == null) {
            // The tag is built lazily once and then stays stable. Class name plus hashCode keeps
            // two instances of the same fragment class apart, for example "…HomeFragment_12345".
            mTag = getClass().getName() + "_" + hashCode();
        }
        return mTag;
    }

    /**
     * 显示提示信息框
     *
     * @param msg msg
     */
    protected void showLoading(final String msg) {
        // Posting to the UI thread lets network callbacks call this method. getActivity() must be
        // non-null, so the fragment has to be attached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog and its text view are built on the first call only. Later calls
                // replace the text and show the same dialog again.
                if (mDialog == null || tvContent == null) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_loading, null);
                    tvContent = (TextView) view.findViewById(R.id.tv_content);
                    mDialog = new Dialog(getActivity(), R.style.dialog_transparent);
                    mDialog.setContentView(view);
                }
                tvContent.setText(msg);
                mDialog.show();
            }
        });
    }

    /**
     * 取消提示框
     */
    protected void cancelLoading() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed only when it exists and is showing, so calling this
                // without an earlier showLoading does nothing.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);// 取消注册 EventBus
        // This cancels the requests that subclasses sent with getRequestTag(), so their callbacks
        // do not run for a destroyed fragment.
        NetSystem.cancelRequestsByTag(getRequestTag());// 取消请求
        if (mDialog != null) {
            mDialog.dismiss();// 关闭提示框
        }
        super.onDestroy();
    }
}
