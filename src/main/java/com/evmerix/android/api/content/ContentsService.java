package com.evmerix.android.api.content;

import android.content.Context;

import com.evmerix.android.api.ApiService;
import com.evmerix.android.api.OomphApi;
import com.evmerix.android.config.AppData;
import com.evmerix.android.content.ContentsUpdated;
import com.evmerix.android.database.Query;
import com.evmerix.android.database.library.Library;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import io.realm.Realm;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Service to call and get the contents from the api
 */
public class ContentsService extends ApiService {

    public ContentsService(OomphApi api, Bus bus, Context c) {
        super(api, bus, c);
    }

    /**
     * Opens a Realm for each event. If no AppData is stored, no request is made.
     */
    @Subscribe
    public void onContents(ContentsEvent contentsEvent) {
        try (Realm r = Realm.getInstance(c)) {
            Query.getAppData(r).foreachDoEffect(ad -> content(ad));
        }
    }

    /**
     * The request runs on the io scheduler and the result is handled on the main thread, through a
     * Realm opened there, as the event's one is closed by then. On failure the error is only
     * printed and no ContentsUpdated is posted.
     */
    private void content(AppData ad) {
        api
                .issues(AppData.toHashMap(ad))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        issues -> {
                            try (Realm r = Realm.getInstance(c)) {
                                Library.updateIssuesFromNewList(c, r, issues.getIssues());
                            }
                            bus.post(new ContentsUpdated());
                        },
                        Throwable::printStackTrace
                );
    }

}
