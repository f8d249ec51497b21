// The device's DownloadManager for runs and tests under Robolectric: Robolectric's shadow, plus
// what that shadow leaves out of its cursor (the local file name, isAfterLast).
package device;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

@Implements(DownloadManager.class)
public class DeviceDownloadManager extends ShadowDownloadManager {

    @Override
    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        return new CursorWrapper(super.query(query)) {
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
