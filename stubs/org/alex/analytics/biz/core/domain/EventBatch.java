// Stand-in for the Alex analytics SDK's event batch: holds no events, so there is never an upload.
package org.alex.analytics.biz.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EventBatch implements Parcelable {
    public List<AppEvent> loadEvents(String source, String category) {
        return new ArrayList<>();
    }

    public String getCategory() {
        return "";
    }

    public int checkUpload(List<AppEvent> events, long elapsed, int retryCount, String source) {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
