/*
 * Binds one ListItem to an IssueViewHolder: it loads the cover with Picasso, sets the title and
 * subtitle, sets up the main button and an optional content-update button, and wires up long-press
 * selection. Each item action supplies an Either that the actions function interprets. A Left
 * effect becomes the click handler of the given views, and a Right ContentDownloadProgress shows a
 * progress bar polled on a scheduler owned by the holder. Holders are recycled, so apply first
 * resets the spinner, the update button and the progress bar so that state from an earlier item
 * does not carry over.
 */
package com.evmerix.android.ui;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.evmerix.android.R;
import com.evmerix.android.api.download.downloader.events.DownloadEnded;
import com.evmerix.android.app.OomphApplication;
import com.evmerix.android.content.ContentDownloadProgress;
import com.evmerix.android.content.ContentHelper;
import com.squareup.otto.Bus;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import fj.F3;
import fj.data.Either;
import fj.data.List;
import fj.function.Effect0;
import fj.function.Effect1;

import java.util.concurrent.Executors;

public class ItemActions {
    // Left: bind the effect as click listener of the views; right: show download progress
    private static F3<Context, List<View>, IssueView.IssueViewHolder, Effect1<Either<Effect0, ContentDownloadProgress>>> actions =
            (c, vs, h) -> {
                // Curried: given the context, the views and the holder, this returns the effect
                // that an action applies its Either to.
                return e -> {
                    if (e.isLeft()) {
                        vs.foreachDoEffect(v -> v.setOnClickListener((v2) ->
                                e.left().value().f()));
                    } else if (e.isRight()) {
                        progressBar(c, h, e.right().value());
                    }
                };
            };

    public static void apply(
            Context c,
            IssueView.IssueViewHolder holder,
            ListItem listItem,
            Effect1<ListItem> startActionMode,
            boolean active) {
        // The spinner shows while the cover loads and is hidden in both Picasso callbacks, so a
        // failed load that falls back to the placeholder cover does not leave it spinning.
        holder.progressLoaderItemMain.setVisibility(View.VISIBLE);
        holder.issue_cover.setVisibility(View.VISIBLE);
        Picasso.with(c)
                .load(Uri.parse(listItem.getThumbNail()))
                .error(R.drawable.oomph_placeholder_cover)
                .into(holder.issue_cover, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.progressLoaderItemMain.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        holder.progressLoaderItemMain.setVisibility(View.GONE);
                    }
                });

        setTextForTextView(holder.issue_title, listItem.getTitle());
        setTextForTextView(holder.issue_subtitle, listItem.getSubtitle());
        // Hidden by default; the update button reappears only for an item with an updated-content
        // action, and the progress bar only when an action delivers a Right.
        holder.issue_content_update_button.setVisibility(View.GONE);
        holder.progress_bar.setVisibility(View.GONE);

        // The activated state marks the card as selected in the adapter's selection map.
        holder.issue.setActivated(active);

        holder.issue_button.setText(listItem.getAction().getButtonText());
        // The card and its button share one click effect, so tapping either one runs the same
        // action.
        listItem.getAction().apply(
                actions.f(
                        c,
                        List.list(holder.issue_button,
                                holder.issue
                        ),
                        holder)
        );

        // When this yields nothing, the update button stays hidden from the reset above.
        listItem
                .getUpdatedContentAction()
                .foreachDoEffect(contentAction -> {
                    holder.issue_content_update_button.setVisibility(View.VISIBLE);
                    holder.issue_content_update_button
                            .setText(contentAction.getButtonText());

                    contentAction.apply(
                            actions.f(
                                    c,
                                    List.list(holder.issue_content_update_button),
                                    holder)
                    );
                });

        // Long press is enabled only when content exists for the item's directory; otherwise a
        // null listener replaces any listener left over from a recycled binding.
        holder.issue.setOnLongClickListener(
                getOnLongClickListener(c, holder, listItem, startActionMode));
    }

    @Nullable
    private static View.OnLongClickListener getOnLongClickListener(Context c, IssueView.IssueViewHolder holder, ListItem listItem, Effect1<ListItem> startActionMode) {
        return ContentHelper.contentItemExistsForDir(c, listItem.getcontentDir()) ?
                onLongClickListener(holder, listItem, startActionMode) : null;
    }

    @NonNull
    private static View.OnLongClickListener onLongClickListener(IssueView.IssueViewHolder holder, ListItem listItem, Effect1<ListItem> startActionMode) {
        // The card is marked activated at once rather than on the next bind, and returning true
        // consumes the press.
        return view -> {
            startActionMode.f(listItem);
            holder.issue.setActivated(true);
            return true;
        };
    }

    private static void setTextForTextView(TextView tv, String str) {
        // An empty string hides the view so that the card's layout collapses around it.
        if (str.isEmpty()) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(str);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first progress bind for a holder registers it on the bus and starts a single-thread
     * scheduler for the poll. Later binds for the same download only reset the bar; a bind to
     * another download first ends the old poll. onDownloadEnd undoes both for the matching
     * download id.
     */
    private static void progressBar(Context context, IssueView.IssueViewHolder holder, ContentDownloadProgress progress) {
        if (holder.progressExecutor != null && !holder.downloadId.equals(progress.getDownloadId())) {
            holder.onDownloadEnd(new DownloadEnded(holder.downloadId));
        }
        if (holder.progressExecutor == null) {
            OomphApplication application = (OomphApplication) context.getApplicationContext();
            Bus bus = application.getBus();
            bus.register(holder);

            // A single-thread scheduler runs the poll; the progress function returns its
            // ScheduledFuture, which is kept so onDownloadEnd can cancel it.
            holder.progressExecutor = Executors.newSingleThreadScheduledExecutor();
            holder.dlProgressPoll = progress
                    .getProgress()
                    .f(holder.progress_bar, holder.progressExecutor);
            holder.downloadId = progress.getDownloadId();
        }

        // Every bind resets the bar to zero and shows it, whether or not a new poll was started;
        // the poll then advances it.
        holder.progress_bar.setProgress(0);
        holder.progress_bar.setVisibility(View.VISIBLE);
    }
}
