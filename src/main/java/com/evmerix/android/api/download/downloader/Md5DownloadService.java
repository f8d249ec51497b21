package com.evmerix.android.api.download.downloader;

import android.app.IntentService;
import android.content.Intent;

import com.evmerix.android.api.download.downloader.events.DownloadComplete;
import com.evmerix.android.app.OomphApplication;

import fj.Unit;
import fj.function.Try3;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

public class Md5DownloadService extends IntentService {

    /**
     * A constructor is required, and must call the super <code>IntentService(String)</code>
     * constructor with a name for the worker thread.
     */
    public Md5DownloadService() {
        super("DownloadMd5");
    }

    private Try3<Long, String, ApprovedDownload, Unit, Exception>
        doMd5 = (id, fileName, ad) -> {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(fileName));
            String dlMD5 = Digester.md5(buf);
            if (dlMD5.equals(ad.md5)) {
                startUnzipIntent(id, fileName);
            } else {
                // Checksum mismatch: signal the download as failed
                downloadComplete(id, false);
            }
            return Unit.unit();
        };

    /**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        long id = intent.getLongExtra("DOWNLOAD_ID", 0);
        String fileName = intent.getStringExtra("DOWNLOAD_FILENAME");
        DownloadStore.lookup.f(getApplicationContext(), id).foreachDoEffect(p -> {
            try {
                doMd5.f(id, fileName, p._2());
            } catch (Exception e) {
                e.printStackTrace();
                downloadComplete(id, false);
            }
        });
    }

    void downloadComplete(long downloadId, boolean completeState) {
        OomphApplication app = (OomphApplication) getApplication();
        app.getBus().post(new DownloadComplete(downloadId, completeState));
    }

    void startUnzipIntent(Long dlId, String filename) {
        Intent intent = new Intent(this, UnzipDownloadService.class);
        intent.putExtra("DOWNLOAD_ID", dlId);
        intent.putExtra("DOWNLOAD_FILENAME", filename);
        startService(intent);
    }
}
