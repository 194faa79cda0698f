/*
 * Runs downloads that intents start or pause. A static URL-keyed map keeps one DownloadInfo per
 * URL across service instances, and a single-thread executor runs the downloads one after another.
 * update sets status and progress together and posts a DownloadEvent. A PAUSE only changes the
 * status, and the running download notices it between buffer reads and stops.
 */
package com.drarator.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.drarator.event.DownloadEvent;
import com.drarator.model.DownloadInfo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载服务: 排队的下载逐个进行, 每次状态变化都以 DownloadEvent 发出
 */
public class DownloadService extends Service {

    /**
     * 下载状态
     */
    public enum Status {
        WAIT, DOWNING, PAUSE, FINISH, ERROR
    }

    /**
     * URL -> 下载任务
     */
    private static final Map<String, DownloadInfo> sDownloaderHashMap = new ConcurrentHashMap<>();
    /**
     * 一次只下载一个
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    /**
     * Returns the live map, so callers see status and progress as they change.
     */
    public static Map<String, DownloadInfo> getDownloaderHashMap() {
        return sDownloaderHashMap;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String url = intent.getStringExtra("DOWNLOAD_URL");
            Status state = (Status) intent.getSerializableExtra("DOWNLOAD_STATE");
            DownloadInfo info = sDownloaderHashMap.get(url);
            // An existing entry is reused, so a second WAIT for a URL queues another run; if the
            // first is still downloading, the new WAIT status makes it stop, and the queued run
            // restarts from zero.
            if (state == Status.WAIT) {
                if (info == null) {
                    info = new DownloadInfo(url, intent.getStringExtra("DOWNLOAD_DIR"));
                    sDownloaderHashMap.put(url, info);
                }
                final DownloadInfo waiting = info;
                update(info, Status.WAIT, info.getProgress());
                sExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        download(waiting);
                    }
                });
            } else if (state == Status.PAUSE && info != null) {
                update(info, Status.PAUSE, info.getProgress());
            }
        }
        // START_NOT_STICKY: the service is not restarted after being killed.
        return START_NOT_STICKY;
    }

    /**
     * 下载到 fileDir 下, 文件名取 URL 的最后一段; 暂停后停止, 再次开始时重新下载
     */
    private static void download(DownloadInfo info) {
        // If a PAUSE arrived while this task sat in the queue, the status is no longer WAIT and
        // the task ends without a request; checking and setting under the same class lock that
        // update holds keeps a pause from landing between the two steps.
        synchronized (DownloadService.class) {
            if (info.getStatus() != Status.WAIT) {
                return;
            }
            update(info, Status.DOWNING, 0);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // Content length is -1 when the server sends none; then no progress is posted until
            // FINISH sets 100.
            long total = connection.getContentLengthLong();
            File dir = new File(info.getFileDir());
            dir.mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(new File(dir, Uri.parse(info.getUrl()).getLastPathSegment()));
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    // A pause or a newer WAIT ends the loop here; the partial file stays, and the
                    // finally block closes both streams.
                    if (info.getStatus() != Status.DOWNING) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // Posts only when the whole percent rises: with total 50000, the first 8192
                    // bytes give 8192*100/50000 = 16, and the next event comes once 16 is passed.
                    if (total > 0 && done * 100 / total > info.getProgress()) {
                        // 只改进度, 不覆盖此间的暂停
                        info.setProgress((int) (done * 100 / total));
                        EventBus.getDefault().post(new DownloadEvent(info));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            update(info, Status.FINISH, 100);
        } catch (IOException e) {
            // An error keeps the last progress, so listeners see the percent that was reached.
            update(info, Status.ERROR, info.getProgress());
        }
    }

    private static synchronized void update(DownloadInfo info, Status status, int progress) {
        info.setStatus(status);
        info.setProgress(progress);
        EventBus.getDefault().post(new DownloadEvent(info));
    }
}
