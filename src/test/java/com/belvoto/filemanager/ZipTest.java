/*
 * Robolectric tests drive the file manager's compression operation through the StorageTab helpers.
 * Each run selects entries, taps the more-operations button and then the compression entry in the
 * popup, and types into the dialog that opens. The same entry compresses a selected folder into a
 * named archive, and extracts a selected .zip instead, asking for the password when the archive is
 * encrypted. lockedZip uses zip4j to build an encrypted archive in the same storage root the tab
 * shows. Each check reads files back through zip4j or StorageTab.read, and comes only after
 * StorageTab.untilClosed or a polled toast.
 */
package com.belvoto.filemanager;

import static com.belvoto.filemanager.StorageTab.dialog;
import static com.belvoto.filemanager.StorageTab.read;
import static com.belvoto.filemanager.StorageTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import com.wonderdev.loxo.R;
import java.io.File;
import java.util.concurrent.Callable;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZipTest {

    /** An archive of s.txt locked with the password "pw", made in the storage root. */
    private static void lockedZip() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        ZipParameters parameters = new ZipParameters();
        // The encrypt flag alone names no cipher, so the method is set as well.
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        // The source sits in a tmp folder, but addFile stores it under its bare file name, so the
        // entry is a top-level s.txt and later extracts straight into the root.
        File s = StorageTab.write(new File(root, "tmp/s.txt"), "secret");
        // zip4j uses the password given to the constructor to encrypt each file that addFile adds.
        ZipFile zip = new ZipFile(new File(root, "locked.zip"), "pw".toCharArray());
        zip.addFile(s, parameters);
        zip.close();
        // Deleting the file before its folder matters, because File.delete fails on a folder that
        // still has entries; this leaves only locked.zip behind.
        s.delete();
        s.getParentFile().delete();
    }

    /**
     * Compress a folder into a named archive; extracting it again keeps an edited file;
     * extract an encrypted one with its password.
     */
    @Test
    public void compressAndExtract() throws Exception {
        // Built in Environment's storage root, which is the same folder as e.root, so the tab can
        // select locked.zip.
        lockedZip();
        StorageTab e = new StorageTab("docs/a.txt");
        e.select("docs");
        e.click(R.id.vOperationMore);
        e.clickIn("operationPopup", R.id.vOperationCompression);
        // Only the base name is typed; the archive appears as pack.zip.
        e.enter("pack");
        File pack = new File(e.root, "pack.zip");
        StorageTab.untilClosed();
        // The entry keeps its folder prefix, so a compressed folder stores paths relative to the
        // folder's parent, for example docs/a.txt.
        assertEquals("docs/a.txt", new ZipFile(pack).getFileHeader("docs/a.txt").getFileName());

        // Changed after compressing, so the extraction below meets a file that is already there.
        StorageTab.write(new File(e.root, "docs/a.txt"), "edited");
        e.select("pack.zip");
        e.click(R.id.vOperationMore);
        e.clickIn("operationPopup", R.id.vOperationCompression);
        StorageTab.untilClosed();
        // The edited text survives, so extracting over an existing file does not replace its
        // content here.
        assertEquals("edited", read(new File(e.root, "docs/a.txt")));

        e.select("locked.zip");
        extract(e, "pw");
        StorageTab.untilClosed();
        // The entry had no folder, so it lands directly in the root.
        assertEquals("secret", read(new File(e.root, "s.txt")));
    }

    /**
     * A wrong password is reported and extracts nothing; the right one, with s.txt already there,
     * keeps both; an empty password and a taken archive name are refused.
     */
    @Test
    public void wrongPasswordClashAndNames() throws Exception {
        lockedZip();
        // s.txt is made here so that extracting locked.zip clashes with it. Files made this way
        // hold their own name as text, which the last content check depends on.
        final StorageTab e = new StorageTab("a.txt", "archive.zip", "s.txt");
        e.select("locked.zip");
        extract(e, "");
        // An empty password is refused in the dialog itself, which stays open for another try.
        assertEquals(e.activity.getString(R.string.unzip_password_empty), text(dialog(), R.id.dialog_message));
        e.enter("nope");
        e.click(dialog().findViewById(R.id.dialog_right));
        // The failure shows as a toast rather than in the dialog, so the test polls for it.
        StorageTab.until(new Callable<Boolean>() {
            public Boolean call() {
                return e.activity.getString(R.string.uncompress_error_hint).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Listing unchanged, so a failed extraction leaves no partial s.txt behind.
        assertEquals("[a.txt, archive.zip, locked.zip, s.txt]", StorageTab.names(e.root));

        extract(e, "pw");
        // Because s.txt exists, a second dialog follows; its right button keeps both files, and
        // the extracted one is renamed with a (1) suffix.
        e.click(dialog().findViewById(R.id.dialog_right));
        StorageTab.untilClosed();
        assertEquals("secret", read(new File(e.root, "s (1).txt")));
        assertEquals("s.txt", read(new File(e.root, "s.txt")));

        e.select("a.txt");
        e.click(R.id.vOperationMore);
        e.clickIn("operationPopup", R.id.vOperationCompression);
        // "archive" would become archive.zip, which already exists.
        e.enter("archive");
        assertEquals(e.activity.getString(R.string.filemanager_name_exists), text(dialog(), R.id.dialog_message));
        assertTrue(dialog().isShowing());
    }

    /** Presses extract on the selected locked.zip and enters the password. */
    private static void extract(StorageTab e, String password) throws Exception {
        // For a selected archive the compression entry opens the password prompt instead of the
        // name prompt.
        e.click(R.id.vOperationMore);
        e.clickIn("operationPopup", R.id.vOperationCompression);
        e.enter(password);
    }
}
