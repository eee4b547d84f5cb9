/*
 * Runs the storage tab's file operations end to end through StorageTab's clicks and waits, then
 * checks the results on the emulated external storage. Every file StorageTab makes holds its own
 * path as text, so reading a file later shows which original it came from. StorageTab.paste leaves
 * the tab inside the target folder, so a test calls up before it selects in the parent again. Disk
 * changes are awaited by polling with until or untilExists rather than asserted at once.
 */
package com.belvoto.filemanager;

import static com.belvoto.filemanager.StorageTab.dialog;
import static com.belvoto.filemanager.StorageTab.names;
import static com.belvoto.filemanager.StorageTab.read;
import static com.belvoto.filemanager.StorageTab.text;
import static com.belvoto.filemanager.StorageTab.untilExists;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;
import com.belvoto.filemanager.widget.FileDelAnimStarView;
import com.filemanager.common.view.widget.EmptyExpandableListView;
import com.wonderdev.loxo.R;
import java.io.File;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import unnamed.BaseExpandableListAdapter;
import unnamed.ConflictDialog;
import unnamed.ErrorDialog;
import unnamed.PasteProgressDialog;
import unnamed.SimpleDialog;

@RunWith(RobolectricTestRunner.class)
public class FileOperationsTest {

    /** New folder, select all, rename, details, copy, cut and delete from the storage tab. */
    @Test
    public void operationsFromStorageTab() throws Exception {
        StorageTab e = new StorageTab("a.txt", "b.txt");
        File root = e.root;
        e.click(R.id.ivMoreMenu);
        e.clickIn("morePopup", R.id.newFolder);
        e.enter("docs");
        // Polls for the folder, because it may be created after the click has returned.
        untilExists(new File(root, "docs"), true);

        // A long press starts selection. Select-all then picks every visible entry, counted from
        // disk with the same dot-name filter that StorageTab.shown compares the list against. A
        // second press clears them all.
        e.select("a.txt");
        e.click(R.id.ivSelectAll);
        assertEquals(root.list(StorageTab.VISIBLE).length, e.activity.selectedPaths.size());
        e.click(R.id.ivSelectAll);
        assertEquals(0, e.activity.selectedPaths.size());

        e.select("a.txt");
        e.click(R.id.vOperationMore);
        e.clickIn("operationPopup", R.id.vOperationRename);
        e.enter("c.txt");
        untilExists(new File(root, "a.txt"), false);

        e.select("c.txt");
        e.click(R.id.vOperationMore);
        e.clickIn("operationPopup", R.id.vOperationDetails);
        assertTrue(text(dialog(), R.id.dialog_message).contains("c.txt"));
        dialog().dismiss();
        // Leaves selection mode, so the copy below starts from an empty selection.
        e.click(R.id.ivExitSelect);

        // The copy leaves its source in place, and the paste leaves the tab showing docs.
        e.paste("b.txt", R.id.vOperationCopy, "docs");
        untilExists(new File(root, "docs/b.txt"), true);
        assertTrue(new File(root, "b.txt").exists());

        // Returns to the root, because the paste left the tab inside docs.
        e.up();
        e.paste("c.txt", R.id.vOperationCut, "docs");
        untilExists(new File(root, "c.txt"), false);
        // Worked example: c.txt began as a.txt with the text "a.txt", was renamed, then cut into
        // docs. Reading "a.txt" there shows the same file moved.
        assertEquals("a.txt", read(new File(root, "docs/c.txt")));

        e.up();
        e.select("docs");
        e.click(R.id.vOperationDelete);
        // The SimpleDialog's right button confirms, and the folder goes together with the b.txt
        // and c.txt inside it.
        e.click(((SimpleDialog) dialog()).rightButton);
        untilExists(new File(root, "docs"), false);
        // Once the folder is gone, the latest dialog is the one holding the FileDelAnimStarView.
        // The test waits for it to close before it checks that mode is back to 0.
        assertTrue(dialog().findViewById(R.id.vDelStars) instanceof FileDelAnimStarView);
        StorageTab.untilClosed();
        assertEquals(0, e.activity.mode);
    }

