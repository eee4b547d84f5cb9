/*
 * Adapter gives empty callbacks for file updates, remote-config updates and activation, so a
 * subclass overrides only the ones it needs.
 */
package unnamed;

import org.neptune.bean.ActivationBean;
import org.neptune.bean.RemoteConfigUpdateBean;

/** Observer of the remote-config SDK. */
public final class CloudConfigObserver {
    public static class Adapter {
        public void onFileUpdate(String fileName, String fileExt) {
        }

        public void onRemoteConfigUpdate(RemoteConfigUpdateBean bean) {
        }

        public void onActivateSuccess(ActivationBean bean) {
        }
    }
}
