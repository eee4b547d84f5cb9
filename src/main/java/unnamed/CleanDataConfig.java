package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.fantasy.manager.api.ExposedDataWrapper;
import com.fantasy.manager.api.GdprModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Đăng ký và đọc mô tả dữ liệu cần thu thập cho tính năng clean
 */
public final class CleanDataConfig {
    /**
     * Chuỗi module mô tả mục đích tại sao cần thu thập dữ liệu user
     */
    public static String description = "";
    /**
     * Mảng dùng để ghi id dữ liệu cần thu thập
     */
    public static ArrayList<String> requiredIds = new ArrayList<>();
    /**
     * Chứa mô tả module data trả về
     */
    public static ArrayList<String> dataDescs = new ArrayList<>();

    /**
     * Ids are added only while the list is empty, so repeated calls don't duplicate them. The
     * module receives this same list object.
     */
    public static void requestPermissions(Context context) {
        // tạo module
        if (requiredIds.isEmpty()) {
            requiredIds.add("MD_14");
            requiredIds.add("MD_44");
        }
        ModuleConsent cleanConsentModule = new ModuleConsent();
        // set data vào module ('MD_14','MD_44')
        cleanConsentModule.dataIds = requiredIds;
        // set moduleID
        cleanConsentModule.moduleId = "FM_15";

        ArrayList<ModuleConsent> consentModules = new ArrayList<>();
        consentModules.add(cleanConsentModule);
        ConsentManager.registerModules(context, consentModules);
    }

    public static ArrayList<String> getDataDescriptions(Context context) {
        // The result is cached after the first non-empty load. An empty result is loaded again on
        // the next call.
        if (!dataDescs.isEmpty()) {
            return dataDescs;
        }
        String groupId = "g_notifyclean_c";
        String uiName = "notify_clean_feature";
        // Load data có module là notifyclean
        ExposedDataWrapper wrapper = ConsentLoader.loadExposedData(context, groupId, uiName);
        List<GdprModule> modules = wrapper.getModuleList();
        for (GdprModule module : modules) {
            // lấy data ra từ module
            ArrayList<GdprModule.ModuleData> moduleDataList = module.getDataList();
            // lấy moduleDesc đầu tiên làm mô tả chính
            try {
                // Each module overwrites description, so the last module's first entry wins. A
                // missing entry gives the fixed English text.
                description = (String) module.getModuleDesc().get(0);
            } catch (Exception e) {
                description = "In order to help you clean your phone's junk, release your phone's memory and boost your phone's speed, we need access your following data";
            }
            for (GdprModule.ModuleData moduleData : moduleDataList) {
                if (moduleData == null) {
                    continue;
                }
                // Items with an empty desc are skipped, so dataDescs can be shorter than the data
                // list.
                if (TextUtils.isEmpty(moduleData.desc)) {
                    continue;
                }
                // ghi data vào list
                dataDescs.add(moduleData.desc);
            }
        }
        return dataDescs;
    }
}
