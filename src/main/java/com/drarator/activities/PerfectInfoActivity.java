/*
 * Lets the user fill in their name, age, two contacts and an address, prefilled from the cached
 * user in DApplication.user. The base activity's getContentView, initView and initData hooks
 * supply the layout, find the seven EditText fields and then fill them. save validates the trimmed
 * input in a fixed order, stops at the first failing field with a toast, and sends an
 * UpdateUserEngine request tagged with getRequestTag(). onEventMainThread picks up the reply with
 * that tag. Only on success does it copy the submitted values into the cached user and close the
 * page.
 */
package com.drarator.activities;

import android.view.View;
import android.widget.EditText;

import com.drarator.DApplication;
import com.drarator.R;
import com.drarator.event.DataEvent;
import com.drarator.net.UpdateUserEngine;

/**
 * 完善信息页面
 */
public class PerfectInfoActivity extends BaseActivity {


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
     * 第二联系人姓名
     */
    private EditText etSecondName;
    /**
     * 第二联系人电话
     */
    private EditText etSecondPhone;
    /**
     * 家庭住址
     */
    private EditText etAddress;

    /**
     * Trimmed values captured by save and read again in onEventMainThread. A success reply copies
     * whatever these hold at that moment into the cached user.
     */
    private String name;
    private String age;
    private String contactName;
    private String contactPhone;
    private String secondName;
    private String secondPhone;
    private String address;


    @Override
    protected int getContentView() {
        return R.layout.activity_perfect_info;
    }

    @Override
    protected void initView() {


        etName = (EditText) findViewById(R.id.et_name);
        etAge = (EditText) findViewById(R.id.et_age);
        etContactName = (EditText) findViewById(R.id.et_contact_name);
        etContactPhone = (EditText) findViewById(R.id.et_contact_phone);
        etSecondName = (EditText) findViewById(R.id.et_second_name);
        etSecondPhone = (EditText) findViewById(R.id.et_second_phone);
        etAddress = (EditText) findViewById(R.id.et_address);


    }

    @Override
    protected void initData() {

        initTitle(true, "完善信息", null);

        bindData();
    }

    private void bindData() {

        // Missing values show as empty fields, and that includes the literal text "null" as judged
        // by isEmpty.
        etName.setText(isEmpty(DApplication.user.getName()) ? "" : DApplication.user.getName());
        // Age shows only when positive, so a stored 0 leaves the field blank.
        etAge.setText(DApplication.user.getAge() > 0 ? "" + DApplication.user.getAge() : "");

        etContactName.setText(isEmpty(DApplication.user.getFirstContact()) ? "" : DApplication.user.getFirstContact());
        // Every "+86" occurrence is removed from stored phone numbers before display. save sends
        // the field text as typed, so the prefix is not restored unless the user types it.
        etContactPhone.setText(isEmpty(DApplication.user.getFirstPhone()) ? "" : DApplication.user.getFirstPhone().replace("+86", ""));

        etSecondName.setText(isEmpty(DApplication.user.getSecondContact()) ? "" : DApplication.user.getSecondContact());
        etSecondPhone.setText(isEmpty(DApplication.user.getSecondPhone()) ? "" : DApplication.user.getSecondPhone().replace("+86", ""));

        etAddress.setText(isEmpty(DApplication.user.getAddress()) ? "" : DApplication.user.getAddress());

    }

    public void save(View v) {

        name = etName.getText().toString().trim();
        age = etAge.getText().toString().trim();

        contactName = etContactName.getText().toString().trim();
        contactPhone = etContactPhone.getText().toString().trim();

        secondName = etSecondName.getText().toString().trim();
        secondPhone = etSecondPhone.getText().toString().trim();

        address = etAddress.getText().toString().trim();

        // Each check returns right after its toast, so only the first problem in field order is
        // reported.
        if (name.length() < 1) {
            showToast("请填写姓名");
            return;
        }

        if (age.length() < 1) {
            showToast("请填写年龄");
            return;
        }

        // Parsing proves only that age is a whole number within int range. For example "25"
        // passes, while "25.5" and "abc" fail; "-3" also passes. The parsed value is discarded
        // here and the text is parsed again on success.
        try {
            Integer.parseInt(age);
        } catch (NumberFormatException e) {
            showToast("年龄格式不正确");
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

        if (!isMobileNO(contactPhone)) {
            showToast("第一联系人电话格式不正确");
            return;
        }


        // The second contact goes through the same three checks as the first, so both contacts are
        // required.
        if (secondName.length() < 1) {
            showToast("请输入第二联系人姓名");
            return;
        }

        if (secondPhone.length() < 1) {
            showToast("请输入第二联系人电话");
            return;
        }

        if (!isMobileNO(secondPhone)) {
            showToast("第二联系人电话格式不正确");
            return;
        }


        if (address.length() < 1) {
            showToast("请填写家庭住址");
            return;
        }

        // The tag ties the reply event to this activity. The loading indicator shown after sending
        // is cleared in onEventMainThread.
        UpdateUserEngine engine = new UpdateUserEngine(getRequestTag());
        engine.setParams(name, age, contactName, contactPhone, secondName, secondPhone, address);
        engine.sendRequest();

        showLoading("保存中...");

    }

    @Override
    public void onEventMainThread(DataEvent event) {

        // Events for other requests are ignored. Any event with this tag clears the loading
        // indicator, including types the switch does not handle.
        if (event.tag.equals(getRequestTag())) {

            cancelLoading();

            switch (event.type) {
                case UPDATE_USER_SUCCESS:
                    DApplication.user.setName(name);
                    // This is the same text that already passed Integer.parseInt in save.
                    DApplication.user.setAge(Integer.parseInt(age));
                    DApplication.user.setFirstContact(contactName);
                    DApplication.user.setFirstPhone(contactPhone);
                    DApplication.user.setSecondContact(secondName);
                    DApplication.user.setSecondPhone(secondPhone);
                    DApplication.user.setAddress(address);

                    showToast("保存成功");

                    finish();

                    break;
                case UPDATE_USER_FAILURE:
                    showToast("保存失败:" + event.data);
                    break;
            }

        }

    }

    /**
     * 是否空字符串、null或"null"
     *
     * @param s 字符串
     */
    private boolean isEmpty(String s) {
        // Case and surrounding spaces are ignored for the "null" test, so " NULL " counts as
        // empty. A string of only spaces does not count as empty, because only its length is
        // tested.
        if (s == null || s.length() < 1 || s.trim().toLowerCase().equals("null"))
            return true;
        return false;
    }


}