    /** New folder and rename refuse an empty, invalid or taken name in place and change nothing. */
    @Test
    public void namesAreChecked() throws Exception {
        StorageTab e = new StorageTab("a.txt", "b.txt");
        e.click(R.id.ivMoreMenu);
        e.clickIn("morePopup", R.id.newFolder);
        // One dialog serves all three tries, because a refused name leaves it open.
        Dialog dialog = dialog();
        // Each name pairs by index with its error: blank, containing a slash, and already taken by
        // b.txt.
        String[] names = {" ", "x/y", "b.txt"};
        int[] errors = {R.string.filemanager_name_empty, R.string.filemanager_name_invalid, R.string.filemanager_name_exists};
        for (int i = 0; i < names.length; i++) {
            e.enter(names[i]);
            assertTrue(dialog.isShowing());
            assertEquals(e.activity.getString(errors[i]), text(dialog, R.id.dialog_message));
        }
        dialog.dismiss();
        e.select("a.txt");
        e.click(R.id.vOperationMore);
        e.clickIn("operationPopup", R.id.vOperationRename);
        // Rename meets the same taken-name check as a new folder.
        e.enter("b.txt");
        assertEquals(e.activity.getString(R.string.filemanager_name_exists), text(dialog(), R.id.dialog_message));
        // The unchanged listing shows that neither a folder nor a rename reached the disk.
        assertEquals("[a.txt, b.txt]", names(e.root));
    }

