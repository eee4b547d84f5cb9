/*
 * Shows the entries of one folder, or the entries in it whose names match a search query, in a
 * RecyclerView list or a 4-column grid. It also carries out the file operations that the hosting
 * FileExplorerActivity sends through its operation listener: sort, details, rename, delete, new
 * folder and paste. Each operation starts from the activity's selection map or clipboard, may
 * confirm through a dialog, then calls asynchronous FileEntry methods whose callbacks update the
 * adapter or reload the listing. When an operation fails for lack of storage access,
 * setPendingAction stores the operation's name, and onActivityResult later replays it with
 * showDialog false, reusing pendingName. Paste runs as a background task and tracks its progress
 * through the shared fields pendingCount, pastedFiles, pasteMode and pasteCancelled.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bolts.Task;

import com.belvoto.filemanager.FileExplorerActivity;
import com.belvoto.filemanager.fragment.HomeStorageFragment;
import com.belvoto.transfer.ui.activity.TextReaderActivity;
import com.belvoto.transfer.utils.DiskScanner;
import com.belvoto.transfer.widget.EmptyRecyclerView;
import com.wonderdev.loxo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Acts as its own adapter's click and long-click listener; onCreateView registers it. The host
 * activity must be a FileExplorerActivity and the parent fragment a HomeStorageFragment, because
 * both are cast without checks.
 */
