/*
 * The type constants also serve as indexes into labelResIds and into RubbishScanner's group array,
 * which is sized from labelResIds, so the two must stay in step.
 */
package unnamed;

import com.wonderdev.loxo.R;

/** The junk types a scan looks for; labelResIds is indexed by type. */
public final class RubbishTypes {
    public static final int CACHE = 0, TEMP = 1, LOG = 2, THUMBNAIL = 3, EMPTY_FOLDER = 4, APK = 5;

    public static final int[] labelResIds = {R.string.rubbish_cache, R.string.rubbish_temp,
            R.string.rubbish_log, R.string.rubbish_thumbnail, R.string.rubbish_empty_folder,
            R.string.rubbish_apk};
}
