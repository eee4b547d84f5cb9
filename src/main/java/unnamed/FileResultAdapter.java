/*
 * Backs a ListView that shows file entries as an icon plus a label, reusing row views through a
 * holder kept in each view's tag. Storage root paths are labelled with localized names, and every
 * other entry shows its own name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wonderdev.loxo.R;

import java.util.ArrayList;

public final class FileResultAdapter extends BaseAdapter {
   private ArrayList<FileEntry> items;
   private LayoutInflater inflater;

   public FileResultAdapter(LayoutInflater inflater) {
      this.items = new ArrayList();
      this.inflater = inflater;
   }

   /**
    * This constructor keeps the caller's list itself, so later setItems calls clear and refill
    * that same list.
    */
   public FileResultAdapter(LayoutInflater inflater, ArrayList<FileEntry> items) {
      this.items = new ArrayList();
      this.items = items;
      this.inflater = inflater;
   }

   public final void setItems(ArrayList<FileEntry> newItems) {
      // The copy is taken before clearing, so passing the adapter's own list does not leave it
      // empty.
      ArrayList<FileEntry> copy = new ArrayList<FileEntry>(newItems);
      this.items.clear();
      this.items.addAll(copy);
      this.notifyDataSetChanged();
   }

   @Override
   public final int getCount() {
      return this.items.size();
   }

   @Override
   public final Object getItem(int position) {
      return this.items.get(position);
   }

   @Override
   public final long getItemId(int position) {
      // The id is just the position, so ids change whenever the list changes.
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      FileResultAdapter.ResultViewHolder holder;
      // A new row and its holder are created only when there is no recycled view. Otherwise the
      // holder stored in the tag is reused.
      if(convertView == null) {
         convertView = this.inflater.inflate(R.layout.filemanager_file_operation_result_list_item, parent, false);
         convertView.setTag(new FileResultAdapter.ResultViewHolder(convertView));
      }

      holder = (FileResultAdapter.ResultViewHolder)convertView.getTag();
      FileEntry entry = this.items.get(position);
      TextView content = holder.content;
      // Root paths are compared ignoring case.
      String path = entry.getPath();
      // Storage roots are shown by their localized names
      content.setText(path.equalsIgnoreCase(StoragePaths.internalStoragePath)?Globals.appContext.getString(R.string.internal_storage):(path.equalsIgnoreCase(StoragePaths.externalStoragePath)?Globals.appContext.getString(R.string.external_storage):entry.getName()));
      // Directories get the folder drawable and all other entries get the file drawable.
      holder.icon.setImageResource(entry.isDirectory()?cn.tranpus.R.drawable.icon_item_folder:R.drawable.icon_item_file);
      return convertView;
   }

   final class ResultViewHolder {
      public ImageView icon;
      public TextView content;

      public ResultViewHolder(View view) {
         this.icon = (ImageView)view.findViewById(cn.tranpus.R.id.ivItemIcon);
         this.content = (TextView)view.findViewById(cn.tranpus.R.id.tvItemContent);
      }
   }
}
