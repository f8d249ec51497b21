/*
 * Removes an issue's installed content and resets its library record, and locates content under
 * the app's files directory. delete runs deleteContentItem to wipe the directory and clear the md5
 * fields, then drops sideloaded issues from the library; each library change posts ContentsUpdated
 * on the bus.
 */
package com.evmerix.android.content;

import android.content.Context;

import com.evmerix.android.api.content.IssueOrigin;
import com.evmerix.android.database.Query;
import com.evmerix.android.database.library.Library;
import com.evmerix.android.ui.ListItem;
import com.squareup.otto.Bus;

import fj.TryEffect;
import fj.data.Option;
import fj.function.Effect4;
import fj.function.TryEffect4;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class ContentHelper {
  public static Effect4<Context, Realm, ListItem, Bus> delete = (context, realm, li, b) -> {

    Query.getIssueByProductId(realm, li.getProductId()).foreachDoEffect(i -> {
      // TryEffect.f returns the IOException as a discarded value instead of throwing it, so the
      // sideload removal below still runs.
      TryEffect.f(ContentHelper.deleteContentItem).f(context, realm, li, b);
      if (i.getContentOrigin().equalsIgnoreCase(IssueOrigin.SideLoad.toString())) {
        Library.deleteIssue(realm, i, Option.<RealmChangeListener>some(() -> b.post(new ContentsUpdated())));
      }
    });
  };

  public static TryEffect4<Context, Realm, ListItem, Bus, IOException> deleteContentItem = (context, realm, li, b) -> {
    File fileToDelete = new File(li.getcontentDir());
    FileUtils.deleteDirectory(fileToDelete);
    // An empty installed md5 makes ContentStore.installedContentDir yield none, so the issue no
    // longer has a start URL.
    Library.updateIssueInstalledAndNextMd5(realm, li.getProductId(), "", "", Option.<RealmChangeListener>some(() -> b.post(new ContentsUpdated())));
  };

  public static File contentDir(Context context) {
    return new File(context.getFilesDir() + "/content");
  }

  public static Boolean contentExists(Context context) {
    return contentDir(context).exists();
  }

  public static Boolean contentItemExists(Context context, String md5) {
    // An empty md5 short-circuits to false without touching the disk.
    return !md5.isEmpty() && new File(contentDir(context), md5).exists();
  }

  public static Boolean contentItemExistsForDir(Context context, String dir) {
    return !dir.isEmpty() && new File(dir).exists();
  }
}
