/*
 * Handles a background intent that carries an archive file path and an issue product id. It opens
 * a Realm, looks up the matching issue and installs the archive's content. It then records the
 * issue's next MD5 as installed, and a change listener on that update posts a ContentsUpdated
 * event on the application bus.
 */
package com.evmerix.android.util;

import android.app.IntentService;
import android.content.Intent;

import com.evmerix.android.api.content.Issue;
import com.evmerix.android.app.OomphApplication;
import com.evmerix.android.content.ContentInstaller;
import com.evmerix.android.content.ContentsUpdated;
import com.evmerix.android.database.Query;
import com.evmerix.android.database.library.Library;

import fj.TryEffect;
import fj.data.Option;
import fj.function.TryEffect3;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.io.File;
import java.io.IOException;

public class UnzipService extends IntentService {

	/**
	 * The MD5 record is written only after installNextContent returns, so an IOException during
	 * install leaves the stored MD5 unchanged.
	 */
	private TryEffect3<Realm, Issue, String, IOException> unzipInstall = (realm, issue, filename) -> {
		ContentInstaller.installNextContent(this, issue, new File(filename));
		Library.updateIssueInstalledMd5(realm, issue.getProduct_id(), issue.getNextMd5(),
				Option.<RealmChangeListener>some(this::updatedContent));
	};

	public UnzipService() {
		super("Unzip");
	}

	@Override protected void onHandleIntent(Intent intent) {
		String filename = intent.getStringExtra("FILENAME");
		String issueProductId = intent.getStringExtra("ISSUE_PRODUCT_ID");

		// The Realm closes when this block ends, after lookup and install finish; if the lookup
		// finds no issue, nothing is installed.
		try(Realm realm = Realm.getInstance(this)) {
			// Install failures are captured by TryEffect instead of being thrown
			Query.getIssueByProductId(realm, issueProductId).foreachDoEffect(issue ->
				TryEffect.f(unzipInstall).f(realm, issue, filename));
		}
	}

	/**
	 * Runs as the change listener of the MD5 update; the cast requires the service to run inside
	 * an OomphApplication.
	 */
	final void updatedContent() {
		OomphApplication app = (OomphApplication) getApplication();
		app.getBus().post(new ContentsUpdated());
	}
}
