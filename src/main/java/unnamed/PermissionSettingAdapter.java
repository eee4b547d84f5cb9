/*
 * Binds a list of DataResult rows to consent switches and sends every flip through ConsentManager.
 * Type 0 and 1 rows use the adapter itself as listener and find their row through the position
 * stored in the switch's tag. Type 2 and 3 rows rebuild their child rows inside a LinearLayout on
 * every bind, and each child gets an anonymous listener that captures its module and data item.
 * Feature rows turn on only after a consent request is granted. Module and data-item child rows
 * flip at once and then grant or revoke.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fantasy.manager.api.ExposedDataWrapper;
import com.fantasy.manager.api.GdprModule;
import com.belvoto.transfer.widget.Switcher;
import com.wonderdev.loxo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings list of consent switches. Each DataResult's type is used as the view type: 0 and 1
 * are single feature switches, 2 is one module switch with a child row per data item, and 3 is a
 * list of per-module switches. Every switch handler here sets the switch state itself and returns
 * true.
 */
public final class PermissionSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Switcher.PreChangeListener {
    /**
     * Holds the caller's list by reference; a null list reports zero rows.
     */
    private final List<DataResult> items;

    public PermissionSettingAdapter(List itemList) {
        this.items = itemList;
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 1 share one layout and holder; only their binding and switch handling
        // differ.
        if (viewType == 0) {
            return new SettingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_permission_setting, parent, false));
        }
        if (viewType == 1) {
            return new SettingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_permission_setting, parent, false));
        }
        if (viewType == 2) {
            return new ExpandSettingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_permission_expand_setting, parent, false));
        }
        if (viewType == 3) {
            // Type 3 reuses the expand layout but with a holder that has no header-switch field.
            return new ExpandListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_permission_expand_setting, parent, false));
        }
        // View types outside 0 to 3 get no holder.
        return null;
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so the anonymous switch listeners below can capture the row and its data.
        final DataResult item = this.items.get(position);
        final ExposedDataWrapper data = item.data;
        if (item.type == 0) {
            final SettingViewHolder settingViewHolder = (SettingViewHolder) holder;
            settingViewHolder.titleView.setText(data.getTitle());
            settingViewHolder.switcher.setOn(ConsentManager.isFeatureEnabled(holder.itemView.getContext(), data.getFeatureId()));
            // The position stored at bind time is how onPreChange later finds this row's
            // DataResult.
            settingViewHolder.switcher.setTag(Integer.valueOf(position));
            settingViewHolder.switcher.setPreChangeListener(this);
        } else if (item.type == 1) {
            SettingViewHolder settingViewHolder2 = (SettingViewHolder) holder;
            settingViewHolder2.titleView.setText(data.getTitle());
            // Type 1 takes its state from the locker_search feature. The item's data only supplies the
            // title.
            settingViewHolder2.switcher.setOn(ConsentManager.isFeatureEnabled(settingViewHolder2.itemView.getContext(), "locker_search"));
            settingViewHolder2.switcher.setTag(Integer.valueOf(position));
            settingViewHolder2.switcher.setPreChangeListener(this);
        } else if (item.type == 2) {
            final ExpandSettingViewHolder expandSettingViewHolder = (ExpandSettingViewHolder) holder;
            final Context context = holder.itemView.getContext();
            expandSettingViewHolder.titleView.setText(data.getTitle());
            // A recycled holder still holds the child rows from its previous binding, so they are
            // removed first.
            expandSettingViewHolder.container.removeAllViews();
            ArrayList<GdprModule> moduleList = data.getModuleList();
            // With no module the method returns before the header switch is set, so the switch
            // keeps whatever state it had.
            if (moduleList == null || moduleList.size() <= 0) {
                return;
            }
            // Only the first module of a type 2 row is shown; any others are ignored.
            final GdprModule module = moduleList.get(0);
            if (module != null) {
                ArrayList<String> desc = module.getModuleDesc();
                if (desc == null || desc.size() <= 0) {
                    return;
                }
                final ArrayList<GdprModule.ModuleData> dataList = module.getDataList();
                if (dataList != null) {
                    // The header switch reflects authorization of the base data ids only, not the
                    // extra ones.
                    final boolean moduleAuthorized = ConsentManager.isModuleAuthorized(context, data.getModuleList().get(0).getModuleId(), ModuleConsentHelper.getBaseDataIds());
                    expandSettingViewHolder.switcher.setOn(moduleAuthorized);
                    expandSettingViewHolder.switcher.setPreChangeListener(new Switcher.PreChangeListener() {
                        @Override // com.belvoto.transfer.widget.Switcher.PreChangeListener
                        public final boolean onPreChange(View view, boolean isOn) {
                            // isOn is the state before the flip. Turning the header off forces it
                            // off and revokes every base and extra data id of the module in one
                            // request.
                            if (isOn) {
                                ((Switcher) view).setOn(false);
                                ArrayList<ModuleConsent> arrayList = new ArrayList<>();
                                ArrayList<String> features = ModuleConsentHelper.getBaseDataIds();
                                ArrayList<String> capability = ModuleConsentHelper.getExtraDataIds();
                                // The extra ids are appended to the base list so that a single
                                // ModuleConsent covers both sets.
                                features.addAll(capability);
                                ModuleConsent item2 = new ModuleConsent();
                                item2.moduleId = module.getModuleId();
                                item2.dataIds = features;
                                arrayList.add(item2);
                                ConsentManager.revokeModuleData(context, arrayList);
                                // Refresh the child switches after the whole module was revoked
                                for (int i = 0; i < expandSettingViewHolder.container.getChildCount(); i++) {
                                    View localView = expandSettingViewHolder.container.getChildAt(i);
                                    if (localView != null) {
                                        Switcher settingSwitch = (Switcher) localView.findViewById(R.id.switch_setting);
                                        boolean set = ConsentManager.isModuleDataAuthorized(context, module.getModuleId(), ((GdprModule.ModuleData) dataList.get(i)).id);
                                        settingSwitch.setOn(set);
                                        // After a revoke, the MD_48 row is enabled and fully
                                        // opaque only if its own data item is still authorized. At
                                        // bind time the module's authorization decides instead.
                                        if (TextUtils.equals("MD_48", ((GdprModule.ModuleData) dataList.get(i)).id)) {
                                            if (set) {
                                                localView.setAlpha(1.0f);
                                                settingSwitch.setEnabled(true);
                                            } else {
                                                localView.setAlpha(0.5f);
                                                settingSwitch.setEnabled(false);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Turning the header on does not change the switch here; it only
                                // starts a consent request.
                                ModuleConsentHelper.requestConsent(context);
                            }
                            return true;
                        }
                    });
                    // Every bind inflates a new child row for each data item.
                    for (int index = 0; index < dataList.size(); index++) {
                        final GdprModule.ModuleData itemData = dataList.get(index);
                        // With no parent passed, layout params from the row's XML root are not
                        // applied.
                        View itemView2 = LayoutInflater.from(expandSettingViewHolder.container.getContext()).inflate(R.layout.item_permission_setting, null, false);
                        SettingViewHolder settingViewHolder3 = new SettingViewHolder(itemView2);
                        settingViewHolder3.titleView.setText(itemData.desc);
                        settingViewHolder3.titleView.setTextColor(context.getResources().getColor(cn.tranpus.R.color.common_color_txt_grey));
                        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension, already in
                        // pixels, is used as is.
                        settingViewHolder3.titleView.setTextSize(0, context.getResources().getDimension(R.dimen.setting_item_desc_text_size));
                        settingViewHolder3.switcher.setOn(ConsentManager.isModuleDataAuthorized(settingViewHolder3.titleView.getContext(), module.getModuleId(), itemData.id));
                        // The MD_48 row is usable only while the whole module is authorized;
                        // otherwise it is dimmed to half opacity and disabled.
                        if (TextUtils.equals("MD_48", itemData.id)) {
                            if (moduleAuthorized) {
                                itemView2.setAlpha(1.0f);
                                settingViewHolder3.switcher.setEnabled(true);
                            } else {
                                itemView2.setAlpha(0.5f);
                                settingViewHolder3.switcher.setEnabled(false);
                            }
                        }
                        // The MD_20 row is always dimmed and disabled, whatever its state.
                        if (TextUtils.equals("MD_20", itemData.id)) {
                            itemView2.setAlpha(0.5f);
                            settingViewHolder3.switcher.setEnabled(false);
                        }
                        settingViewHolder3.switcher.setPreChangeListener(new Switcher.PreChangeListener() {
                            @Override // com.belvoto.transfer.widget.Switcher.PreChangeListener
                            public final boolean onPreChange(View view, boolean isOn) {
                                Switcher sw = (Switcher) view;
                                // Child rows flip visibly at once, then revoke or grant just their
                                // one data id; the outcome does not change the switch.
                                sw.setOn(!isOn);
                                if (isOn) {
                                    ConsentManager.revokeModuleDataItem(view.getContext(), module.getModuleId(), itemData.id);
                                } else {
                                    ArrayList<ModuleConsent> arrayList = new ArrayList<>();
                                    ModuleConsent item2 = new ModuleConsent();
                                    item2.moduleId = module.getModuleId();
                                    item2.addDataId(itemData.id);
                                    arrayList.add(item2);
                                    ConsentManager.grantModuleData(view.getContext(), arrayList);
                                }
                                return true;
                            }
                        });
                        expandSettingViewHolder.container.addView(itemView2);
                    }
                }
            }
        } else if (item.type == 3) {
            ExpandListViewHolder expandListViewHolder = (ExpandListViewHolder) holder;
            final Context context2 = expandListViewHolder.itemView.getContext();
            expandListViewHolder.titleView.setText(data.getTitle());
            expandListViewHolder.container.removeAllViews();
            ArrayList<GdprModule> moduleList2 = data.getModuleList();
            // A null module list leaves the row with only its title and an empty container.
            if (moduleList2 == null) {
                return;
            }
            // One child row per module. The FM_15 row is built and bound but hidden.
            for (int i = 0; i < moduleList2.size(); i++) {
                final GdprModule module2 = moduleList2.get(i);
                View itemView3 = LayoutInflater.from(context2).inflate(R.layout.item_permission_setting, null, false);
                if (TextUtils.equals(module2.getModuleId(), "FM_15")) {
                    itemView3.setVisibility(View.GONE);
                }
                SettingViewHolder settingViewHolder4 = new SettingViewHolder(itemView3);
                settingViewHolder4.titleView.setTextColor(context2.getResources().getColor(cn.tranpus.R.color.common_color_txt_grey));
                settingViewHolder4.titleView.setTextSize(0, context2.getResources().getDimension(R.dimen.setting_item_desc_text_size));
                ArrayList<String> moduleDesc = module2.getModuleDesc();
                if (moduleDesc != null && moduleDesc.size() > 0) {
                    settingViewHolder4.titleView.setText(moduleDesc.get(0));
                    // If the row has no title, each module with a description overwrites the
                    // header, so the last such module's first description is what stays.
                    if (TextUtils.isEmpty(data.getTitle())) {
                        expandListViewHolder.titleView.setText(moduleDesc.get(0));
                    }
                }
                // Any exception while reading authorization shows the module as off.
                try {
                    settingViewHolder4.switcher.setOn(module2.isAuthorized());
                } catch (Exception e) {
                    settingViewHolder4.switcher.setOn(false);
                }
                settingViewHolder4.switcher.setPreChangeListener(new Switcher.PreChangeListener() {
                    @Override // com.belvoto.transfer.widget.Switcher.PreChangeListener
                    public final boolean onPreChange(View view, boolean isOn) {
                        Switcher sw = (Switcher) view;
                        // Flips at once. Turning off revokes the whole module under this row's
                        // message and feature id; turning on grants every data id the module
                        // lists.
                        sw.setOn(!isOn);
                        if (isOn) {
                            ConsentManager.revokeModule(view.getContext(), item.message, data.getFeatureId(), module2.getModuleId());
                        } else {
                            ArrayList<ModuleConsent> arrayList = new ArrayList<>();
                            ModuleConsent item2 = new ModuleConsent();
                            item2.moduleId = module2.getModuleId();
                            ArrayList<GdprModule.ModuleData> dataItems = module2.getDataList();
                            for (GdprModule.ModuleData itemData : dataItems) {
                                item2.addDataId(itemData.id);
                            }
                            arrayList.add(item2);
                            ConsentManager.grantModuleData(view.getContext(), arrayList);
                        }
                        return true;
                    }
                });
                expandListViewHolder.container.addView(itemView3);
            }
        }
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // A null list is treated as empty.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        // The row's type field doubles as the view type, so onCreateViewHolder receives it
        // directly.
        return this.items.get(position).type;
    }

    @Override // com.belvoto.transfer.widget.Switcher.PreChangeListener
    public final boolean onPreChange(View view, boolean isOn) {
        Object tag = view.getTag();
        // A switch with no tag is ignored, and the change is still reported as handled.
        if (tag == null) {
            return true;
        }
        // The tag holds the Integer position set in onBindViewHolder.
        int position = Integer.parseInt(tag.toString());
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            final Switcher switcher = (Switcher) view;
            final DataResult item = this.items.get(position);
            if (isOn) {
                Context context2 = switcher.getContext();
                if (context2 != null) {
                    ExposedDataWrapper consentData = item.data;
                    if (consentData != null) {
                        // The switch goes off before revocation runs, so it ends up off whatever
                        // the revocation does.
                        switcher.setOn(false);
                        // For the clean-notification message, pending clean notifications are
                        // cancelled both when turning the feature off and when turning it on.
                        if (TextUtils.equals("g_notifyclean_c", item.message)) {
                            CleanDataWrapper.cancelCleanNotifications(context2);
                        }
                        ConsentManager.revokeFeature(context2, item.message, consentData.getFeatureId());
                        // Revoking the new-file reminder also stops both file monitoring services.
                        if (TextUtils.equals(item.data.getFeatureId(), "feature_new_file_reminder")) {
                            FileMonitorServiceManager.stopMonitorServices(context2);
                        }
                    }
                }
            } else {
                // When turning on, the switch stays off until the request reports a grant.
                final Context context3 = switcher.getContext();
                if (context3 != null) {
                    ExposedDataWrapper consentData = item.data;
                    if (consentData != null) {
                        if (TextUtils.equals("g_notifyclean_c", item.message)) {
                            CleanDataWrapper.cancelCleanNotifications(context3);
                        }
                        ConsentManager.requestFeature(context3, item.message, consentData.getFeatureId(), new BaseTask() {
                            @Override // unnamed.BaseTask
                            protected final void onGranted() {
                                switcher.setOn(true);
                                if (TextUtils.equals(item.data.getFeatureId(), "feature_new_file_reminder")) {
                                    // Re-checks consent and the "nofctpw" flag inside
                                    // startFileReminder before any service starts.
                                    FileMonitorServiceManager.startFileReminder(context3);
                                }
                            }

                            @Override // unnamed.BaseTask
                            protected final void onDenied() {
                            }
                        });
                    }
                }
            }
        } else if (itemViewType == 1) {
            final Switcher switcher2 = (Switcher) view;
            this.items.get(position);
            if (isOn) {
                // Revokes the locker_search feature under the g_search_c message, then shows the
                // switch as off.
                ConsentManager.revokeFeature(switcher2.getContext(), "g_search_c", "locker_search");
                switcher2.setOn(false);
            } else {
                Context context = switcher2.getContext();
                // A single listener serves both the already-enabled path and the request path.
                final ConsentListener listener = new ConsentListener() {
                    @Override // unnamed.ConsentListener
                    public final void onSuccess() {
                        switcher2.setOn(true);
                    }

                    @Override // unnamed.ConsentListener
                    public final void onFailure() {
                    }
                };
                // If the feature is already allowed, the switch turns on at once without a request.
                if (ConsentManager.isFeatureEnabled(context, "locker_search")) {
                    listener.onSuccess();
                } else {
                    ConsentManager.requestFeature(context, "g_search_c", "locker_search", new BaseTask() {
                        @Override // unnamed.BaseTask
                        protected final void onGranted() {
                            listener.onSuccess();
                        }

                        @Override // unnamed.BaseTask
                        protected final void onDenied() {
                            // A failed request leaves the switch off.
                            listener.onFailure();
                        }
                    });
                }
            }
        }
        // Returns true for every row type, so the Switcher never applies the change by itself.
        return true;
    }

    /**
     * Used both for top-level feature rows and for the child rows built inside expand containers.
     */
    static final class SettingViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        Switcher switcher;

        public SettingViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.settings_feature_title);
            this.switcher = (Switcher) itemView.findViewById(R.id.switch_setting);
        }
    }

    static final class ExpandSettingViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        Switcher switcher;
        LinearLayout container;

        public ExpandSettingViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_set_title);
            this.switcher = (Switcher) itemView.findViewById(R.id.sw_setting);
            this.container = (LinearLayout) itemView.findViewById(R.id.llayout_container);
            // Shows the header switch explicitly. ExpandListViewHolder, built on the same layout,
            // leaves sw_setting at whatever visibility the layout gives it.
            this.switcher.setVisibility(View.VISIBLE);
        }
    }

    static final class ExpandListViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout container;

        public ExpandListViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_set_title);
            this.container = (LinearLayout) itemView.findViewById(R.id.llayout_container);
        }
    }
}
