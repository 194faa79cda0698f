/*
 * Application subclass that, on start, sets up the crash handler, picks a cache directory,
 * initialises networking, creates the music folders and initialises the chat helper. It then
 * exposes itself, its context, the logged-in UserModel and the shared hxSDKHelper through static
 * fields. Username, password and logout calls are passed straight on to that helper.
 */
package com.drarator;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.drarator.model.UserModel;
import com.drarator.net.volley.NetSystem;
import com.drarator.utils.AppConstants;
import com.drarator.utils.CrashHandler;
import com.easemob.EMCallBack;

import java.io.File;

public class DApplication extends Application {
	public static Context applicationContext;
	private static DApplication instance;
	public static String cacheDir;
	public static UserModel user;

	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();

	@Override
	public void onCreate() {
		// The crash handler is set up right after the framework's onCreate, so the later start-up
		// steps run with it in place.
		super.onCreate();
		// 注册全局异常类
		CrashHandler.getInstance().init(getApplicationContext());
		initCacheDir();
		NetSystem.init(this);
		initMusicDir();
		// applicationContext and instance are assigned only after NetSystem.init and initMusicDir,
		// so those calls still see them as null; hxSDKHelper.onInit runs afterwards and gets the
		// set context.
		applicationContext = this;
		instance = this;

		hxSDKHelper.onInit(applicationContext);
	}

	private void initCacheDir() {
		// 获取SD卡缓存目录
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// When external storage is not mounted, cacheDir stays null without getCacheDir()
			// being tried; when it is mounted, the internal cache is the fallback for a null
			// external one.
			cacheDir = null;
		} else {
			File file = getExternalCacheDir();
			if (file != null) {
				cacheDir = file.getAbsolutePath();
			} else {
				file = getCacheDir();
				if (file != null) {
					cacheDir = file.getAbsolutePath();
				} else {
					cacheDir = null;
				}
			}
		}
	}

	/**
	 * 初始化音乐目录
	 */
	private void initMusicDir() {

		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "SD卡不可用", Toast.LENGTH_LONG).show();
		} else {
			// The results of mkdirs are ignored, so a folder that can't be created leaves no trace
			// here.
			File file = new File(AppConstants.DIR_MUSIC_HBBZ);
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(AppConstants.DIR_MUSIC_HMX);
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(AppConstants.DIR_MUSIC_JING_DIAN);
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(AppConstants.DIR_MUSIC_KUN_JU);
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(AppConstants.DIR_MUSIC_JING_JU);
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(AppConstants.DIR_MUSIC_TING_SHU);
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(AppConstants.DIR_MUSIC_YU_JU);
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(AppConstants.DIR_MUSIC_YUE_JU);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
	}

	public static DApplication getInstance() {
		return instance;
	}

	public String getUserName() {
		return hxSDKHelper.getHXId();
	}

	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}


	/**
	 * 退出登录
	 */
	public void logout(boolean isGCM,final EMCallBack emCallBack) {
		hxSDKHelper.logout(isGCM, emCallBack);
	}
}
