/*
 * Loads the owning ImageListFragment's images in the background and groups them by folder for its
 * adapter. doInBackground queries the media store for the fragment's bucket, builds one
 * ArchiveItem group per folder with its children sorted, and returns an ImageListData.
 * onPostExecute then fills the adapter and sets the list's empty state, unless the task was
 * cancelled or the activity is gone or finishing.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.belvoto.transfer.TheApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

final class ImageLoadTask extends AsyncTask {
	final ImageListFragment owner;

	ImageLoadTask(ImageListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected final void onPostExecute(Object o) {
		ImageListFragment.ImageListData data = (ImageListFragment.ImageListData) o;
		// The result is dropped when the task was cancelled or the hosting activity is gone or
		// finishing, so no views are touched.
		if (isCancelled() || owner.getActivity() == null || owner.getActivity().isFinishing()) {
			return;
		}
		// When there are no groups, the adapter still receives the empty lists if data exists, and
		// the list switches to empty type 1 instead of refreshing its state.
		if (data == null || data.groups == null || data.groups.size() <= 0) {
            if(data != null) {
                owner.adapter.setData(data.groups, data.childrenByGroup);
            }
			owner.listView.setEmptyType(1);
			return;
		}
		owner.adapter.setData(data.groups, data.childrenByGroup);
		owner.listView.refreshEmptyState();
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		Context context = TheApplication.appContext;
		// bucketId is read when the background work runs, not when the task was constructed.
		long bucketId = owner.bucketId;
		List<ImageItem> all = AudioQuery.queryImages(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucketId);
		HashMap<String, ArrayList<ImageItem>> itemsByFolder = new HashMap<String, ArrayList<ImageItem>>();
        for (ImageItem imageItem : all) {
            ArrayList<ImageItem> list = itemsByFolder.get(imageItem.folder);
            if (list == null) {
                list = new ArrayList<ImageItem>();
                itemsByFolder.put(imageItem.folder, list);
            }
            list.add(imageItem);
        }

		// Build group data
		Set<String> keySet = itemsByFolder.keySet();
		HashMap<ArchiveItem, ArrayList<ImageItem>> childrenByGroup = new HashMap<ArchiveItem, ArrayList<ImageItem>>();
		ArrayList<ArchiveItem> groups = new ArrayList<ArchiveItem>();
        for (String folder : keySet) {
            ArchiveItem group = new ArchiveItem(folder);
            ArrayList<ImageItem> currentItems = itemsByFolder.get(folder);
            // Children sort by sortKey descending, because the comparator compares the second item
            // against the first.
            Collections.sort(currentItems, new Comparator() {
                @Override
                public final int compare(Object obj, Object obj2) {
                    return ((ImageItem) obj2).sortKey.compareTo(((ImageItem) obj).sortKey);
                }
            });
            group.items = currentItems;

            childrenByGroup.put(group, currentItems);
            groups.add(group);
        }
		// Groups end up in descending name order. HashMap key order is unspecified, so this sort
		// is what fixes the display order.
		Collections.sort(groups, new Comparator() {
			@Override
			public final int compare(Object obj, Object obj2) {
				return ((ArchiveItem) obj2).name.compareTo(((ArchiveItem) obj).name);
			}
		});
		ImageListFragment.ImageListData data = new ImageListFragment.ImageListData();
		data.groups = groups;
		data.childrenByGroup = childrenByGroup;
		return data;
	}
}
