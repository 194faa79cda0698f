/*
 * Registration form: initView binds seven text fields, and register checks them in form order,
 * then sends a RegisterEngine request tagged with this screen's request tag. onEventMainThread
 * picks out the DataEvent with the same tag, ends the loading state, and either closes the screen
 * on success or shows the failure message. Events with any other tag are ignored, so another
 * screen's result never closes this one.
 */
package com.drarator.activities;

import android.view.View;
import android.widget.EditText;

import com.drarator.R;
import com.drarator.event.DataEvent;
import com.drarator.net.RegisterEngine;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {

    private EditText etUserName;
    private EditText etPassword;
    /**
     * 姓名
     */
    private EditText etName;
    /**
     * 年龄
     */
    private EditText etAge;
    /**
     * 联系人姓名
     */
    private EditText etContactName;
    /**
     * 联系人电话
     */
    private EditText etContactPhone;
    /**
     * 家庭住址
     */
    private EditText etAddress;

    @Override
    protected int getContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        etUserName = (EditText) findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);
        etName = (EditText) findViewById(R.id.et_name);
        etAge = (EditText) findViewById(R.id.et_age);
        etContactName = (EditText) findViewById(R.id.et_contact_name);
        etContactPhone = (EditText) findViewById(R.id.et_contact_phone);
        etAddress = (EditText) findViewById(R.id.et_address);
    }

    @Override
    protected void initData() {
        initTitle(true, "注册", null);
    }

    /**
     * 按表单顺序检查, 遇到第一个空白或格式不对的字段就提示并停止
     */
    public void register(View v) {
        // Every field but the password is trimmed, so whitespace-only input counts as blank; a
        // password of spaces passes its check and is sent as typed.
        String userName = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString();
        String name = etName.getText().toString().trim();
        String age = etAge.getText().toString().trim();
        String contactName = etContactName.getText().toString().trim();
        String contactPhone = etContactPhone.getText().toString().trim();
        String address = etAddress.getText().toString().trim();

        if (userName.length() < 1) {
            showToast("请输入用户名");
            return;
        }

        if (password.length() < 1) {
            showToast("请输入密码");
            return;
        }

        if (name.length() < 1) {
            showToast("请填写姓名");
            return;
        }

        if (age.length() < 1) {
            showToast("请填写年龄");
            return;
        }

        if (contactName.length() < 1) {
            showToast("请输入第一联系人姓名");
            return;
        }

        if (contactPhone.length() < 1) {
            showToast("请输入第一联系人电话");
            return;
        }

        // Runs after the emptiness check, so a blank phone gets the 请输入 prompt rather than the
        // format message.
        if (!isMobileNO(contactPhone)) {
            showToast("第一联系人电话格式不正确");
            return;
        }

        if (address.length() < 1) {
            showToast("请填写家庭住址");
            return;
        }

        // Tagging with getRequestTag ties the reply to this screen; onEventMainThread compares
        // against the same tag.
        RegisterEngine engine = new RegisterEngine(getRequestTag());
        engine.setParams(userName, password, name, age, contactName, contactPhone, address);
        engine.sendRequest();

        // The loading dialog appears once the request is sent and is dismissed by cancelLoading
        // when a matching event arrives, whatever its type.
        showLoading("注册中...");
    }

    @Override
    public void onEventMainThread(DataEvent event) {
        if (event.tag.equals(getRequestTag())) {
            cancelLoading();
            switch (event.type) {
                case REGISTER_SUCCESS:
                    showToast("注册成功");
                    finish();
                    break;
                case REGISTER_FAILURE:
                    showToast("注册失败:" + event.data);
                    break;
                default:
                    break;
            }
        }
    }
}
