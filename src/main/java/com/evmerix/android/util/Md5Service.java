/*
 * Runs in the background to hash a downloaded issue file and record the result. It looks up the
 * issue by product id, computes the MD5 of the file at PATHNAME, and stores the hash with
 * Library.updateIssueNextMd5. Along with the hash it passes a callback that starts UnzipService.
 * IntentService handles intents one at a time on its worker thread.
 */
package com.evmerix.android.util;

import android.app.IntentService;
import android.content.Intent;

import com.evmerix.android.api.download.downloader.Digester;
import com.evmerix.android.database.Query;
import com.evmerix.android.database.library.Library;

import fj.Try;
import fj.data.Option;
import fj.function.Try1;

import io.realm.Realm;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

public class Md5Service extends IntentService {

    public Md5Service() {
        super("Md5");
    }

    /**
     * Opens the file at the given path and digests it. A thrown exception is caught by Try.f in
     * onHandleIntent and becomes a failure value, so no hash is stored.
     */
    private Try1<String,String,Exception> doMd5 = fn -> {
        final BufferedInputStream buf = new BufferedInputStream(new FileInputStream(fn));
        return Digester.md5(buf);
    };

    @Override
    protected void onHandleIntent(Intent intent) {
        final String issueProductId = intent.getStringExtra("ISSUE_PRODUCT_ID");
        final String filename = intent.getStringExtra("FILENAME");
        final String pathName = intent.getStringExtra("PATHNAME");
        // try-with-resources closes the Realm once the lookup and update finish, including when
        // they throw.
        try (Realm realm = Realm.getInstance(this)) {
            // Each step runs only if the one before it succeeded. If the issue is not found or
            // hashing fails, nothing is written and no unzip starts.
            Query.getIssueByProductId(realm, issueProductId).foreachDoEffect(ni ->
                    Try.f(doMd5).f(pathName).foreachDoEffect(s ->
                            Library.updateIssueNextMd5(realm, issueProductId, s, Option.some(() ->
                                    startUnzipIntent(issueProductId, pathName))))
            );
        }
    }

    /**
     * Forwards the product id and the hashed file's path to UnzipService. The path is stored under
     * the FILENAME key.
     */
    void startUnzipIntent(String issueProductId, String filename) {
        final Intent intent = new Intent(this, UnzipService.class);
        intent.putExtra("ISSUE_PRODUCT_ID", issueProductId);
        intent.putExtra("FILENAME", filename);
        startService(intent);
    }
}
