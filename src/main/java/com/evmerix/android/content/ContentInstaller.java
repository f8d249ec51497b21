/*
 * Unpacks a downloaded zip into the issue's next-content directory, replacing any earlier copy
 * there.
 */
package com.evmerix.android.content;

import android.content.Context;

import com.evmerix.android.api.content.Issue;
import com.evmerix.android.api.content.IssueHelper;
import com.evmerix.android.util.Unzipper;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class ContentInstaller {
  /**
   * Uses the same layout as ContentStore.contentDirForIssueOrigin, but keyed by the next md5:
   * content/<md5> for downloads, content/sideloaded/<md5> otherwise.
   */
  private static File nextContentDir(Context c, Issue i) {
    return IssueHelper.originDownload(i)
        ? new File(ContentHelper.contentDir(c), i.getNextMd5())
        : new File(ContentHelper.contentDir(c) + "/sideloaded/" + i.getNextMd5());
  }

  public static void installNextContent(Context context, Issue issue, File contentZip) throws IOException {
    File issueContentDir = nextContentDir(context, issue);
    if (issueContentDir.exists()) {
      FileUtils.deleteDirectory(issueContentDir);
    }
    // If mkdirs fails, nothing is unzipped and no exception is raised.
    if (issueContentDir.mkdirs()) {
      Unzipper.unzip(contentZip, issueContentDir);
    }
  }
}
