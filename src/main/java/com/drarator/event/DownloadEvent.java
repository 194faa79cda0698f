/*
 * Wraps one DownloadInfo so that download progress can be posted on the EventBus.
 */
package com.drarator.event;

import com.drarator.model.DownloadInfo;

public class DownloadEvent {
    public DownloadInfo downloadInfo;

    public DownloadEvent(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }
}
