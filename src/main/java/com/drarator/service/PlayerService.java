/*
 * Plays one audio path at a time: each start with MUSIC_PATH releases any current player, then
 * prepares and starts a new one synchronously, while a start without a path changes nothing. If
 * the source can't be opened, the error is logged and no player is kept. onDestroy stops and
 * releases whatever is playing.
 */
package com.drarator.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

/**
 * 播放服务: 播放 MUSIC_PATH, 新的路径替换正在播放的; 服务停止时停止播放
 */
public class PlayerService extends Service {
    private MediaPlayer mPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String path = intent == null ? null : intent.getStringExtra("MUSIC_PATH");
        if (path != null) {
            release();
            mPlayer = new MediaPlayer();
            try {
                mPlayer.setDataSource(path);
                mPlayer.prepare();
                mPlayer.start();
            } catch (IOException e) {
                Log.e("PlayerService", "无法播放 " + path, e);
                mPlayer.release();
                mPlayer = null;
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }
}
