/*
 * An immutable holder that pairs a download id with a function. Given a ProgressBar and a
 * scheduler, the function schedules updates on the executor and returns the ScheduledFuture, which
 * the caller can use to cancel them.
 */
package com.evmerix.android.content;

import android.widget.ProgressBar;

import fj.F2;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class ContentDownloadProgress {

    private F2<ProgressBar, ScheduledExecutorService, ScheduledFuture<?>> progress;
    private Long                                                          downloadId;

    public ContentDownloadProgress(F2<ProgressBar, ScheduledExecutorService, ScheduledFuture<?>> p, Long did) {
        progress   = p;
        downloadId = did;
    }

    public F2<ProgressBar, ScheduledExecutorService, ScheduledFuture<?>> getProgress() {
        return progress;
    }

    public Long getDownloadId() {
        return downloadId;
    }

}
