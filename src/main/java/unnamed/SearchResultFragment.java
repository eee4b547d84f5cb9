/*
 * Shows files and folders matching a query within the given paths. onCreate reads the query and
 * paths from the arguments and creates the adapter. The first onResume starts a thread that
 * searches with DiskScanner, sorts the hits and posts them to the UI thread. There they are
 * appended to the list the adapter reads, the title gains the hit count, and the list refreshes.
 * Tapping a folder opens it in storage browsing; tapping a file opens it with FileOpener.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.filemanager.common.view.widget.EmptyListView;
import com.belvoto.transfer.utils.DiskScanner;
import com.wonderdev.loxo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class SearchResultFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private String query;
	private String title;
	private List<String> paths;
	private LayoutInflater inflater;
	private SearchResultAdapter adapter;

	/**
	 * Only the UI thread modifies this list; the search thread hands its hits over through
	 * runOnUi.
	 */
	private List<FileEntry> results = new ArrayList<FileEntry>();
	/**
	 * Set on the first onResume, so the search thread, which a Thread allows to be started only
	 * once, is never started again.
	 */
	private boolean titleSet;
	/**
	 * Created together with the fragment but started from onResume. It reads query and paths, so
	 * onCreate must already have run.
	 */
	private Thread searchThread = new Thread() {
		@Override
		public final void run() {
			final List<FileEntry> items = new DiskScanner().searchFilesInDir(SearchResultFragment.this.query, SearchResultFragment.this.paths);
			// If the thread was interrupted, or the fragment lost its activity or was detached
			// during the scan, nothing is posted.
			if (isInterrupted() || SearchResultFragment.this.getActivity() == null) {
				return;
			}
			if(!SearchResultFragment.this.isAdded()) {
				return;
			}
			// directories first, then by name
			Collections.sort(items, new Comparator<FileEntry>() {
				@Override
				public final int compare(FileEntry fileEntry, FileEntry fileEntry2) {
					boolean folder = fileEntry.isDirectory();
					if (folder != fileEntry2.isDirectory()) {
						return folder ? -1 : 1;
					} else {
						// Names compare case-insensitively, so "apple" sorts before "Banana".
						return fileEntry.getName().compareToIgnoreCase(fileEntry2.getName());
					}
				}
			});

			// Hits are added on the UI thread before the title is set, so the count in the title
			// below already includes them.
			SearchResultFragment.this.runOnUi(new Runnable() {
				@Override
				public void run() {
					// The activity may have finished between posting and running, so it is checked
					// again here.
					if (SearchResultFragment.this.getActivity() == null || SearchResultFragment.this.getActivity().isFinishing() ) {
						return;
					}
					SearchResultFragment.this.results.addAll(items);
					// For example, query "cat" with 12 hits gives "cat(12 ", followed by the items
					// string and ")".
					SearchResultFragment.this.title = query + "(" + results.size() + " " + getString(R.string.filemanager_search_result_title_x_items) + ")";
					SearchResultFragment.this.setTitle(title);
					adapter.notifyDataSetChanged();
				}
			});
		}
	};

	@Override
	public final void onCreate(Bundle args) {
		super.onCreate(args);
		Bundle extras = getArguments();
		// The arguments must contain query and paths; if there are no arguments, extras is null
		// and this line throws.
		this.query = extras.getString("query");
		this.title = query;
		this.paths = extras.getStringArrayList("paths");

		// The adapter inflates its rows with this activity inflater.
		this.inflater = getActivity().getLayoutInflater();
		this.adapter = new SearchResultAdapter();
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		final View layout = layoutInflater.inflate(R.layout.filemanager_search_fragment, container, false);
		EmptyListView emptyListView = (EmptyListView) layout.findViewById(R.id.filelist);
		emptyListView.setOnItemClickListener(this);
		emptyListView.setAdapter(this.adapter);
		emptyListView.setEmptyType(0);
		final ListView internalListView = emptyListView.getInternalListView();
		internalListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divideLineBlack)));
		internalListView.setDividerHeight(DeviceUtils.dpToPx(getActivity(), 1.0F));
		return layout;
	}


	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions index directly into results, the same list the adapter reads.
		FileEntry entry = (FileEntry) this.results.get(position);
		// Folders open in the storage browser with search-result source strings; anything else
		// goes to FileOpener.
		if (entry.isDirectory()) {
			Bundle bundle = new Bundle();
			bundle.putString("title", this.title);
			bundle.putBoolean("showSearch", false);
			openStorageFolder(entry.getPath(), "search_result_item", "search_result");
			return;
		}
		FileOpener.openFile(getActivity(), entry.getPath());
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Reapplies the current title on every resume; once the search has finished, that title
		// includes the hit count.
		if (!TextUtils.isEmpty(this.title)) {
			this.setTitle(title);
		}
		if (this.titleSet) {
			return;
		}
		this.titleSet = true;
		this.searchThread.start();
	}

	/**
	 * Caches the three row views, so each inflated row is searched only once.
	 */
	final class SearchResultViewHolder {
		public ImageView icon;
		public TextView name;
		TextView content;

		public SearchResultViewHolder(View view) {
            icon = (ImageView) view.findViewById(cn.tranpus.R.id.ivItemIcon);
            name = (TextView) view.findViewById(R.id.tvItemName);
            content = (TextView) view.findViewById(cn.tranpus.R.id.tvItemContent);
		}

	}

	final class SearchResultAdapter extends BaseAdapter {
		private SearchResultAdapter() {
		}

		@Override
		public final int getCount() {
			return results.size();
		}

		@Override
		public final Object getItem(int position) {
			return results.get(position);
		}

		@Override
		public final long getItemId(int position) {
			// Ids are simply positions, so they change whenever results change.
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when no recycled row is supplied; recycled rows already carry their
			// holder in the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.filemanager_search_result_list_item, parent, false);
				convertView.setTag(new SearchResultViewHolder(convertView));
			}
			SearchResultViewHolder holder = (SearchResultViewHolder) convertView.getTag();
			FileEntry entry = (FileEntry) SearchResultFragment.this.results.get(position);
			holder.name.setText(entry.getName());
			holder.content.setText(entry.getPath());

			ThumbnailLoader2.load(entry, holder.icon, context);
			return convertView;
		}
	}

	@Override
	public boolean showsMenu() {
		return false;
	}
}
