/*
 * Supplies the account SDK with an app id, the account types and extra settings.
 */
package unnamed;

import android.os.Bundle;

/** What the account SDK asks of the app. */
public interface AccountConfigProvider {
    String getAppId();

    int[] getAccountTypes();

    Bundle getExtras();
}
