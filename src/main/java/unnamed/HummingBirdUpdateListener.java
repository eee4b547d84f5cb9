/*
 * When a downloaded file's name ends in ".bdl", asks HummingBird to check for an update with its
 * own context. Empty names and other extensions are ignored.
 */
package unnamed;

import android.text.TextUtils;

import com.hb.HummingBird;

public final class HummingBirdUpdateListener extends FileDownloadObserver.Adapter {

    @Override
    public final void onFileDownloaded(long timeStamp, String fileName) {
        if (!TextUtils.isEmpty(fileName) && fileName.endsWith(".bdl")) {
            HummingBird.get().checkUpdate(HummingBird.getContext(), true);
        }
    }
}
