/*
 * Handles the thirteen dependent-alarm broadcasts by playing a ring file for a short time.
 * onReceive maps each action to one of three ring slots. playRingMp3 then looks up the file path
 * stored in ConfigCache under ALARM_RING_ plus the slot number, starts PlayerService with that
 * path, and schedules a stop ten seconds later on the receiver's Handler. Nothing plays if
 * DApplication.cacheDir is null or the file at the stored path does not exist.
 */
package com.drarator.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.drarator.DApplication;
import com.drarator.utils.ConfigCache;

import java.io.File;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Actions 1 and 2 use ring slot 1, actions 3 to 6 use slot 2, and actions 7 to 13 use slot 3.
     */
    public static final String ACTION_DEPENDENT_ALARM1 = "ACTION_DEPENDENT_ALARM1";
    public static final String ACTION_DEPENDENT_ALARM2 = "ACTION_DEPENDENT_ALARM2";
    public static final String ACTION_DEPENDENT_ALARM3 = "ACTION_DEPENDENT_ALARM3";
    public static final String ACTION_DEPENDENT_ALARM4 = "ACTION_DEPENDENT_ALARM4";
    public static final String ACTION_DEPENDENT_ALARM5 = "ACTION_DEPENDENT_ALARM5";
    public static final String ACTION_DEPENDENT_ALARM6 = "ACTION_DEPENDENT_ALARM6";
    public static final String ACTION_DEPENDENT_ALARM7 = "ACTION_DEPENDENT_ALARM7";
    public static final String ACTION_DEPENDENT_ALARM8 = "ACTION_DEPENDENT_ALARM8";
    public static final String ACTION_DEPENDENT_ALARM9 = "ACTION_DEPENDENT_ALARM9";
    public static final String ACTION_DEPENDENT_ALARM10 = "ACTION_DEPENDENT_ALARM10";
    public static final String ACTION_DEPENDENT_ALARM11 = "ACTION_DEPENDENT_ALARM11";
    public static final String ACTION_DEPENDENT_ALARM12 = "ACTION_DEPENDENT_ALARM12";
    public static final String ACTION_DEPENDENT_ALARM13 = "ACTION_DEPENDENT_ALARM13";

    /**
     * The no-argument Handler is bound to the looper of the thread that creates the receiver, so
     * the delayed stop runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the last scheduled stop, so a new playback on this receiver can cancel it before
     * queueing its own.
     */
    private Runnable runnable;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Any action not listed below is logged and otherwise ignored.
        Log.e(intent.getAction(), "闹钟响了");
        if (intent.getAction().equals(ACTION_DEPENDENT_ALARM1)) {
            playRingMp3(context, 1);
        } else if (intent.getAction().equals(ACTION_DEPENDENT_ALARM2)) {
            playRingMp3(context, 1);
        } else if (intent.getAction().equals(ACTION_DEPENDENT_ALARM3)) {
            playRingMp3(context, 2);
        } else if (intent.getAction().equals(ACTION_DEPENDENT_ALARM4)) {
            playRingMp3(context, 2);
        } else if (intent.getAction().equals(ACTION_DEPENDENT_ALARM5)) {
            playRingMp3(context, 2);
        } else if (intent.getAction().equals(ACTION_DEPENDENT_ALARM6)) {
            playRingMp3(context, 2);
        } else if (intent.getAction().equals(ACTION_DEPENDENT_ALARM7)) {
            playRingMp3(context, 3);
        } else if (intent.getAction().equals(ACTION_DEPENDENT_ALARM8)) {
            playRingMp3(context, 3);
        } else if (intent.getAction().equals(ACTION_DEPENDENT_ALARM9)) {
            playRingMp3(context, 3);
        } else if (intent.getAction().equals(ACTION_DEPENDENT_ALARM10)) {
            playRingMp3(context, 3);
        } else if (intent.getAction().equals(ACTION_DEPENDENT_ALARM11)) {
            playRingMp3(context, 3);
        } else if (intent.getAction().equals(ACTION_DEPENDENT_ALARM12)) {
            playRingMp3(context, 3);
        } else if (intent.getAction().equals(ACTION_DEPENDENT_ALARM13)) {
            playRingMp3(context, 3);
        }
    }

    private void playRingMp3(final Context context, int alarmType) {
        if (DApplication.cacheDir != null) {
            // For example, slot 3 reads the key ALARM_RING_3, and the stored path is used as
            // given.
            File musicFile = new File(ConfigCache.readConfig(context,
                    "ALARM_RING_" + alarmType, ""));
            if (musicFile.exists()) {
                // The service is addressed by action name, and setPackage limits resolution to
                // this app's own package.
                final Intent intentPlayer = new Intent("com.drarator.service.PlayerService");
                intentPlayer.setPackage(context.getPackageName());
                intentPlayer.putExtra("MUSIC_PATH", musicFile.getAbsolutePath());
                context.startService(intentPlayer);
                if (mHandler != null) {
                    if (runnable != null) {
                        // Cancelling the pending stop first means only the latest playback's stop
                        // stays queued on this receiver.
                        mHandler.removeCallbacks(runnable);
                    }
                    // stop playback after ten seconds
                    mHandler.postDelayed(runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Stops the service using the same intent that started it.
                            context.stopService(intentPlayer);
                        }
                    }, 10000);
                }
            }
        }
    }
}
