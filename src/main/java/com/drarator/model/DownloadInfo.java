/*
 * Mutable state of one download. The URL and target directory are fixed at construction, while
 * status and progress are volatile because the download thread writes them and other threads read
 * them. Status stays null until DownloadService first updates it.
 */
package com.drarator.model;

import com.drarator.service.DownloadService;

/**
 * 下载任务
 */
public class DownloadInfo {
    private final String url;
    private final String fileDir;
    private volatile DownloadService.Status status;
    /** 进度 0-100 */
    private volatile int progress;

    public DownloadInfo(String url, String fileDir) {
        this.url = url;
        this.fileDir = fileDir;
    }

    public String getUrl() {
        return url;
    }

    public String getFileDir() {
        return fileDir;
    }

    public DownloadService.Status getStatus() {
        return status;
    }

    public void setStatus(DownloadService.Status status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
