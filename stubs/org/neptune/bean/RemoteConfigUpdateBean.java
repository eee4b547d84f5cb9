// Stand-in for the Neptune SDK's list of updated remote-config modules.
package org.neptune.bean;

import java.util.List;

public class RemoteConfigUpdateBean {
    public List<ModuleBean> moduleBeanList;

    public static class ModuleBean {
        public String moduleName;
        public List<ConfigUpdateBean> configUpdateBeanList;
    }

    public static class ConfigUpdateBean {
        public String configName;
    }
}
