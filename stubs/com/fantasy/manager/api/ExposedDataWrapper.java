// Stand-in for the consent SDK's description of one feature: its id, title and the data modules it uses.
package com.fantasy.manager.api;

import java.util.ArrayList;

public class ExposedDataWrapper {
    private final String featureId;
    private String title;
    private final ArrayList<GdprModule> modules = new ArrayList<>();

    public ExposedDataWrapper(String featureId, String title) {
        this.featureId = featureId;
        this.title = title;
    }

    public String getFeatureId() {
        return featureId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<GdprModule> getModuleList() {
        return modules;
    }
}
