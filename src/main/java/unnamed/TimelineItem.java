/*
 * Base timeline row: a time label and a sort key, with view type 0 unless overridden.
 */
package unnamed;

public abstract class TimelineItem {
    protected String timeLabel = "";
    public int sortKey = -1;

    public final String getTimeLabel() {
        return timeLabel;
    }

    public int getViewType() {
        return 0;
    }
}