    /** A single file meeting its name: skip keeps the old one, replace overwrites, keep both adds "b (1).txt". */
    @Test
    public void pasteConflict() throws Exception {
        // The two files differ in text: "b.txt" at the root and "docs/b.txt" in docs. So the text
        // of docs/b.txt shows which one survived.
        StorageTab e = new StorageTab("b.txt", "docs/b.txt");
        final File old = new File(e.root, "docs/b.txt");
        e.paste("b.txt", R.id.vOperationCopy, "docs");
        // The left button skips. The paste is cancelled with a toast, and the old text stays.
        e.click(dialog().findViewById(R.id.dialog_left));
        assertEquals(e.activity.getString(R.string.filemanager_paste_cancelled), ShadowToast.getTextOfLatestToast());
        assertEquals("docs/b.txt", read(old));

        e.up();
        e.paste("b.txt", R.id.vOperationCopy, "docs");
        assertTrue(dialog() instanceof ConflictDialog);
        // The middle button replaces, so the file's text becomes the root file's "b.txt".
        e.click(dialog().findViewById(R.id.dialog_middle));
        StorageTab.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                try {
                    return read(old).equals("b.txt");
                } catch (java.nio.file.NoSuchFileException missing) {
                    return false;
                }
            }
        });

        e.up();
        e.paste("b.txt", R.id.vOperationCopy, "docs");
        // The right button keeps both, so the copy gets " (1)" before its extension.
        e.click(dialog().findViewById(R.id.dialog_right));
        untilExists(new File(e.root, "docs/b (1).txt"), true);
        // "b (1).txt" sorts first because a space comes before a dot.
        assertEquals("[b (1).txt, b.txt]", names(old.getParentFile()));
    }

    /**
     * A folder of 11 files pasted one level up shows the progress dialog; a folder pasted into
     * itself is refused, and where it already is, it is already there; a source gone before the
     * paste is listed by the failure dialog.
     */
    @Test
    public void pasteProgressRefusalAndFailure() throws Exception {
        // Eleven files, f0 to f10, go in docs/many, plus gone.txt at the root, which is deleted
        // later so that a paste fails.
        String[] paths = new String[12];
        for (int i = 0; i < 11; i++) {
            paths[i] = "docs/many/f" + i;
        }
        paths[11] = "gone.txt";
        final StorageTab e = new StorageTab(paths);
        // Copies docs/many and pastes it at the root, one level up, where no many exists yet.
        e.open("docs");
        e.select("many");
        e.click(R.id.vOperationCopy);
        e.up();
        e.clickIn("sortMenu", R.id.vStartPaste);
        assertTrue(dialog() instanceof PasteProgressDialog);
        StorageTab.untilClosed();
        assertEquals(11, new File(e.root, "many").list().length);

        // Cuts the root's many and opens it, so the paste target lies inside the source.
        e.paste("many", R.id.vOperationCut, "many");
        assertEquals(e.activity.getString(R.string.dialog_filemanager_paste_error_destination_folder_is_subfolder_of_source_folder),
                text(dialog(), R.id.dialog_message));
        e.click(dialog().findViewById(R.id.dialog_left));
        // The refusal changes nothing. names sorts as strings, so f10 falls between f1 and f2.
        assertEquals("[f0, f1, f10, f2, f3, f4, f5, f6, f7, f8, f9]", names(new File(e.root, "many")));

        // Back at the root, many is copied and pasted into the folder it already sits in. This
        // gives the already-exists toast instead of a copy.
        e.up();
        e.select("many");
        e.click(R.id.vOperationCopy);
        e.clickIn("sortMenu", R.id.vStartPaste);
        StorageTab.until(new Callable<Boolean>() {
            public Boolean call() {
                return e.activity.getString(R.string.file_already_exists_hit).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // gone.txt is cut, then deleted from disk before the paste, so the paste finds its source
        // missing.
        e.select("gone.txt");
        e.click(R.id.vOperationCut);
        new File(e.root, "gone.txt").delete();
        e.open("docs");
        e.clickIn("sortMenu", R.id.vStartPaste);
        StorageTab.until(new Callable<Boolean>() {
            public Boolean call() {
                return dialog() instanceof ErrorDialog && dialog().isShowing();
            }
        });
        // Nothing from the failed cut reached docs.
        assertEquals("[many]", names(new File(e.root, "docs")));
    }

    /** A category page copies through the folder picker, and the page's selection ends with the operation. */
    @Test
    public void copyFromCategoryPage() throws Exception {
        // "dest/" ends in a slash, so StorageTab makes it as an empty folder.
        final StorageTab e = new StorageTab("a.txt", "dest/");
        e.activity.showDocTab(false);
        final EmptyExpandableListView docs = ReflectionHelpers.getField(e.activity.currentFragment, "listView");
        // Waits for more than one child, so the child at index 1, whose checkbox is ticked next,
        // has been laid out.
        StorageTab.until(new Callable<Boolean>() {
            public Boolean call() {
                return docs.getListView().getChildCount() > 1;
            }
        });
        e.click(docs.getListView().getChildAt(1).findViewById(R.id.itemCB));
        e.click(R.id.vOperationCopy);
        // The picker's list is the first child of the dialog content.
        ListView folders = (ListView) ((ViewGroup) dialog().findViewById(R.id.dialog_content)).getChildAt(0);
        folders.performItemClick(null, 0, 0);
        // The position of "dest" is looked up after the first item click, in whatever list that
        // click leaves in the adapter.
        int dest = ((android.widget.ArrayAdapter<String>) folders.getAdapter()).getPosition("dest");
        folders.performItemClick(null, dest, dest);
        e.click(dialog().findViewById(R.id.dialog_right));
        untilExists(new File(e.root, "dest/a.txt"), true);
        StorageTab.until(new Callable<Boolean>() {
            public Boolean call() {
                return e.activity.mode == 0;
            }
        });
        // Checked only after mode is back to 0, so the copy has fully ended.
        assertTrue(((BaseExpandableListAdapter) e.activity.currentFragment).getSelectedItems().isEmpty());
    }
}
