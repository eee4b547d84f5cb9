// Stand-in for the consent SDK's data module: its id, descriptions, data items and whether it is authorized.
package com.fantasy.manager.api;

import java.util.ArrayList;

public class GdprModule {
    public static class ModuleData {
        public String id;
        public String desc;
    }

    private final String moduleId;
    private ArrayList<String> moduleDesc = new ArrayList<>();
    private final ArrayList<ModuleData> dataList = new ArrayList<>();
    public boolean authorized;

    public GdprModule(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public ArrayList<String> getModuleDesc() {
        return moduleDesc;
    }

    public void setModuleDesc(ArrayList<String> desc) {
        moduleDesc = desc;
    }

    public ArrayList<ModuleData> getDataList() {
        return dataList;
    }

    public boolean isAuthorized() {
        return authorized;
    }
}
