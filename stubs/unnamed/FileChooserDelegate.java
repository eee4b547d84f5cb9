// Stand-in for the browser SDK's file chooser state of a web view (what a page's file input waits for).
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;

public final class FileChooserDelegate {
    public boolean waitingForResult;
    public String cameraFilePath;
    public Uri cameraImageUri;
    public Activity hostActivity;
    public ValueCallback<Uri> uploadCallback;
    public ValueCallback<Uri[]> uploadCallbackArray;
}
