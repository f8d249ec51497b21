// The device's DownloadManager for runs and tests under Robolectric: Robolectric's shadow, plus
// what that shadow leaves out (a new request is pending; a query's status filter; the cursor's
// local file name and isAfterLast).
package device;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

@Implements(DownloadManager.class)
public class DeviceDownloadManager extends ShadowDownloadManager {

    @Override
    @Implementation
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        ShadowRequest shadow = Shadow.extract(request);
        shadow.setStatus(DownloadManager.STATUS_PENDING);
        return id;
    }

    @Override
    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        Cursor cursor = super.query(query);
        Integer statusFlags = ReflectionHelpers.getField(query, "mStatusFlags");
        if (statusFlags != null) {
            List<DownloadManager.Request> requests = ReflectionHelpers.getField(cursor, "requests");
            requests.removeIf(r -> (((ShadowRequest) Shadow.extract(r)).getStatus() & statusFlags) == 0);
        }
        return new CursorWrapper(cursor) {
            @Override
            public String getString(int column) {
                return column == getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)
                        ? Uri.parse(super.getString(getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath()
                        : super.getString(column);
            }

            @Override
            public boolean isAfterLast() {
                return getPosition() >= getCount();
            }
        };
    }
}
