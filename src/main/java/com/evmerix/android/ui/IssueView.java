/*
 * Holds the views of one issue card plus the state of that card's download progress poll.
 * ItemActions.progressBar fills progressExecutor, dlProgressPoll and downloadId and registers the
 * holder on the application's Otto bus. onDownloadEnd stops that poll and unregisters the holder,
 * both for a DownloadEnded event and when the card is rebound to another download.
 */
package com.evmerix.android.ui;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmerix.android.R;
import com.evmerix.android.api.download.downloader.events.DownloadEnded;
import com.evmerix.android.app.OomphApplication;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class IssueView {
    public static class IssueViewHolder extends RecyclerView.ViewHolder {
        CardView issue;
        TextView issue_title;
        TextView issue_subtitle;
        ImageView issue_cover;
        Button issue_button;
        Button issue_content_update_button;

        ProgressBar progress_bar;
        /**
         * A non-null executor means this holder has a poll running; ItemActions checks this to
         * decide whether to start a new one.
         */
        ScheduledExecutorService progressExecutor;
        ScheduledFuture<?> dlProgressPoll;
        /**
         * Set together with progressExecutor and compared against the id of each incoming
         * DownloadEnded event.
         */
        Long downloadId;
        ProgressBar progressLoaderItemMain;
        /**
         * Used to get onto the UI thread and to reach the application bus.
         */
        Activity activity;

        public IssueViewHolder(View itemView, Activity activity) {
            super(itemView);
            issue = itemView.findViewById(R.id.issue);
            issue_title = itemView.findViewById(R.id.issue_title);
            issue_subtitle = itemView.findViewById(R.id.issue_subtitle);
            issue_cover = itemView.findViewById(R.id.issue_cover);
            issue_button = itemView.findViewById(R.id.issue_button);
            issue_content_update_button = itemView.findViewById(R.id.issue_content_update_button);
            progress_bar = itemView.findViewById(R.id.issue_progress);
            progressLoaderItemMain = itemView.findViewById(R.id.progressLoaderItemMain);

            this.activity = activity;
        }

        @Subscribe
        public void onDownloadEnd(DownloadEnded downloadEnded) {
            // Every registered holder receives every DownloadEnded event, so events for other
            // downloads are ignored here.
            if (downloadId.equals(downloadEnded.getDownloadId())) {
                // Teardown runs on the UI thread, the same thread on which binds read and reset
                // these fields.
                activity.runOnUiThread(() -> {
                    progressExecutor.shutdownNow();
                    // Nulling the executor lets the next progress bind start a fresh poll instead
                    // of only resetting the bar.
                    progressExecutor = null;
                    dlProgressPoll.cancel(true);
                    dlProgressPoll = null;

                    OomphApplication application = (OomphApplication) activity.getApplicationContext();
                    Bus bus = application.getBus();
                    // Stops further events reaching this holder; the next progress bind registers
                    // it again.
                    bus.unregister(this);
                });
            }
        }
    }
}
