/*
 * Accepts only non-null files that are neither hidden nor named with a leading dot.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class VisibleFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        return file != null && !file.isHidden() && !file.getName().startsWith(".");
    }

}
