/*
 * Timeline entry that carries a list of ads, labelled "SPONSORED", with view type 1.
 */
package unnamed;

import java.util.List;

public final class AdTimelineItem extends TimelineItem {
    public List<AdObject> ads;

    public AdTimelineItem() {
        super();
        timeLabel = "SPONSORED";
    }
    @Override
    public int getViewType() {
        return 1;
    }
}
