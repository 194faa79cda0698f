/*
 * Login screen that signs in to the app's own server first and then to the chat server. A tap on
 * the login view checks the fields, saves them to ConfigCache and sends a LoginEngine request
 * tagged with getRequestTag(). The matching DataEvent either stores the returned UserModel and
 * moves on to loginIM, or shows the failure. loginIM reuses the same credentials, loads groups and
 * conversations, seeds the placeholder contacts, and only then opens MainActivity and finishes.
 */
package com.drarator.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarator.Constant;
import com.drarator.DApplication;
import com.drarator.DemoHXSDKHelper;
import com.drarator.R;
import com.drarator.controller.HXSDKHelper;
import com.drarator.db.UserDao;
import com.drarator.domain.User;
import com.drarator.event.DataEvent;
import com.drarator.model.UserModel;
import com.drarator.net.LoginEngine;
import com.drarator.utils.ActivityUtils;
import com.drarator.utils.ConfigCache;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Filled on each login tap and read later by loginIM's callback, so the chat login uses
     * exactly the credentials that were sent to the app server.
     */
    private String userName;
    private String password;

    private TextView tvLogin;
    private EditText etUserName;
    private EditText etPassword;
    private CheckBox cbRemember;

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        tvLogin = (TextView) findViewById(R.id.tv_login);
        etUserName = (EditText) findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);
        cbRemember = (CheckBox) findViewById(R.id.cb_remember);
    }

    @Override
    protected void initData() {
        // With no back button and left null, both left-side views are hidden, the title shows 登录
        // and the right label is made invisible.
        initTitle(false, "登录", null);
        tvLogin.setOnClickListener(this);
        // 从配置文件加载用户名
        String un = ConfigCache.readConfig(this, "login_user_name", "");
        if (un != null && un.length() > 0) {
            etUserName.setText(un);
        }
        // 从配置文件加载密码
        String pwd = ConfigCache.readConfig(this, "login_password", "");
        // The remember box is ticked only when a stored password exists, matching the click
        // handler, which writes either the password or an empty string.
        if (pwd != null && pwd.length() > 0) {
            etPassword.setText(pwd);
            cbRemember.setChecked(true);
        } else {
            cbRemember.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_login:
                userName = etUserName.getText().toString().trim();
                password = etPassword.getText().toString();
                if (userName.equals("")) {
                    showToast("请输入用户名");
                    return;
                } else {
                    // The username is saved as soon as it is non-empty, even if the password check
                    // below then stops the login.
                    ConfigCache.writeConfig(this, "login_user_name", userName);
                }
                if (password.equals("")) {
                    showToast("请输入密码");
                    return;
                }
                // 将密码写入配置文件
                if (cbRemember.isChecked()) {
                    ConfigCache.writeConfig(this, "login_password", password);
                } else {
                    ConfigCache.writeConfig(this, "login_password", "");
                }
                // getRequestTag() ties the response to this activity: onEventMainThread ignores
                // DataEvents with other tags, and onDestroy cancels requests by the same tag.
                LoginEngine loginEngine = new LoginEngine(getRequestTag());
                loginEngine.setParams(userName, password);
                loginEngine.sendRequest();
                showLoading("正在登陆...");

                break;
            default:
                break;
        }

    }


    @Override
    public void onEventMainThread(DataEvent event) {
        if (event.tag.equals(getRequestTag())) {
            switch (event.type) {
                case LOGIN_SUCCESS:
                    // A success event with no data is treated as an error; on success,
                    // cancelLoading is followed at once by loginIM's own loading dialog.
                    if (event.data != null) {
                        DApplication.user = (UserModel) event.data;
                        cancelLoading();
                        loginIM();
                    } else {
                        cancelLoading();
                        showToast("登录返回数据异常");
                    }
                    break;
                case LOGIN_FAILURE:
                    cancelLoading();
                    showToast("登录失败:" + event.data);
                    break;

                default:
                    break;
            }
        }
    }

    public void reg(View view) {
        ActivityUtils.startActivity(this, RegisterActivity.class);
    }

    /**
     * 登陆环信服务器
     */
    private void loginIM() {
        // showLoading reuses the same dialog object, so only its text changes between the two
        // login steps.
        showLoading("正在登陆聊天服务器");
        EMChatManager.getInstance().login(userName, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                try {
                    // 登陆成功，保存用户名密码
                    DApplication.getInstance().setUserName(userName);
                    DApplication.getInstance().setPassword(password);
                    // 加载所有群组到内存
                    EMGroupManager.getInstance().loadAllGroups();
                    // 加载所有会话到内存
                    EMChatManager.getInstance().loadAllConversations();
                    // 初始化联系人列表
                    initializeContacts();
                } catch (Exception e) {
                    // On failure the stack trace is printed, and the dialog dismissal, chat logout
                    // and toast are posted to the UI thread. The return then skips starting
                    // MainActivity, so the user stays on this screen.
                    e.printStackTrace();
                    // 取好友或者群聊失败，不让进入主页面
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoading();
                            DemoHXSDKHelper.getInstance().logout(true, null);
                            Toast.makeText(getApplicationContext(),
                                    R.string.login_failure_failed, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
                    return;
                }
                ActivityUtils.startActivity(LoginActivity.this, MainActivity.class);
                finish();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                // cancelLoading already posts itself to the UI thread, so only the toast is
                // wrapped here.
                cancelLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "聊天服务器登陆失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 聊天相关初始化
     */
    private void initializeContacts() {
        // Only two placeholder entries are built, keyed by the Constant names that also serve as
        // their usernames. The helper they are stored in must be a DemoHXSDKHelper, or the cast
        // fails.
        Map<String, User> userlist = new HashMap<String, User>();
        // 添加user"申请与通知"
        User newFriends = new User();
        newFriends.setUsername(Constant.NEW_FRIENDS_USERNAME);
        String strChat = getResources().getString(
                R.string.Application_and_notify);
        newFriends.setNick(strChat);
        userlist.put(Constant.NEW_FRIENDS_USERNAME, newFriends);
        // 添加"群聊"
        User groupUser = new User();
        String strGroup = getResources().getString(R.string.group_chat);
        groupUser.setUsername(Constant.GROUP_USERNAME);
        groupUser.setNick(strGroup);
        groupUser.setHeader("");
        userlist.put(Constant.GROUP_USERNAME, groupUser);

        // 存入内存
        ((DemoHXSDKHelper) HXSDKHelper.getInstance())
                .setContactList(userlist);
        // 存入db
        UserDao dao = new UserDao(LoginActivity.this);
        // The database copy is built from the map's values, so the order of the two entries in
        // this list is not fixed.
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);
    }

}
