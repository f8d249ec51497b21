/*
 * Maps an issue's installed md5 and origin to its content directory path, and yields that path
 * only when the content is actually installed.
 */
package com.evmerix.android.content;

import android.content.Context;

import com.evmerix.android.api.content.Issue;
import com.evmerix.android.api.content.IssueHelper;

import fj.F;
import fj.F2;
import fj.data.Option;

import java.io.File;

public class ContentStore {
  // Installed content dir of the issue, only if it exists on disk
  public static F2<Context, Issue, Option<String>> startUrlForIssue = (ctx, issue) ->
      ContentStore.installedContentDir.f(ctx, issue).filter(u -> new File(u).exists())
          .map(u -> new File(u).toString());

  /**
   * An empty installed md5, as written by ContentHelper.deleteContentItem, means nothing is
   * installed.
   */
  public static F2<Context, Issue, Option<String>> installedContentDir = (ctx, i) ->
      i.getInstalledMd5().equalsIgnoreCase("")
          ? Option.none()
          : Option.some(ContentStore.contentDirForIssueOrigin.f(ctx, i));

  /**
   * Downloaded issues live in content/<md5>, others in content/sideloaded/<md5>, matching
   * ContentInstaller's layout.
   */
  public static F2<Context, Issue, String> contentDirForIssueOrigin = (ctx, i) ->
      IssueHelper.originDownload(i)
          ? new File(ContentHelper.contentDir(ctx), i.getInstalledMd5()).toString()
          : new File(ContentHelper.contentDir(ctx) + "/sideloaded/" + i.getInstalledMd5()).toString();

  /**
   * None maps to an empty string.
   */
  public static F<Option<String>, String> dirForContent = o ->
      o.isSome()
          ? o.some()
          : "";
}
