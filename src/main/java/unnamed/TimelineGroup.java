/*
 * Timeline group of files under one time label. It holds the folder title and path used to open
 * that folder, plus a recommended flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class TimelineGroup extends TimelineItem {
    public String title = "", path = "";
    public int index = 0;
    public boolean recommended = false;
    public List<FileItem2> files = new ArrayList<FileItem2>();

    public TimelineGroup() {
        super();
    }

    public final void setTimeLabel(String label) {
        this.timeLabel = label;
    }
}
