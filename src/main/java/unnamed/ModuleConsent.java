/*
 * A plain holder that pairs a module id with its data ids. addDataId appends without checking for
 * duplicates.
 */
package unnamed;

import java.util.ArrayList;

/** A consent module and the data ids of it that a grant or revoke concerns. */
public final class ModuleConsent {
    public String moduleId;
    public ArrayList<String> dataIds = new ArrayList<>();

    public void addDataId(String id) {
        dataIds.add(id);
    }
}
