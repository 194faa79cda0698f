// Stand-in for the chat SDK's chat manager. The sign-in and chat service can't be had: login and
// logout succeed at once and no conversation is kept. downloadFile does a real HTTP download.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(String username, String password, EMCallBack callback) {
        callback.onSuccess();
    }

    public void logout(EMCallBack callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void loadAllConversations() {
    }

    /**
     * Downloads remoteUrl to localUrl with the given request headers on a worker thread,
     * reporting progress 0 to 100, then success, or the error.
     */
    public void downloadFile(final String remoteUrl, final String localUrl, final Map<String, String> headers,
                             final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    int status = connection.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        callback.onError(status, "HTTP " + status);
                        return;
                    }
                    long total = connection.getContentLengthLong();
                    File file = new File(localUrl);
                    file.getParentFile().mkdirs();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int progress = 0;
                    callback.onProgress(0, null);
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0 && done * 100 / total > progress) {
                            progress = (int) (done * 100 / total);
                            callback.onProgress(progress, null);
                        }
                    }
                    out.close();
                    in.close();
                    if (progress < 100) {
                        callback.onProgress(100, null);
                    }
                    callback.onSuccess();
                } catch (IOException e) {
                    callback.onError(-1, e.toString());
                }
            }
        }).start();
    }
}
