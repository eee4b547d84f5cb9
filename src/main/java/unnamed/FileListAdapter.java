/*
 * Feeds a RecyclerView of local files, shown as a list or a grid, and keeps each row's checkbox in
 * step with selection state owned by the explorer activity. The constructor shares the activity's
 * selectedPaths set and installs a select-all listener on the activity. addItems appends rows and
 * redraws, then looks up app icons for folders on a background thread and redraws again on the UI
 * thread if any icon was found. Row taps go through the view holders to the listeners set on this
 * adapter. Checkbox changes go through onItemSelectChanged, which edits the activity's selection
 * fields and calls back into it.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.Continuation;
import bolts.Task;

import com.filemanager.common.view.widget.PaddingCheckBox;
import com.belvoto.filemanager.FileExplorerActivity;
import com.belvoto.transfer.TheApplication;
import com.wonderdev.loxo.R;

import common.greendao.auto.FolderCornerIconEntryDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public final class FileListAdapter extends FileListAdapterBase {
   /**
    * Backing list for every row. addItems appends to it and removeItem deletes from it, while the
    * background icon pass reads it and sets LocalFile.icon on its entries.
    */
   public List<FileEntry> items = new ArrayList();
   public FileExplorerActivity activity;
   private LayoutInflater inflater;
   /**
    * This is the same set object as the activity's selectedPaths, so a selection made by the
    * activity shows on the next bind without any copying.
    */
   public HashSet<String> selectedPaths;
   private boolean linearMode = true;
   private boolean selectMode = false;
   /**
    * Both listeners are handed to each view holder when it is created, so they must be set before
    * the RecyclerView creates holders. Holders made earlier keep the value they were given.
    */
   public OnItemLongClickListener itemLongClickListener;
   public FileListAdapter.OnItemClickListener itemClickListener;
   public FileExplorerActivity.SelectAllListener selectionListener;
   /**
    * Storage root used to decide which folders can get app icons. The relative path that is hashed
    * for the icon lookup is also formed from it.
    */
   String rootPath;
   private SimpleDateFormat dateFormat;

   /**
    * The assignment replaces any listener a previous adapter installed, so only the latest adapter
    * reacts to select-all.
    */
   public final void registerSelectionListener() {
      this.activity.selectAllListener = this.selectionListener;
   }

   public FileListAdapter(Context context, FileExplorerActivity explorer, boolean linearMode) {
      super(context);
      this.inflater = LayoutInflater.from(context);
      this.activity = explorer;
      this.selectMode = false;
      this.linearMode = linearMode;
      // When the internal path is not yet known, StoragePaths is initialised and the external path
      // is used instead. If rootPath is still empty, the icon pass sets nothing.
      this.rootPath = StoragePaths.internalStoragePath;
      if(TextUtils.isEmpty(this.rootPath)) {
         StoragePaths.init();
         this.rootPath = StoragePaths.externalStoragePath;
      }

      this.selectedPaths = explorer.selectedPaths;
      this.selectionListener = new FileExplorerActivity.SelectAllListener() {
         @Override
         public final void onSelectAll(boolean selectAll) {
            // Once activity has been cleared, select-all becomes a no-op for this adapter.
            if(FileListAdapter.this.activity != null) {
               FileListAdapter.this.onSelectionModeChanged(selectAll);
            }

         }
      };
      this.registerSelectionListener();
      // The pattern is chosen once here from the device's 24-hour setting, e.g. 14:30 versus 02:30
      // PM. An adapter that already exists keeps its choice after the setting changes.
      String pattern = DateFormat.is24HourFormat(TheApplication.appContext)?"MM/dd/yyyy  HH:mm":"MM/dd/yyyy  hh:mm a";
      this.dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
   }

   /**
    * Rows appear at once without icons. The icon pass then scans the whole list from its start,
    * not only newItems, and a second redraw follows only when at least one icon was set.
    */
   public final void addItems(List<FileEntry> newItems) {
      this.items.addAll(newItems);
      this.notifyDataSetChanged();
      Task.callInBackground(new Callable<Boolean>() {
         // Loads the icon of the installed app linked to each leading folder; stops at the first item that does not qualify
         private Boolean resolveIcons() throws Exception {
            // Every early exit returns whether an icon was set so far, so the continuation still
            // redraws if earlier folders already got icons.
            boolean changed = false;
            for(FileEntry entry : FileListAdapter.this.items) {
               if(!(entry instanceof LocalFile)) {
                  return changed;
               }

               LocalFile localFile = (LocalFile)entry;
               if(!localFile.isDirectory() || TextUtils.isEmpty(FileListAdapter.this.rootPath)) {
                  return changed;
               }

               if(localFile.icon != null) {
                  return changed;
               }

               String path = localFile.getPath();
               // The lookup key is built from the path relative to rootPath, so only folders under
               // rootPath are checked.
               if(!path.startsWith(FileListAdapter.this.rootPath)) {
                  return changed;
               }

               // The key is the folder path with the rootPath text removed, hashed through
               // HashUtils with "MD5". For example, rootPath /storage/emulated/0 and folder
               // /storage/emulated/0/Download give the hash of /Download.
               String pathHash = HashUtils.hash("MD5", path.replace(FileListAdapter.this.rootPath, ""));
               // Each matching FolderCornerIconEntry row names an app by a hex-encoded package
               // name.
               List<FolderCornerIconEntry> iconEntries = FileDataManager.getDao().queryBuilder().where(FolderCornerIconEntryDao.Properties.PathMd5.eq(pathHash)).build().list();
               if(iconEntries == null) {
                  return changed;
               }

               // Every matching row is tried in order, and a row whose app is not installed is
               // skipped. When several rows resolve, the last one's icon stays on the folder.
               for(int i = 0; i < iconEntries.size(); ++i) {
                  String packageName = iconEntries.get(i).encodedPackageName;
                  if(packageName != null) {
                     if(!TextUtils.isEmpty(packageName)) {
                        // A hex string that HexUtils cannot turn into bytes yields null, so the
                        // emptiness check below skips that row.
                        byte[] bytes = HexUtils.hexToBytes(packageName);
                        if(bytes == null) {
                           packageName = null;
                        } else {
                           packageName = StringDecoder.decode(bytes);
                        }
                     }

                     if(!TextUtils.isEmpty(packageName)) {
                        PackageManager packageManager = TheApplication.appContext.getPackageManager();
                        ApplicationInfo applicationInfo;
                        try {
                           applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                           continue;
                        }

                        if(applicationInfo == null) {
                           continue;
                        }

                        // The drawable is stored on the LocalFile itself, and onBindViewHolder
                        // later shows it as the corner icon.
                        localFile.icon = applicationInfo.loadIcon(packageManager);
                        changed = true;
                     }
                  }
               }
            }

            return changed;
         }

         @Override
         public final Boolean call() throws Exception {
            return this.resolveIcons();
         }
      }).onSuccess(new Continuation<Boolean, Object>() {
         @Override
         public final Object then(Task<Boolean> task) throws Exception {
            // This runs on the UI thread. Bolts skips onSuccess continuations when the background
            // task failed, so a failed lookup causes no redraw.
            if(task != null && task.getResult() != null && task.getResult().booleanValue()) {
               FileListAdapter.this.notifyDataSetChanged();
            }

            return null;
         }
      }, Task.UI_THREAD_EXECUTOR);
   }

   /**
    * Select-all hands the activity a copy of every current row, while deselect passes null. In
    * both cases every row is rebound so its checkbox is redrawn.
    */
   final void onSelectionModeChanged(boolean selectAll) {
      if(selectAll) {
         this.activity.setSelectedFiles(new ArrayList(this.items));
      } else {
         this.activity.setSelectedFiles((List)null);
      }

      this.notifyDataSetChanged();
   }

   public final FileEntry getItem(int position) {
      // An out-of-range position, e.g. -1 or size(), gives null rather than an exception.
      return position >= 0 && position < this.items.size()?this.items.get(position):null;
   }

   @Override
   public final int getItemCount() {
      return this.items.size();
   }

   @Override
   public final int getItemViewType() {
      // The method takes no position, so every row shares one view type, fixed by linearMode at
      // construction.
      return (this.linearMode?ItemType.ITEM_TYPE_LIST:ItemType.ITEM_TYPE_GRID).ordinal();
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // viewType is matched against the ordinal that getItemViewType returns: list mode inflates
      // linear rows and any other value inflates grid cells.
      return (RecyclerView.ViewHolder)(viewType == ItemType.ITEM_TYPE_LIST.ordinal()?new FileListAdapter.ListViewHolder(this.inflater.inflate(R.layout.filelist_linear_item_view, parent, false), this.itemClickListener, this.itemLongClickListener):new FileListAdapter.GridViewHolder(this.inflater.inflate(R.layout.filelist_grid_item_view, parent, false), this.itemClickListener, this.itemLongClickListener));
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      FileListAdapter.BaseViewHolder viewHolder = (FileListAdapter.BaseViewHolder)holder;
      // Each item is cast to LocalFile, so every item bound here must be one. The null check only
      // covers a null entry in items.
      final LocalFile file = (LocalFile)this.items.get(position);
      if(file != null) {
         // List rows get a divider, padding and an info line. Grid cells only get extra top
         // padding when position / 4 is 0, which covers positions 0 to 3; position 4 gives 1, so
         // it gets no padding.
         if(viewHolder instanceof FileListAdapter.ListViewHolder) {
            // The first and last rows get extra spacing; the last row has no divider
            if(position == this.getItemCount() - 1) {
               FileListAdapter.ListViewHolder listHolder = (FileListAdapter.ListViewHolder)viewHolder;
               listHolder.divider.setVisibility(View.GONE);
               listHolder.contentLayout.setPadding(0, 0, 0, DeviceUtils.dpToPx(TheApplication.appContext, 8.0F));
            } else if(position == 0) {
               FileListAdapter.ListViewHolder listHolder = (FileListAdapter.ListViewHolder)viewHolder;
               listHolder.divider.setVisibility(View.VISIBLE);
               listHolder.contentLayout.setPadding(0, DeviceUtils.dpToPx(TheApplication.appContext, 8.0F), 0, 0);
            } else {
               FileListAdapter.ListViewHolder listHolder = (FileListAdapter.ListViewHolder)viewHolder;
               listHolder.divider.setVisibility(View.VISIBLE);
               listHolder.contentLayout.setPadding(0, 0, 0, 0);
            }

            // A folder with 12 children shows "12" plus the items string, and a file shows its
            // formatted size. Either is followed by four spaces and the formatted modification
            // time.
            String info = String.valueOf(file.isDirectory()
                  ? file.getChildCount() + " " + TheApplication.appContext.getString(R.string.filemanager_search_result_title_x_items)
                  : FileInfoUtils.formatSize(file.length())) + "    " + this.dateFormat.format(new Date(file.lastModified()));
            ((FileListAdapter.ListViewHolder)viewHolder).infoView.setText(info);
         } else if(position / 4 == 0) {
            ((FileListAdapter.GridViewHolder)viewHolder).contentLayout.setPadding(0, DeviceUtils.dpToPx(TheApplication.appContext, 8.0F), 0, 0);
         } else {
            ((FileListAdapter.GridViewHolder)viewHolder).contentLayout.setPadding(0, 0, 0, 0);
         }

         String name = file.getName();
         if(!TextUtils.isEmpty(name)) {
            viewHolder.titleView.setText(name);
            ThumbnailLoader2.load(file, viewHolder.leftIcon, TheApplication.appContext);
            FileItemBinder.bindSuffix(file, viewHolder.suffixView);
            ImageView cornerIcon = viewHolder.rightCornerIcon;
            // The drawable is also cleared when the file has no icon, so a recycled holder does
            // not keep a previous folder's app icon.
            if(file.icon != null) {
               cornerIcon.setImageDrawable(file.icon);
               cornerIcon.setVisibility(View.VISIBLE);
            } else {
               cornerIcon.setVisibility(View.GONE);
               cornerIcon.setImageDrawable(null);
            }
         }

         PaddingCheckBox checkBox = viewHolder.checkBox;
         // The checked state is looked up by path in the shared set, so it survives rebinding. The
         // new listener captures this bind's file and position.
         checkBox.setChecked(this.selectedPaths.contains(file.getPath()));
         checkBox.setOnCheckChangedListener(new PaddingCheckBox.OnCheckChangedListener() {
            @Override
            public final void onCheckChanged(boolean checked) {
               FileListAdapter.this.onItemSelectChanged(file, checked, position);
            }
         });
         // Invisible, the checkbox keeps its space while hidden.
         viewHolder.checkBox.setVisibility(this.selectMode?View.INVISIBLE:View.VISIBLE);
      }

   }

   /**
    * Checking the only row still unchecked switches to select-all: with 5 rows and 4 paths
    * selected, 4 + 1 == 5 takes the else branch. Otherwise the activity's selectedPaths and
    * selectedItemMap are updated together by path, and only this row is redrawn.
    */
   public final void onItemSelectChanged(FileEntry entry, boolean selected, int position) {
      if(!selected || this.selectedPaths.size() + 1 != this.items.size()) {
         FileExplorerActivity explorer = this.activity;
         // The old mode is kept so that enterSelectionMode runs only when the mode flips, on the
         // first check or when the last check is removed.
         boolean wasSelecting = explorer.selectMode;

         if(selected) {
            explorer.selectMode = true;
            explorer.selectedPaths.add(entry.getPath());
            explorer.selectedItemMap.put(entry.getPath(), entry);
            explorer.setOperationAlpha(1.0F);
         } else {
            explorer.selectedItemMap.remove(entry.getPath());
            explorer.selectedPaths.remove(entry.getPath());
            if(explorer.selectedPaths.size() == 0) {
               explorer.selectMode = false;
            }

            if(explorer.selectionBarShown) {
               explorer.allSelected = false;
            }
         }

         if(explorer.selectMode != wasSelecting) {
            explorer.enterSelectionMode(explorer.selectMode);
         }

         // The title is refreshed both while selecting and while the bar is still shown, so
         // removing the last check still updates it when the bar is up.
         if(explorer.selectMode || explorer.selectionBarShown) {
            explorer.updateSelectedTitle();
         }

         if(explorer.selectionBarShown) {
            explorer.updateSelectAllIcon();
         }

         this.notifyItemChanged(position);
      } else {
         // Selecting the last unselected item selects everything
         this.onSelectionModeChanged(true);
      }

   }

   /**
    * Matches the entry with the list's equals check, and redraws nothing when the entry is not in
    * the list.
    */
   public final void removeItem(FileEntry entry) {
      if(this.items.remove(entry)) {
         this.notifyDataSetChanged();
      }

   }

   /**
    * Common row holder: looks up the shared views once and forwards clicks on the whole item view
    * to the listeners given at creation.
    */
   static class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
      FileListAdapter.OnItemClickListener clickListener;
      View contentLayout;
      PaddingCheckBox checkBox;
      ImageView leftIcon;
      ImageView rightCornerIcon;
      FileListAdapter.OnItemLongClickListener longClickListener;
      TextView titleView;
      TextView suffixView;

      BaseViewHolder(View view, FileListAdapter.OnItemClickListener clickListener, FileListAdapter.OnItemLongClickListener longClickListener) {
         super(view);
         this.contentLayout = view.findViewById(cn.tranpus.R.id.vContentLayout);
         this.leftIcon = (ImageView)view.findViewById(cn.tranpus.R.id.ivLeftIcon);
         this.rightCornerIcon = (ImageView)view.findViewById(R.id.ivRightCornerIcon);
         this.titleView = (TextView)view.findViewById(cn.tranpus.R.id.tvItemTitle);
         this.suffixView = (TextView)view.findViewById(R.id.suffix);
         this.checkBox = (PaddingCheckBox)view.findViewById(cn.tranpus.R.id.itemCB);
         this.clickListener = clickListener;
         this.longClickListener = longClickListener;
         view.setOnClickListener(this);
         view.setOnLongClickListener(this);
      }

      @Override
      public void onClick(View view) {
         if(this.clickListener != null) {
            // The listener receives the holder's position, which it can pass to getItem; getItem
            // returns null for an index out of range.
            this.clickListener.onItemClick(this.getPosition());
         }

      }

      @Override
      public boolean onLongClick(View view) {
         if(this.longClickListener != null) {
            this.longClickListener.onItemLongClick(this.getPosition());
         }

         // Returns true every time, even with no listener set, so a long press is consumed and
         // does not also fire onClick.
         return true;
      }
   }

   static final class GridViewHolder extends FileListAdapter.BaseViewHolder {
      GridViewHolder(View view, FileListAdapter.OnItemClickListener clickListener, FileListAdapter.OnItemLongClickListener longClickListener) {
         super(view, clickListener, longClickListener);
      }
   }

   /**
    * Only list rows carry a divider and an info line; grid cells have no such fields.
    */
   static final class ListViewHolder extends FileListAdapter.BaseViewHolder {
      View divider;
      TextView infoView;

      ListViewHolder(View view, FileListAdapter.OnItemClickListener clickListener, FileListAdapter.OnItemLongClickListener longClickListener) {
         super(view, clickListener, longClickListener);
         this.divider = view.findViewById(cn.tranpus.R.id.vDivide);
         this.infoView = (TextView)view.findViewById(cn.tranpus.R.id.tvItemContent);
      }
   }

   public interface OnItemLongClickListener {
      void onItemLongClick(int position);
   }

   public interface OnItemClickListener {
      void onItemClick(int position);
   }

   /**
    * These values travel as ordinal() ints from getItemViewType to onCreateViewHolder.
    */
   static enum ItemType {
      ITEM_TYPE_LIST,
      ITEM_TYPE_GRID
   }
}
