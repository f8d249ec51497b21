/*
 * Picks the action for an issue: view installed content, show installing, show download progress,
 * or offer a download. actionForState tries these in that order and hands the not-installed case
 * to downloading.
 */
package com.evmerix.android.content;

import android.content.Context;

import com.evmerix.android.api.content.Issue;
import com.evmerix.android.api.content.IssueHelper;
import com.evmerix.android.api.download.downloader.ApprovedDownload;
import com.evmerix.android.api.download.downloader.DownloadStore;
import com.evmerix.android.api.download.downloader.Downloader;
import com.evmerix.android.database.library.Library;
import com.evmerix.android.util.Prefs;
import com.squareup.otto.Bus;

import fj.F2;
import fj.P2;
import fj.data.Option;

import io.realm.Realm;

public class ContentState {
  private static F2<Context, Issue, Option<P2<Long, ApprovedDownload>>> getAd = (c, i) ->
      DownloadStore.downloadIdForProductId.f(c, i.getProduct_id(), Downloader.inProgress(c));

  /**
   * True when new content is expected (an update is needed or a next md5 is set) and a non-empty
   * preference is stored under the product id.
   */
  private static F2<Context, Issue, Boolean> installIsInProgress = (c, i) ->
      (Library.contentNeedsUpdating.f(c, i) || !i.getNextMd5().isEmpty())
          && !Prefs.readFromPrefs(c, i.getProduct_id()).isEmpty();

  public static ContentAction actionForState(Context context, Realm realm, Issue issue, Bus b) {
    Option<String> startUrlOpt = ContentStore.startUrlForIssue.f(context, issue);
    // A sideloaded issue without readable content is never downloaded, so it is shown as
    // installing.
    return startUrlOpt.isSome()
        ? ContentAction.view(context, startUrlOpt.some(), issue)
        : IssueHelper.originSideload(issue)
        ? ContentAction.installing()
        : downloading(context, realm, issue, b);
  }

  public static ContentAction downloading(Context context, Realm realm, Issue issue, Bus b) {
    Option<P2<Long, ApprovedDownload>> ad = getAd.f(context, issue);
    // An active download wins over an installing state, which wins over offering a download.
    return ad.isSome()
        ? ContentAction.downloading(context, ad.some()._1(), b)
        : installIsInProgress.f(context, issue)
        ? ContentAction.installing()
        : ContentAction.download(context, realm, issue, b, downloadOrUpdatingText(issue));
  }

  public static Option<ContentAction> updateContent(Context context, Realm realm, Issue issue, Bus bus) {
    return Library.contentNeedsUpdating.f(context, issue)
        ? Option.some(downloading(context, realm, issue, bus))
        : Option.none();
  }

  /**
   * For example, a paid, unpurchased issue shows Buy whatever its md5; a free issue with an empty
   * next md5 shows Download, otherwise Update.
   */
  private static String downloadOrUpdatingText(Issue i) {
    return !i.is_free() && !i.is_purchase()
        ? "Buy"
        : i.getNextMd5().isEmpty()
        ? "Download"
        : "Update";
  }
}