public final class FileListFragment extends BaseFragment implements FileListAdapter.OnItemClickListener,
        FileListAdapter.OnItemLongClickListener {
    /**
     * Called from the scroll listener once scrolling stops with the first visible position past
     * 20, and only while canLoadMore is true.
     */
    public HomeFragment.GuideListener loadMoreListener;
    public boolean canLoadMore;
    public FileListAdapter adapter;
    /**
     * Wraps an inner RecyclerView, reached through internalListView or getInternalListView. Its
     * empty type starts at 0 and is switched to 1 when a search finds nothing.
     */
    public EmptyRecyclerView recyclerView;
    /**
     * Passed to listChildren and listChildrenAsync, so both the search path and the folder path
     * honour the same hidden-file setting.
     */
    boolean showHidden;
    /**
     * Read from the "query" argument. When it is non-null, loadData filters the folder's children
     * by name on its own thread instead of listing every child.
     */
    String searchQuery;
    /**
     * Read from the "path" argument. It is the folder that gets listed, the parent of new folders
     * and the destination of every paste.
     */
    FileEntry currentFolder;
    /**
     * The thread that runs the search path. Its UI runnable checks isInterrupted before replacing
     * the adapter's items.
     */
    Thread loadThread;
    /**
     * False until the first onResume, which runs startLoad. Each later resume only removes rows
     * whose files no longer exist.
     */
    private boolean initialized;
    private boolean isListMode;
    /**
     * Holds one of "onDeleteFiles", "onClickRename", "onNewFolder" or "readyPaste".
     * onActivityResult matches these names to replay the operation that was waiting for storage
     * access.
     */
    private String pendingAction;
    /**
     * Replaced in onCreate by the activity's own set, so selection state is shared with the
     * activity rather than kept by this fragment.
     */
    private HashSet<String> selectedPaths = new HashSet<>();
    private SortDialog sortDialog;
    private RenameDialog renameDialog;
    private SimpleDialog deleteDialog;
    private NewFolderDialog newFolderDialog;
    private InfoDialog infoDialog;
    private ConflictDialog conflictDialog;
    private DuplicateDialog duplicateDialog;
    /**
     * For a rename retry this holds the new file name. For a new-folder retry it holds the
     * folder's full path, because createFolder is always given a path.
     */
    private String pendingName;
    private PasteProgressDialog pasteProgressDialog;
    private ErrorDialog errorDialog;
    /**
     * Set by the progress dialog's cancel button or by a paste error. The background loop clears
     * it when it stops because of it, and completion handlers skip the success steps while it is
     * set.
     */
    private boolean pasteCancelled;
    /**
     * Set to NORMAL when a paste starts and to SUCCESS once any item is copied. It becomes
     * ALREADY_EXISTS only when a same-path skip happens before any copy, and it decides which
     * toast the completion shows.
     */
    private PasteFileMode pasteMode;
    /**
     * Id of the background paste thread. onProgress ignores calls made on any other thread.
     */
    private long pasteThreadId;
    /**
     * Shared countdown. Delete sets it to the number of selected entries, and paste sets it to the
     * file count from DiskScanner.
     */
    private int pendingCount;
    /**
     * The clipboard items not yet reported as copied. If a paste fails, ErrorDialog is built from
     * this list.
     */
    private ArrayList<FileEntry> pastedFiles = new ArrayList<>();
    private LoadingDialog loadingDialog;
    /**
     * Installed as activity.operationListener in onResume, so the activity's menu actions reach
     * this fragment while it is resumed.
     */
    private FileExplorerActivity.OperationListener fileExplorerListener = new FileExplorerActivity.OperationListener() {
        @Override
        public void onRename() {
            showRenameDialog(true);
        }

        @Override
        public void onDelete() {
            showDeleteDialog(true);
        }

        @Override
        public void onNewFolder() {
            showNewFolderDialog(true);
        }

        @Override
        public void onSort() {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // Dismissing the previous instance first keeps at most one sort dialog open when the
            // action is triggered again.
            if (sortDialog != null) {
                DialogManager2.dismiss(sortDialog);
            }

            sortDialog = new SortDialog(activity, new SortDialog.OnSortSelectedListener() {
                @Override
                public void onSortSelected(int sortOrder) {
                    if (!isAdded()) {
                        return;
                    }

                    // The order is kept both in the static field, which loadData reads to pick a
                    // comparator, and in preferences under "files_recycler_sorter", so it outlasts
                    // this fragment.
                    HomeStorageFragment.sortOrder = sortOrder;
                    PrefsUtil.putInt(context, "files_recycler_sorter", sortOrder);
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // Reloading resorts the listing. loadData must run on the UI thread,
                            // because it reads getView and starts UI work.
                            loadData();
                        }
                    });
                }
            });

            DialogManager2.show(sortDialog);
        }

        @Override
        public void onDetails() {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // The details dialog receives every selected entry, and the same collection supplies
            // the paths for the usage report below.
            Collection<FileEntry> entries = activity.selectedItemMap.values();
            if (infoDialog != null) {
                DialogManager2.dismiss(infoDialog);
            }

            infoDialog = new InfoDialog(activity, entries, true);
            DialogManager2.show(infoDialog);

            // The report is skipped when nothing is selected. The dialog has already been shown by
            // this point either way.
            if (entries == null || entries.isEmpty()) {
                return;
            }

            // A HashSet gathers the paths, so entries that share a path are reported once.
            final HashSet<String> paths = new HashSet<String>();
            for (FileEntry file : entries) {
                paths.add(file.getPath());
            }

            final String pathsString = AnalyticsReporter.joinPaths(paths);
            String pageName = "storage_tab";

            if (TextUtils.isEmpty(pageName)) {
                return;
            }
            UsageReporter.report(pathsString, "check_detail", pageName);
        }

        @Override
        public void onPasteModeEntered() {
            // A full redraw lets every row show the new paste state. The adapter tracks no single
            // changed position here.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPaste() {
            pasteFiles();
        }

        @Override
        public void onSelectionCleared() {
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * With showDialog true, opens RenameDialog for the first selected entry only, which
     * iterator().next() picks. With false, which is the permission replay, it renames that same
     * first entry to pendingName without asking. An empty selection returns at once, so neither
     * path runs.
     */
    private void showRenameDialog(boolean showDialog) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final Collection<FileEntry> entries = activity.selectedItemMap.values();
        if (entries.isEmpty()) {
            return;
        }

        if (renameDialog != null) {
            DialogManager2.dismiss(renameDialog);
        }

        if (showDialog) {
            // The current list of items is handed to the dialog along with the entry, and the
            // dialog's callback leads straight into renameFile.
            renameDialog = new RenameDialog(activity, entries.iterator().next(), (ArrayList<FileEntry>) adapter.items, new RenameDialog.OnRenameListener() {
                @Override
                public void onRename(FileEntry item, String newName) {
                    renameFile(item, newName);
                }
            });

            DialogManager2.show(renameDialog);
            return;
        }

        renameFile(entries.iterator().next(), pendingName);
    }

    /**
     * Builds the target as the parent's path plus the separator plus the new name, so parent
     * "/sdcard/Docs" and name "b.txt" give "/sdcard/Docs/b.txt". The entry itself is renamed in
     * place.
     */
    private void renameFile(final FileEntry entry, final String newName) {
        try {
            FileEntry parent = entry.getParent();
            entry.rename(parent.getPath() + File.separator + newName, new FileEntry.OperationCallback() {
                @Override
                public void onSuccess() {
                    if (!isAdded()) {
                        return;
                    }

                    ((LocalFile) entry).initMetadata();
                    // The entry is cast to LocalFile to reload its metadata, so only local entries
                    // can go down this path. The adapter is then redrawn and the activity returns
                    // to mode 0.
                    adapter.notifyDataSetChanged();
                    activity.setMode(0);
                    markRefresh();
                }

                @Override
                public void onFailure(Exception e) {
                }
            });
        } catch (Exception e) {
            // An exception thrown by rename itself, rather than one reported through onFailure, is
            // treated as needing access. The name is saved so onActivityResult can call
            // showRenameDialog(false) and retry.
            e.printStackTrace();
            pendingName = newName;
            setPendingAction("onClickRename");
        }
    }

    /**
     * With showDialog true, NewFolderDialog builds the folder entry under currentFolder and passes
     * back its path. With false, createFolder reuses the path saved in pendingName by an earlier
     * failure.
     */
    private void showNewFolderDialog(boolean showDialog) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (newFolderDialog != null) {
            DialogManager2.dismiss(newFolderDialog);
        }

        if (showDialog) {
            newFolderDialog = new NewFolderDialog(activity, currentFolder, (ArrayList<FileEntry>) adapter.items, new NewFolderDialog.OnNewFolderListener() {
                @Override
                public void onCreate(FileEntry folder) {
                    createFolder(folder.getPath());
                }
            });
            DialogManager2.show(newFolderDialog);
            return;
        }

        createFolder(pendingName);
    }

    /**
     * Creates the folder asynchronously. On success it reloads the listing and then toasts on the
     * UI thread. A PermissionDeniedException stores the path for a retry, and any other failure
     * shows a failure toast.
     */
    private void createFolder(final String path) {
        LocalFile folder = new LocalFile(path);
        folder.createAsync(new FileEntry.OperationCallback() {
            @Override
            public void onSuccess() {
                if (!isAdded()) {
                    return;
                }

                // The listing is reloaded before the activity check, so the reload still runs when
                // only the toast is skipped.
                loadData();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.toastResource(context, R.string.filemanager_folder_create_success);
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                // The path is saved before the isAdded check, so a retry stays armed even if the
                // fragment has detached by the time the failure arrives.
                if (e instanceof PermissionDeniedException) {
                    pendingName = path;
                    setPendingAction("onNewFolder");
                    return;
                }

                if (!isAdded()) {
                    return;
                }

                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.toastResource(context, R.string.filemanager_folder_create_failed);
                    }
                });
            }
        });
    }

    /**
     * Builds the confirmation text from the selection size: one entry uses the single-file string,
     * and any other count uses the plural string with that count. With showDialog false, the
     * permission replay, it deletes without asking. The usage report is sent whenever this method
     * runs with a non-empty selection, before the user confirms.
     */
    private void showDeleteDialog(boolean showDialog) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // FileDelNativeAdUtil is asked to load an ad each time this method passes the activity
        // check, before the dialog is built.
        FileDelNativeAdUtil.getInstance(activity.getApplicationContext()).loadAd();
        final Collection<FileEntry> entries = activity.selectedItemMap.values();
        int count = entries.size();
        String message;

        if (count == 1) {
            message = getString(R.string.dialog_filemanager_delete_content_1_file);
        } else {
            message = getString(R.string.dialog_filemanager_delete_content_x_files, count);
        }

        if (deleteDialog != null) {
            DialogManager2.dismiss(deleteDialog);
        }

        if (showDialog) {
            deleteDialog = new SimpleDialog(activity)
                    .setTitleText(R.string.dialog_filemanager_delete_title)
                    .setContent(message)
                    .setLeftButton(cn.tranpus.R.string.cancel, null)
                    .setRightButton(cn.tranpus.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The collection captured when the dialog was built is what gets
                            // deleted, so the user confirms against that exact set.
                            deleteFiles(entries);
                        }
                    });
            DialogManager2.show(deleteDialog);
        } else {
            deleteFiles(entries);
        }

        if (entries == null || entries.isEmpty()) {
            return;
        }

        final HashSet<String> paths = new HashSet<String>();
        for (FileEntry file : entries) {
            paths.add(file.getPath());
        }

        final String pathsString = AnalyticsReporter.joinPaths(paths);
        String pageName = "storage_tab";

        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        UsageReporter.report(pathsString, "delete", pageName);
    }

    /**
     * Shows a progress dialog, sets pendingCount to the number of entries and starts one delete
     * per entry. Every callback counts down. Only the callback that reaches zero without failing
     * asks for a success result, so with three successful deletes the first two calls pass false
     * and the third passes true. The loop stops early if the activity is finishing.
     */
    private void deleteFiles(final Collection<FileEntry> entries) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                DialogManager.show(activity);
            }
        });
        // The count is set after the progress dialog is posted but before any delete starts, so no
        // callback can count down from a stale value.
        pendingCount = entries.size();

        for (final FileEntry entry : entries) {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            try {
                entry.delete(new FileEntry.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        if (!isAdded()) {
                            return;
                        }

                        // The row is removed as soon as its own file is gone, without waiting for
                        // the remaining deletes.
                        adapter.removeItem(entry);
                        finishEntry(false);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (!isAdded()) {
                            return;
                        }

                        finishEntry(true);
                    }

                    private void finishEntry(final boolean failed) {
                        pendingCount--;
                        // Each callback shows a result dialog. The success flag is true only for
                        // the last entry, and only when that entry did not fail.
                        showResultDialog(pendingCount == 0 && !failed, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                runOnUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        // finishActivity runs on every dismissal. Clearing the
                                        // selection and going back to mode 0 happen only for a
                                        // successful entry while the activity is still alive.
                                        finishActivity();
                                        if (failed || activity == null || activity.isFinishing()) {
                                            return;
                                        }

                                        if (activity.selectMode) {
                                            activity.clearSelection(true);
                                        }
                                        activity.setMode(0);
                                    }
                                });
                            }
                        });
                    }
                });
            } catch (Exception e) {
                // A delete that throws before any callback is treated as needing access. When its
                // result dialog is dismissed, "onDeleteFiles" is armed, and onActivityResult then
                // calls showDeleteDialog(false) on the current selection.
                e.printStackTrace();
                showResultDialog(false, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!isAdded()) {
                            return;
                        }

                        setPendingAction("onDeleteFiles");
                    }
                });
            }
        }
    }

    /**
     * Callbacks can arrive off the main thread, so the result dialog is always posted through
     * runOnUi. The listener runs when that dialog is dismissed.
     */
    private void showResultDialog(final boolean success, final DialogInterface.OnDismissListener listener) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                DialogManager.showWithListener(success, listener);
            }
        });
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    /**
     * Clears the adapter's references to the activity and the selection listener, then dismisses
     * and drops each dialog this fragment owns, so none of them outlives the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adapter != null) {
            adapter.activity = null;
            adapter.selectionListener = null;
        }

        if (pasteProgressDialog != null) {
            DialogManager2.dismiss(pasteProgressDialog);
            pasteProgressDialog = null;
        }

        if (conflictDialog != null) {
            DialogManager2.dismiss(conflictDialog);
            conflictDialog = null;
        }

        if (duplicateDialog != null) {
            DialogManager2.dismiss(duplicateDialog);
            duplicateDialog = null;
        }

        if (infoDialog != null) {
            DialogManager2.dismiss(infoDialog);
            infoDialog = null;
        }

        if (sortDialog != null) {
            DialogManager2.dismiss(sortDialog);
            sortDialog = null;
        }

        if (newFolderDialog != null) {
            DialogManager2.dismiss(newFolderDialog);
            newFolderDialog = null;
        }

        if (renameDialog != null) {
            DialogManager2.dismiss(renameDialog);
            renameDialog = null;
        }

        if (deleteDialog != null) {
            DialogManager2.dismiss(deleteDialog);
            deleteDialog = null;
        }

        if (loadingDialog != null) {
            DialogManager2.dismiss(loadingDialog);
            loadingDialog = null;
        }
    }

    /**
     * Checks every clipboard item first and may stop to show a dialog. Each dialog's choice calls
     * this method again, so the checks repeat from the start. Once the checks pass, it counts the
     * files, shows a progress dialog for large jobs, and copies the items one by one in a
     * background task.
     */
    private void pasteFiles() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final ArrayList<FileEntry> items = activity.clipboardItems;
        pasteCancelled = false;
        final int count = items.size();

        // refuse to paste a folder into itself or into one of its subfolders
        for (int i = 0; i < count; i++) {
            final FileEntry entry = items.get(i);

            final FileEntry pastedFile = new LocalFile(activity, currentFolder, entry.getFileName());
            try {
                // Both paths end with "/" so that only a real ancestor matches. Copying "/a/b"
                // into "/a/b/c" compares "/a/b/c/" with "/a/b/" and is refused, while copying it
                // into "/a/bc" compares "/a/bc/" with "/a/b/" and is allowed.
                if (entry.isDirectory() && (currentFolder.getPath() + "/").startsWith(entry.getPath() + "/")) {
                    ArrayList<FileEntry> files = new ArrayList<>();
                    files.add(pastedFile);

                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    if (duplicateDialog != null) {
                        DialogManager2.dismiss(duplicateDialog);
                    }

                    duplicateDialog = new DuplicateDialog(activity, files);
                    duplicateDialog.titleView.setText(duplicateDialog.context.getString(R.string.dialog_filemanager_paste_duplicate_files_dialog_title));
                    duplicateDialog.titleView.setVisibility(View.VISIBLE);
                    duplicateDialog.messageView.setText(getString(R.string.dialog_filemanager_paste_error_destination_folder_is_subfolder_of_source_folder));
                    duplicateDialog.leftButton.setText(duplicateDialog.context.getString(cn.tranpus.R.string.cancel));
                    duplicateDialog.leftClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.cancelPaste();
                            ViewUtils.toastResource(context, R.string.filemanager_paste_cancelled);
                        }
                    };
                    duplicateDialog.leftButtonLayout.setVisibility(View.VISIBLE);
                    duplicateDialog.rightButton.setText(duplicateDialog.context.getString(R.string.filemanager_skip));
                    duplicateDialog.rightClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Skip removes the item from the activity's clipboard list itself,
                            // then restarts the checks on the items that remain.
                            items.remove(entry);
                            pasteFiles();
                        }
                    };
                    DialogManager2.show(duplicateDialog);
                    return;
                }

                // Asks about a conflict only when exactly one item is pasted, its target exists
                // and is not a directory, and the item is not already marked to overwrite.
                // Multi-item pastes go ahead without this prompt.
                if (count == 1 && !pastedFile.isDirectory() && pastedFile.exists()) {
                    if (entry.overwrite) {
                        // nothing todo
                    } else {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }

                        if (conflictDialog != null) {
                            DialogManager2.dismiss(conflictDialog);
                        }

                        conflictDialog = new ConflictDialog(activity, entry, (ArrayList<FileEntry>) adapter.items,
                                new ConflictDialog.OnConflictListener() {
                                    @Override
                                    public void onRename(FileEntry entry, String newName) {
                                        // Both choices store the answer on the clipboard entry
                                        // itself and run the checks again. Choosing overwrite also
                                        // sets entry.overwrite, so the next pass gets past this
                                        // prompt.
                                        entry.newName = newName;
                                        pasteFiles();
                                    }

                                    @Override
                                    public void onOverwrite(FileEntry entry, String newName) {
                                        entry.newName = newName;
                                        entry.overwrite = true;
                                        pasteFiles();
                                    }

                                    @Override
                                    public void onCancel() {
                                        activity.cancelPaste();
                                        ViewUtils.toastResource(context, R.string.filemanager_paste_cancelled);
                                    }
                                });
                        DialogManager2.show(conflictDialog);
                        return;
                    }
                }
            } catch (Exception e) {
                // An exception during the checks skips only that item's checks, and the item is
                // still pasted.
                continue;
            }
        }

        DiskScanner scanner = new DiskScanner();
        // DiskScanner's file count is the starting value for pendingCount, and its total size is
        // combined with that count to decide whether to show the progress dialog.
        int fileCount = scanner.getFilesCountInDirs(items, true);

        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Either threshold is enough: more than 10 files, or more than 104,857,600 bytes (100 MiB)
        // in total. Five files of 30 MB each (150 MB) show the dialog, while eight small files do
        // not.
        boolean largeFile = fileCount > 10 || scanner.getTotalSize() > 100 * 1024 * 1024;

        if (largeFile) {
            if (pasteProgressDialog != null) {
                DialogManager2.dismiss(pasteProgressDialog);
            }

            pasteProgressDialog = new PasteProgressDialog(activity, fileCount, new PasteProgressDialog.OnCancelListener() {
                @Override
                public void onCancel() {
                    pasteCancelled = true;
                    ViewUtils.toastResource(context, R.string.filemanager_paste_cancelled);
                }
            });
            DialogManager2.show(pasteProgressDialog);
        }

        pasteMode = PasteFileMode.PASTE_FILE_MODE_NORMAL;
        // pendingCount starts at the scanned file count. Each onItemCopied and each same-path skip
        // takes one off, and the paste completes only when it reaches exactly 0 without a cancel.
        pendingCount = fileCount;

        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Recorded so that onProgress can tell calls on this thread apart from calls on
                // any other.
                pasteThreadId = Thread.currentThread().getId();

                // pastedFiles starts with every item; onItemCopied removes each one as it completes.
                // Whatever is left on error is what the error dialog lists.
                pastedFiles.clear();
                pastedFiles.addAll(items);
                // count here is the number of clipboard items, not the scanned file count, and it
                // shadows the outer count.
                for (int i = 0, count = items.size(); i < count; i++) {
                    final FileEntry entry;
                    try {
                        // The clipboard list can shrink while this loop runs, so a failed get ends
                        // the task quietly.
                        entry = items.get(i);
                    } catch (Exception e) {
                        return null;
                    }

                    // The cancel flag is cleared as it is read, so the next paste starts with it
                    // false. The items not yet reached are never pasted.
                    if (pasteCancelled) {
                        pasteCancelled = false;
                        return null;
                    }

                    if (activity == null || activity.isFinishing()) {
                        return null;
                    }

                    // Only the first item sets the dialog's remaining count directly, to the
                    // number of clipboard items minus one. Later updates come from onItemCopied,
                    // which reports pendingCount instead.
                    if (i == 0 && pasteProgressDialog != null && pasteProgressDialog.isShowing()) {
                        pasteProgressDialog.update(count - 1, entry);
                    }

                    // The target keeps the source's file name inside currentFolder. Whether it
                    // already exists is read before copying, so onComplete can tell a new row from
                    // a merge into an existing folder.
                    final FileEntry target = new LocalFile(activity, currentFolder, entry.getFileName());
                    final boolean exists = target.getFile().exists();

                    // Paths are compared case-insensitively, so pasting "/sdcard/A.txt" into
                    // "/sdcard" counts as pasting onto itself (it matches "/sdcard/a.txt") and
                    // goes to the skip branch.
                    if (!TextUtils.equals(entry.getPath().toLowerCase(), target.getPath().toLowerCase())) {
                        entry.pasteTo(target, new FileEntry.TransferCallback() {
                            @Override
                            public void onProgress(long copiedBytes, long totalBytes) {
                                if (Thread.currentThread().getId() != pasteThreadId) {
                                    return;
                                }

                                if (pasteProgressDialog != null && pasteProgressDialog.isShowing()) {
                                    pasteProgressDialog.setProgress(copiedBytes, totalBytes);
                                }
                            }

                            @Override
                            public void onComplete(FileEntry file) {
                                if (activity == null || activity.isFinishing()) {
                                    return;
                                }

                                // A new row is added unless a directory was merged into a folder
                                // that already existed. In that case the folder is already listed.
                                if (!entry.isDirectory() || !exists) {
                                    if (adapter.items.add(file)) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                                // Only in cut mode is the source removed. Its row is dropped if it
                                // was listed in this same folder, and then it is deleted without a
                                // callback. Failures there are swallowed, so the copy still counts
                                // as done.
                                if (activity == null || !activity.cutMode) {
                                    return;
                                }

                                try {
                                    if (TextUtils.equals(entry.getParent().getPath(), currentFolder.getPath())) {
                                        adapter.removeItem(entry);
                                    }
                                    entry.delete(null);
                                } catch (Exception e) {
                                    // ignore
                                }
                            }

                            @Override
                            public void onItemCopied(FileEntry file) {
                                // The item leaves pastedFiles before the isAdded check, so the
                                // list used by the error dialog stays correct even after the
                                // fragment detaches.
                                pasteMode = PasteFileMode.PASTE_FILE_MODE_SUCCESS;
                                pastedFiles.remove(file);

                                if (!isAdded()) {
                                    return;
                                }

                                if (activity == null || activity.isFinishing()) {
                                    return;
                                }

                                pendingCount--;
                                // When the count reaches zero without a cancel, the paste
                                // finishes: the dialog is dismissed, the toast chosen by pasteMode
                                // is shown, the listing is reloaded, the activity's mode is
                                // finished and FileOperator's progress listener is cleared.
                                if (!pasteCancelled && pendingCount == 0) {
                                    if (pasteProgressDialog != null && pasteProgressDialog.isShowing()) {
                                        DialogManager2.dismiss(pasteProgressDialog);
                                    }

                                    if (pasteMode == PasteFileMode.PASTE_FILE_MODE_ALREADY_EXISTS) {
                                        ViewUtils.toastResource(context, R.string.file_already_exists_hit);
                                    } else {
                                        ViewUtils.toastResource(context, R.string.filemanager_paste_succeed);
                                    }

                                    markRefresh();
                                    loadData();
                                    finishActivity();
                                    FileOperator.getInstance().progressListener = null;
                                } else if (pendingCount > 0) {
                                    if (pasteProgressDialog != null && pasteProgressDialog.isShowing()) {
                                        pasteProgressDialog.update(pendingCount, file);
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                if (activity == null || activity.isFinishing()) {
                                    return;
                                }

                                if (pasteProgressDialog != null && pasteProgressDialog.isShowing()) {
                                    DialogManager2.dismiss(pasteProgressDialog);
                                }

                                // A missing permission arms "readyPaste", so after the access
                                // result pasteFiles runs again from its checks on the current
                                // clipboard.
                                if (e instanceof PermissionDeniedException) {
                                    setPendingAction("readyPaste");
                                    return;
                                }

                                // Setting the cancel flag makes the background loop stop before
                                // its next item and keeps later completions from running the
                                // success steps.
                                pasteCancelled = true;
                                if (pastedFiles.size() > 0 && getActivity() != null) {
                                    // The ErrorDialog is built from pastedFiles the first time it
                                    // is needed. Later errors reuse that instance, dismissing it
                                    // first if it is showing.
                                    if (errorDialog == null) {
                                        errorDialog = new ErrorDialog(activity, pastedFiles);
                                    } else {
                                        if (errorDialog.isShowing()) {
                                            DialogManager2.dismiss(errorDialog);
                                        }
                                    }

                                    if (e != null) {
                                        String message = e.getMessage();
                                        // If the exception's message contains "No space", the
                                        // title and message are switched to the not-enough-storage
                                        // strings. Any other error keeps the dialog's default
                                        // text.
                                        if (!TextUtils.isEmpty(message) && message.contains("No space")) {
                                            errorDialog.setTitle(R.string.dialog_filemanager_not_enough_storage_title);
                                            errorDialog.messageRes = R.string.dialog_filemanager_not_enough_storage_content;
                                        }
                                    }
                                    DialogManager2.show(errorDialog);
                                }
                            }
                        });
                    } else {
                        final ArrayList<FileEntry> skipped = new ArrayList<>();
                        skipped.add(entry);
                        // The skipped entry's files are counted the same way as the starting
                        // total, so pendingCount drops by that entry's share, just as if it had
                        // been copied.
                        final int skippedCount = new DiskScanner().getFilesCountInDirs(skipped, true);
                        // This bookkeeping runs on the UI executor, matching where the toasts,
                        // dialogs and loadData in this branch must run.
                        Task.call(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                // ALREADY_EXISTS is chosen only while nothing has been copied yet,
                                // so one real copy makes the final toast report success.
                                if (pasteMode != PasteFileMode.PASTE_FILE_MODE_SUCCESS) {
                                    pasteMode = PasteFileMode.PASTE_FILE_MODE_ALREADY_EXISTS;
                                }

                                if (!isAdded()) {
                                    return null;
                                }

                                if (activity == null || activity.isFinishing()) {
                                    return null;
                                }

                                pendingCount -= skippedCount;
                                if (!pasteCancelled && pendingCount == 0) {
                                    if (pasteProgressDialog != null && pasteProgressDialog.isShowing()) {
                                        DialogManager2.dismiss(pasteProgressDialog);
                                    }

                                    if (pasteMode == PasteFileMode.PASTE_FILE_MODE_ALREADY_EXISTS) {
                                        ViewUtils.toastResource(context, R.string.file_already_exists_hit);
                                    } else {
                                        ViewUtils.toastResource(context, R.string.filemanager_paste_succeed);
                                    }

                                    markRefresh();
                                    loadData();
                                    finishActivity();
                                    FileOperator.getInstance().progressListener = null;
                                } else if (pendingCount > 0) {
                                    if (pasteProgressDialog != null && pasteProgressDialog.isShowing()) {
                                        pasteProgressDialog.update(pendingCount, entry);
                                    }
                                }
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
                    }
                }

                return null;
            }
        });
    }

    public boolean isPullToRefreshEnabled() {
        return true;
    }

    @Override
    public boolean showsMenu() {
        return true;
    }

    @Override
    public String getTitleText() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof BaseFragment) {
            return ((BaseFragment) parentFragment).getTitleText();
        }

        return super.getTitleText();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments bundle must be present, because it is read without a null check. "IS_LIST"
        // defaults to true, so list mode is used unless the caller asks for a grid.
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        searchQuery = bundle.getString("query");
        currentFolder = (FileEntry) bundle.getSerializable("path");
        isListMode = bundle.getBoolean("IS_LIST", true);
        // Sharing the activity's set means selection changes made through the adapter are seen
        // here and by the activity without copying.
        selectedPaths = ((FileExplorerActivity) getActivity()).selectedPaths;
        adapter = new FileListAdapter(context, (FileExplorerActivity) getActivity(), isListMode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filemanager_file_list_fragment, container, false);
        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.filesRecyclerView);

        if (isListMode) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            // Grid mode uses 4 columns. The span lookup set up further down relies on this span
            // count.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        }

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // GridLayoutManager extends LinearLayoutManager, so the guide can be triggered by
                // position in both modes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView listView = recyclerView.internalListView;
                    int firstVisibleItem = 0;
                    RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
                    if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                        firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    }
                    if (firstVisibleItem > 20 && loadMoreListener != null && canLoadMore) {
                        loadMoreListener.onGuideShown();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                View firstVisibleView = view.getChildAt(0);

                // The parent's header stays visible while the list is scrolled to the very top or
                // has no children, and is hidden otherwise. The parent must be a
                // HomeStorageFragment.
                if (firstVisibleView == null || firstVisibleView.getTop() == 0) {
                    HomeStorageFragment storageFragment = (HomeStorageFragment) getParentFragment();
                    storageFragment.setHeaderVisible(true);
                    return;
                }

                HomeStorageFragment storageFragment = (HomeStorageFragment) getParentFragment();
                storageFragment.setHeaderVisible(false);
            }
        });

        // Item animations are turned off, which keeps the frequent notifyDataSetChanged and
        // removeItem calls from animating rows.
        recyclerView.getInternalListView().setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        // Starts with empty type 0. A search that finds nothing switches it to 1.
        recyclerView.setEmptyType(0);
        adapter.itemClickListener = this;
        adapter.itemLongClickListener = this;

        // set a span size lookup for adapter
        FileListAdapterBase spanAdapter = adapter;
        RecyclerView.LayoutManager layoutManager = recyclerView.getInternalListView().getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            spanAdapter.spanCount = manager.getSpanCount();
            spanAdapter.spanSizeLookup = new FileListAdapterBase.WrappedSpanSizeLookup(manager.getSpanSizeLookup(), spanAdapter, spanAdapter.spanCount);
            manager.setSpanSizeLookup(spanAdapter.spanSizeLookup);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Installing the listener on every resume routes the activity's operations here again
        // after another screen has taken them.
        activity.operationListener = fileExplorerListener;

        if (initialized) {
            // A copy is walked so the adapter's own list can lose items while the loop runs. For
            // each file that has vanished, its selection is cleared first and then its row is
            // removed.
            ArrayList<FileEntry> copy = new ArrayList<>();
            copy.addAll((ArrayList<FileEntry>) adapter.items);
            boolean selectionActive = adapter.selectedPaths.size() > 0;

            for (int i = 0, count = copy.size(); i < count; i++) {
                FileEntry entry = copy.get(i);
                if (entry.getFile().exists()) {
                    continue;
                }

                boolean selected = selectedPaths.contains(entry.getPath());
                if (selectionActive && selected) {
                    adapter.onItemSelectChanged(entry, !selected, i);
                }
                adapter.removeItem(entry);
            }

            // Only when there were no rows at all is a full redraw requested.
            if (copy.isEmpty()) {
                adapter.notifyDataSetChanged();
            }
            return;
        }

        initialized = true;
        startLoad();
    }

    @Override
    public void loadData() {
        // Nothing loads while the fragment has no view or the activity is gone or finishing.
        View view = getView();
        Activity activity = getActivity();
        if (activity == null || view == null || activity.isFinishing()) {
            return;
        }

        // Search Query
        if (searchQuery != null) {
            // Search uses a plain thread. Matching uses the default locale and ignores case, so
            // query "Rep" matches "annual_report.pdf".
            loadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final List<FileEntry> list = currentFolder.listChildren(showHidden, new EntryFilter() {
                            @Override
                            public boolean accept(FileEntry entry) {
                                return entry.getName().toLowerCase(Locale.getDefault()).contains(searchQuery.toLowerCase(Locale.getDefault()));
                            }
                        });

                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }

                                // A search thread that was interrupted by the time its results
                                // arrive leaves the current list as it is.
                                if (loadThread.isInterrupted()) {
                                    return;
                                }

                                Comparator<FileEntry> sorter;
                                // Orders 0 to 3 pass true and 4 to 7 pass false to the same four
                                // comparators: name with folders first, size, path, and date with
                                // folders first. Any other value falls back to order 0.
                                switch (HomeStorageFragment.sortOrder) {
                                    case 0:
                                        sorter = new FolderFirstNameComparator(true);
                                        break;
                                    case 1:
                                        sorter = new SizeComparator(true);
                                        break;
                                    case 2:
                                        sorter = new PathComparator(true);
                                        break;
                                    case 3:
                                        sorter = new FolderFirstDateComparator(true);
                                        break;
                                    case 4:
                                        sorter = new FolderFirstNameComparator(false);
                                        break;
                                    case 5:
                                        sorter = new SizeComparator(false);
                                        break;
                                    case 6:
                                        sorter = new PathComparator(false);
                                        break;
                                    case 7:
                                        sorter = new FolderFirstDateComparator(false);
                                        break;
                                    default:
                                        sorter = new FolderFirstNameComparator(true);
                                        break;
                                }

                                Collections.sort(list, sorter);
                                // An empty search result switches the empty view to type 1. A
                                // non-empty result leaves the type as it was.
                                if (list.size() == 0) {
                                    recyclerView.setEmptyType(1);
                                }
                                adapter.items.clear();
                                adapter.addItems(list);
                            }
                        });
                    } catch (Exception e) {
                        // Any failure while listing ends the search quietly and leaves the
                        // previous items in place.
                        return;
                    }
                }
            });
            loadThread.start();
            return;
        }

        // List files in the folder
        currentFolder.context = getActivity();

        // The folder path sorts in the listing callback, then posts to the UI thread to replace
        // the items. A null list leaves the current items untouched.
        currentFolder.listChildrenAsync(showHidden, new FileEntry.ListCallback() {
            @Override
            public void onListed(final List<FileEntry> list) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if (list == null) {
                    return;
                }

                if (!list.isEmpty()) {
                    Comparator<FileEntry> sorter;
                    switch (HomeStorageFragment.sortOrder) {
                        case 0:
                            sorter = new FolderFirstNameComparator(true);
                            break;
                        case 1:
                            sorter = new SizeComparator(true);
                            break;
                        case 2:
                            sorter = new PathComparator(true);
                            break;
                        case 3:
                            sorter = new FolderFirstDateComparator(true);
                            break;
                        case 4:
                            sorter = new FolderFirstNameComparator(false);
                            break;
                        case 5:
                            sorter = new SizeComparator(false);
                            break;
                        case 6:
                            sorter = new PathComparator(false);
                            break;
                        case 7:
                            sorter = new FolderFirstDateComparator(false);
                            break;
                        default:
                            sorter = new FolderFirstNameComparator(true);
                            break;
                    }

                    Collections.sort(list, sorter);
                }

                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        // The redraw after clear empties the screen before addItems fills it again
                        // with the new list.
                        adapter.items.clear();
                        adapter.notifyDataSetChanged();
                        if (list != null) {
                            adapter.addItems(list);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void runOnUi(Runnable runnable) {
        // Runnables are dropped, not queued, when the activity is gone or finishing, so no posted
        // work runs after the screen closes.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(runnable);
    }

    @Override
    public void onItemClick(int position) {
        FileEntry item = adapter.getItem(position);
        if (item == null) {
            return;
        }

        // While anything is selected, or the activity is in select mode, a tap toggles selection
        // and does not open the item.
        if (adapter.selectedPaths.size() > 0 || activity.isSelectMode()) {
            adapter.onItemSelectChanged(item, !selectedPaths.contains(item.getPath()), position);
            return;
        }

        // ClickThrottle limits how often taps can open items, so quick repeated taps do not open
        // the same item twice.
        if (!ClickThrottle.allowClick()) {
            return;
        }

        String path = item.getPath();
        if (!TextUtils.isEmpty(path)) {
            final HashSet<String> paths = new HashSet<String>();
            paths.add(path);

            final String pathsString = AnalyticsReporter.joinPaths(paths);
            String pageName = "storage_tab";

            if (!TextUtils.isEmpty(pageName)) {
                UsageReporter.report(pathsString, "preview", pageName);
            }
        }

        // Folders are opened by the parent fragment. Everything after this point handles files
        // only.
        if (item.isDirectory()) {
            HomeStorageFragment fileExplorerFragment = (HomeStorageFragment) getParentFragment();
            fileExplorerFragment.openEntry(item, false);
            return;
        }

        boolean handled = false;
        path = item.getPath();
        // Files are checked in order: cleanable paths go to the activity's clean feature, then
        // text-readable paths go to TextReaderActivity, and anything left goes to FileOpener.
        if (FileInfoUtils.isCleanable(path)) {
            Activity activity = getActivity();
            if (activity instanceof FileExplorerActivity) {
                ((FileExplorerActivity) activity).openCleanByFeature(true, path);
                handled = true;
            }
        } else if (FileOpener.isTextReadable(path)) {
            TextReaderActivity.start2(getActivity(), path);
            handled = true;
        }

        // The listing is marked for refresh only when FileOpener reports that it opened the file.
        if (!handled && FileOpener.openFile(activity, item.getPath())) {
            markRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recyclerView == null) {
            return;
        }

        // The listener casts getParentFragment on every scroll, so it is removed once the view is
        // gone.
        recyclerView.setOnScrollListener(null);
    }

    @Override
    public void onItemLongClick(int position) {
        FileEntry item = adapter.getItem(position);
        if (item == null) {
            return;
        }

        // A long press toggles selection even outside select mode, which is how a selection
        // usually starts.
        adapter.onItemSelectChanged(item, !selectedPaths.contains(item.getPath()), position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        FileOperator.getInstance();

        // The result is handled only when an action is pending and the request code is one of
        // FileOperator's.
        if (!TextUtils.isEmpty(pendingAction) && FileOperator.isRequestCode(requestCode)) {
            if (!FileOperator.getInstance().handleResult(requestCode, resultCode, intent)) {
                // If access is still denied, the same action is armed again, which shows the
                // loading dialog once more, and a failure toast is shown.
                setPendingAction(pendingAction);
                ViewUtils.showToast(context, getString(R.string.usage_access_permission_fail_toast));
                return;
            }

            if (loadingDialog != null) {
                DialogManager2.dismiss(loadingDialog);
            }

            // Each stored name is replayed through its method with showDialog false, or through
            // pasteFiles for a paste, so the retry runs without asking the user again.
            if (pendingAction.equalsIgnoreCase("onDeleteFiles")) {
                showDeleteDialog(false);
            } else if (pendingAction.equalsIgnoreCase("onClickRename")) {
                showRenameDialog(false);
            } else if (pendingAction.equalsIgnoreCase("onNewFolder")) {
                showNewFolderDialog(false);
            } else if (pendingAction.equalsIgnoreCase("readyPaste")) {
                pasteFiles();
            }
        }
    }

    /**
     * Stores the action for onActivityResult and shows a single LoadingDialog on the UI thread.
     * The dialog is created once and then reused.
     */
    private void setPendingAction(final String action) {
        pendingAction = action;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(getActivity());
                }

                DialogManager2.show(loadingDialog);
            }
        });
    }
}
