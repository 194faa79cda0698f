/*
 * Launch check: starts the Backend stub, resolves the app's launcher activity by package, builds
 * it with Robolectric, then prints and asserts what the first screen shows. It then expects
 * startup to have created all eight music directories from AppConstants and to have installed the
 * CrashHandler singleton as the default uncaught-exception handler.
 */
package com.drarator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.drarator.utils.AppConstants;
import com.drarator.utils.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The app's start: run alone (see README) it prints the first screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void startsOnTheLauncherScreen() throws Exception {
        Backend.start();
        // setPackage limits resolution to this app, so the launcher activity is found through the
        // manifest, not by a fixed class name.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), launcher).setup().get();
        TextView title = activity.findViewById(R.id.title_tv_content);
        EditText userName = activity.findViewById(R.id.et_username);
        EditText password = activity.findViewById(R.id.et_password);
        System.out.println("stub server on port " + Backend.server.port() + ", first screen " + name
                + ":\n  title: " + title.getText() + "\n  field: " + userName.getHint()
                + "\n  field: " + password.getHint() + "\n  button: " + ((TextView) activity.findViewById(R.id.tv_login)).getText());
        // The launcher screen must be the login page, titled 登录.
        assertEquals("登录", title.getText().toString());

        for (String dir : new String[]{AppConstants.DIR_MUSIC_HBBZ, AppConstants.DIR_MUSIC_HMX,
                AppConstants.DIR_MUSIC_JING_DIAN, AppConstants.DIR_MUSIC_KUN_JU, AppConstants.DIR_MUSIC_JING_JU,
                AppConstants.DIR_MUSIC_TING_SHU, AppConstants.DIR_MUSIC_YU_JU, AppConstants.DIR_MUSIC_YUE_JU}) {
            assertTrue(dir, new File(dir).isDirectory());
        }
        // assertSame checks for the exact singleton, not just any installed handler.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
    }
}
