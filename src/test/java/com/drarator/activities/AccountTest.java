/*
 * Drives the registration, login, settings, profile and logout screens against the stub server,
 * checking toasts, started intents, the app's current user and the local database. Each test
 * registers a fresh username built from System.nanoTime, because the server and its users stay
 * alive across tests. Activities are opened through open, which records their controllers so
 * tearDown can shut them down, and waits on network results go through Backend.waitFor. Two small
 * nested subclasses exercise the shared fragment and activity base classes for the loading dialog
 * and the title bar.
 */
package com.drarator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarator.Backend;
import com.drarator.DApplication;
import com.drarator.R;
import com.drarator.event.DataEvent;
import com.drarator.fragment.BaseFragment;
import com.drarator.model.UserModel;
import com.drarator.net.GetUserInfoEngine;
import com.easemob.EMCallBack;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The account screens, run from the launcher against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Filled by open, so every activity a test opens is paused, stopped and destroyed afterwards,
     * in the order it was opened.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private Object received;

    /**
     * EventBus finds this handler by its name. It is registered only while the settings test
     * fetches user info, and it keeps the data of the last event.
     */
    public void onEvent(DataEvent event) {
        received = event.data;
    }

    @Before
    public void setUp() throws Exception {
        // Called before each test so the proxy properties point at the shared server even if
        // another test class changed them.
        Backend.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> cls) {
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views and click handlers exist.
        ActivityController<T> controller = Robolectric.buildActivity(cls).setup();
        controllers.add(controller);
        return controller.get();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Fills the register form, sends it and returns the toast. */
    private String register(String username) throws Exception {
        // Cleared first so the wait below ends on this registration's toast and not on one left by
        // an earlier step.
        ShadowToast.reset();
        RegisterActivity activity = open(RegisterActivity.class);
        // Values pair by index with the field ids below: username, password, name, age, first
        // contact name, first contact phone and address.
        String[] values = {username, "pw", "王芳", "66", "张三", "13800000000", "幸福路1号"};
        int[] ids = {R.id.et_username, R.id.et_password, R.id.et_name, R.id.et_age, R.id.et_contact_name,
                R.id.et_contact_phone, R.id.et_address};
        for (int i = 0; i < ids.length; i++) {
            type(activity, ids[i], values[i]);
        }
        // The handler is called directly with no view, as the form button would call it.
        activity.register(null);
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in from the launcher screen and returns it. */
    private LoginActivity logIn(String username, String password) throws Exception {
        ShadowToast.reset();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_username, username);
        type(login, R.id.et_password, password);
        ((CheckBox) login.findViewById(R.id.cb_remember)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        // A successful login finishes the screen and a failed one shows a toast; either ends the
        // wait, and the caller checks which.
        Backend.waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    @Test
    public void registerCreatesAUserOnce() throws Exception {
        // Each call yields a new name, so the first registration succeeds and only the second,
        // with the same name, gets the duplicate-name message.
        String username = "reg" + System.nanoTime();
        assertEquals("注册成功", register(username));
        assertEquals("注册失败:用户名已存在", register(username));
    }

    @Test
    public void logInChecksTheFieldsThenEntersTheMainPage() throws Exception {
        String username = "login" + System.nanoTime();
        register(username);
        // An empty username and then an empty password are rejected before any request is sent, so
        // these toasts are read without waiting.
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_username, username);
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // logIn opens a fresh login screen, and the wrong password gets the server's
        // password-error message.
        logIn(username, "bad");
        assertEquals("登录失败:密码错误", ShadowToast.getTextOfLatestToast());

        login = logIn(username, "pw");
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("王芳", DApplication.user.getName());
        // After login the local users table holds exactly two rows, item_groups and
        // item_new_friends in name order, and no row for the user who logged in.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(login.getDatabasePath("drarator.db").getPath(), null, 0);
        Cursor cursor = db.rawQuery("SELECT username FROM users ORDER BY username", null);
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("item_groups", cursor.getString(0));
        cursor.moveToNext();
        assertEquals("item_new_friends", cursor.getString(0));
        db.close();

        // Because the remember box was checked, a new login screen comes up with both fields
        // already filled.
        LoginActivity again = open(LoginActivity.class);
        assertEquals(username, ((TextView) again.findViewById(R.id.et_username)).getText().toString());
        assertEquals("pw", ((TextView) again.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void settingsOpenPerfectInfoWhichSavesToTheServer() throws Exception {
        String username = "info" + System.nanoTime();
        register(username);
        logIn(username, "pw");
        MainActivity main = open(MainActivity.class);
        // The right title button on the main screen opens settings. Each next screen is opened by
        // hand, since Robolectric only records the started intent.
        main.findViewById(R.id.title_tv_right).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SettingsActivity settings = open(SettingsActivity.class);
        settings.perfectInfo(null);
        assertEquals(PerfectInfoActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The profile form is prefilled from the logged-in user that the server returned.
        PerfectInfoActivity info = open(PerfectInfoActivity.class);
        assertEquals("王芳", ((TextView) info.findViewById(R.id.et_name)).getText().toString());
        assertEquals("13800000000", ((TextView) info.findViewById(R.id.et_contact_phone)).getText().toString());
        // A seven-digit number fails the local phone check, so the save sends nothing and the form
        // stays open.
        type(info, R.id.et_contact_phone, "1380000");
        info.save(null);
        assertEquals("第一联系人电话格式不正确", ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_contact_phone, "13900000000");
        type(info, R.id.et_second_name, "李四");
        type(info, R.id.et_second_phone, "18600000000");
        type(info, R.id.et_age, "67");
        info.save(null);
        // A valid save finishes the form once the server answers, and the app's user then holds
        // the new age.
        Backend.waitFor(info::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(67, DApplication.user.getAge());

        // The profile is fetched again from the server to show that the saved phones reached it
        // and were not only stored locally.
        EventBus.getDefault().register(this);
        GetUserInfoEngine engine = new GetUserInfoEngine("info");
        engine.setParams(username);
        engine.sendRequest();
        Backend.waitFor(() -> received != null);
        EventBus.getDefault().unregister(this);
        assertEquals("18600000000", ((UserModel) received).getSecondPhone());
        assertEquals("13900000000", ((UserModel) received).getFirstPhone());

        // Logout starts the login screen with a cleared task and drops both the current user and
        // the stored password.
        settings.logout(null);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(DApplication.user);
        assertNull(DApplication.getInstance().getPassword());
    }

    @Test
    public void chatLogoutCallsBackAndForgetsThePassword() {
        // The assertions follow the call with no wait, so here the callback must have run before
        // logout returns.
        DApplication.getInstance().setPassword("pw");
        boolean[] called = {false};
        DApplication.getInstance().logout(false, new EMCallBack() {
            public void onSuccess() {
                called[0] = true;
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        assertTrue(called[0]);
        assertNull(DApplication.getInstance().getPassword());
    }

    /**
     * Records the order in which the base fragment calls its two init hooks, and shows the base
     * class's loading dialog.
     */
    public static class TestFragment extends BaseFragment {
        String ran = "";

        protected int getContentView() {
            return R.layout.activity_main;
        }

        protected void initView(View view) {
            ran += "view ";
        }

        protected void initData(Bundle savedInstanceState) {
            ran += "data";
            showLoading("加载中");
        }

        void hide() {
            cancelLoading();
        }
    }

    @Test
    public void aFragmentShowsItsLayoutAndItsLoadingDialog() {
        FragmentActivity activity = open(FragmentActivity.class);
        TestFragment fragment = new TestFragment();
        // commitNow runs the fragment lifecycle at once, so its view and its dialog exist when the
        // asserts run.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(fragment.getView().findViewById(R.id.title_tv_content).isShown());
        assertEquals("view data", fragment.ran);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("加载中", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        fragment.hide();
        assertFalse(dialog.isShowing());
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
    }

    @Test
    public void phoneNumbersAndEmptyValuesFollowTheFormRules() {
        // Accepted: eleven digits starting with 159. Rejected: the prefix 154, ten digits, the
        // prefix 128, and a trailing letter.
        assertTrue(BaseActivity.isMobileNO("15912345678"));
        for (String bad : new String[]{"15412345678", "1381234567", "12812345678", "1381234567a"}) {
            assertFalse(bad, BaseActivity.isMobileNO(bad));
        }
        // A name of " NULL " shows empty, a blank contact name is shown unchanged, the +86 prefix
        // is stripped from the phone, and the unset age and address show empty.
        UserModel user = new UserModel();
        user.setName(" NULL ");
        user.setFirstContact("  ");
        user.setFirstPhone("+8613800000000");
        DApplication.user = user;
        PerfectInfoActivity info = open(PerfectInfoActivity.class);
        String[] shown = {"", "", "  ", "13800000000", ""};
        int[] ids = {R.id.et_name, R.id.et_age, R.id.et_contact_name, R.id.et_contact_phone, R.id.et_address};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) info.findViewById(ids[i])).getText().toString());
        }
    }

    /**
     * Calls initTitle with false, a left text, a title and no right text; the test below expects
     * this form to hide the back image and show the left text.
     */
    public static class TitleActivity extends BaseActivity {
        protected int getContentView() {
            return R.layout.activity_main;
        }

        protected void initView() {
        }

        protected void initData() {
            initTitle(false, "取消", "标题", null);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theTitleBarHasItsThreeForms() {
        // Each row holds the activity class, the expected visibility of the back image and the
        // expected visibility of the left text.
        Object[][] forms = {{SettingsActivity.class, View.VISIBLE, View.GONE}, {TitleActivity.class, View.GONE, View.VISIBLE},
                {LoginActivity.class, View.GONE, View.GONE}};
        for (Object[] form : forms) {
            Activity activity = open((Class<? extends Activity>) form[0]);
            View back = activity.findViewById(R.id.title_img_left);
            TextView left = activity.findViewById(R.id.title_tv_left);
            assertEquals(form[1], back.getVisibility());
            assertEquals(form[2], left.getVisibility());
            // The right title text is INVISIBLE in all three forms, so it keeps its space in the
            // layout.
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.title_tv_right).getVisibility());
            if (left.isShown()) {
                assertEquals("取消", left.getText().toString());
            }
            (back.isShown() ? back : left).performClick();
            assertEquals(form[0] != LoginActivity.class, activity.isFinishing());
        }
    }
}
