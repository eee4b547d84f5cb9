/*
 * Lazily loaded singleton holding key-value pairs read from "ts_crc.prop" through
 * FileVersionUtil.openStream. A failure to open or parse is swallowed, leaving properties empty or
 * partly filled. reset builds a fresh instance so the file is read again.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class CrcProperties {
    private static CrcProperties instance;
    public final Properties properties = new Properties();

    private CrcProperties(Context appCtx) {
        InputStream is = null;
        try {
            is = FileVersionUtil.openStream(appCtx, "ts_crc.prop");
            this.properties.load(is);
        } catch (Exception e) {

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
        }
    }

    public static CrcProperties getInstance(Context appCtx) {
        if (instance == null) {
            synchronized (CrcProperties.class) {
                if (instance == null) {
                    // Only the first call's context is used, converted to the application context.
                    instance = new CrcProperties(appCtx.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void reset(Context appCtx) {
        synchronized (CrcProperties.class) {
            // Replaces the instance unconditionally; anyone still holding the old instance keeps
            // the old properties.
            instance = new CrcProperties(appCtx.getApplicationContext());
        }
    }
}
