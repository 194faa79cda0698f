/*
 * Downloads the file of a chat file message passed in the "msgbody" extra and shows progress on a
 * bar. It then either opens the file or reports the failure, and the activity finishes itself in
 * both cases. Each download callback posts its UI work through runOnUiThread.
 */
package com.drarator.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.drarator.R;
import com.drarator.activities.BaseActivity;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends BaseActivity{

	private ProgressBar progressBar;
	private File file;

	@Override
	protected int getContentView() {
		return R.layout.activity_show_file;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		FileMessageBody messageBody = (FileMessageBody) getIntent().getParcelableExtra("msgbody");
		 // The download writes to this same local path. That is why success opens this file and an
		 // error deletes it.
		 file = new File(messageBody.getLocalUrl());
		 Map<String, String> maps = new HashMap<String, String>();
		 // A share secret is added to the map passed with the download only when the message has
		 // one; otherwise the map stays empty.
		 if (!TextUtils.isEmpty(messageBody.getSecret())) {
				maps.put("share-secret", messageBody.getSecret());
			}
			EMChatManager.getInstance().downloadFile(messageBody.getRemoteUrl(),
					messageBody.getLocalUrl(), maps, new EMCallBack() {

				@Override
				public void onSuccess() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							FileUtils.openFile(file, ShowNormalFileActivity.this);
							finish();
						
						}
					});
				}

				@Override
				public void onProgress(final int progress, String status) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressBar.setProgress(progress);
						}
					});
					
				}

				@Override
				public void onError(int error, String msg) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Removes whatever was written to the local path before the failure.
							// The error message is then appended to the failure string in the
							// toast.
							if (file != null && file.exists() && file.isFile())
								file.delete();
							Toast.makeText(ShowNormalFileActivity.this,
									getResources().getString(R.string.Failed_to_download_file) + msg,
									Toast.LENGTH_SHORT).show();
							finish();
						}
					});
				}
			});
	}
}
