/*
 * Entry activity that, once storage permission is confirmed, makes sure the content directory
 * exists and then either opens LibraryActivity directly or, when launched with a data Uri, first
 * registers that file as a side-loaded issue. Permission results from the system are forwarded to
 * each registered PermissionHelper. For a newly added side-loaded issue, an Md5Service is started
 * from a Realm change listener given to Library.addIssue. Each path that reaches the library also
 * finishes this activity.
 */
package com.evmerix.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.evmerix.android.R;
import com.evmerix.android.api.content.Issue;
import com.evmerix.android.api.content.IssueOrigin;
import com.evmerix.android.content.ContentHelper;
import com.evmerix.android.database.Query;
import com.evmerix.android.database.library.Library;
import com.evmerix.android.util.Md5Service;
import com.evmerix.android.util.PermissionHelper;
import com.evmerix.android.util.PermissionType;

import fj.data.List;
import fj.data.Option;
import fj.function.Effect0;
import fj.function.Effect1;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class StartActivity extends AppCompatActivity {

    private ArrayList<PermissionHelper> mPermissionHelpers = new ArrayList<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every helper receives every result, whatever the request code.
        for (PermissionHelper p : mPermissionHelpers) {
            p.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // The callback runs only on confirmation, so directory creation and navigation wait for
        // the storage permission.
        PermissionHelper permissionHelper = PermissionHelper.permissionHelper(PermissionType.STORAGE, this,
                new PermissionHelper.PermissionAffirmativeCallback() {
                    @Override
                    public void onPermissionConfirmed() {
                        if (!ContentHelper.contentExists(StartActivity.this)) {
                            // The boolean returned by mkdirs is ignored.
                            ContentHelper.contentDir(StartActivity.this).mkdirs();
                        }
                        // if side loaded, show library after loading content, otherwise show it
                        Option<Uri> d = Option.fromNull(getIntent().getData());

                        // A launch without intent data goes straight to the library; with data,
                        // the Uri is treated as a side-loaded file.
                        if(d.isNone()){
                            showLibrary.f();
                        } else {
                            sideloadedContent.f(d.some());
                        }
                        }

                }
        );
        mPermissionHelpers.add(permissionHelper);
    }

    /**
     * Derives the product id by dropping the filename's extension and the name from the last
     * dot-separated part, e.g. "mag.issue7.zip" gives product id "mag.issue7" and name "issue7".
     */
    private Effect1<Uri> sideloadedContent = d -> {
        
            String pathName = d.getPath();
            String filename = d.getLastPathSegment();
            String productId = FilenameUtils.removeExtension(filename);
            Realm realm = null;

            try {
                realm = Realm.getInstance(StartActivity.this);

                // An issue already stored under this product id is left untouched and no checksum
                // service is started.
                if(Query.getIssueByProductId(realm, productId).isNone()) {
                    Issue ni = new Issue();
                    ni.setContentOrigin(IssueOrigin.SideLoad.toString());
                    ni.setProduct_id(productId);
                    ni.setName((List.list(productId.split("\\."))).last());
                    Library.addIssue(realm, ni, Option.some((RealmChangeListener) () -> startMd5Intent(productId, filename, pathName)));
                }
            } finally {
                // Runs even if the lookup or add throws, so the realm is closed and the library
                // still opens.
                if(realm != null)realm.close();
                this.showLibrary.f();
            }
    };

    /**
     * Passes product id, filename and path to Md5Service as string extras under fixed keys.
     */
    void startMd5Intent(String issueProductId, String filename, String pathName){
        Intent i = new Intent(StartActivity.this, Md5Service.class);
        i.putExtra("ISSUE_PRODUCT_ID", issueProductId);
        i.putExtra("FILENAME", filename);
        i.putExtra("PATHNAME", pathName);
        startService(i);
    }

    private Effect0 showLibrary = () -> {
            startActivity(new Intent(StartActivity.this, LibraryActivity.class));
            // Finishing removes this activity from the back stack, so Back from the library does
            // not return here.
            this.finish();
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_start, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action; other items go to the superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
