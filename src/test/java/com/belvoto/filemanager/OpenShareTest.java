/*
 * Checks how a tap on a file chooses what opens it, and how the operation menu builds a share
 * intent. Each tap is judged by the intent the activity started. The check uses the class name
 * when the intent names a component, and otherwise its MIME type, so the PDF is handed out by type
 * alone. A file with an unknown extension opens a dialog for choosing a type. A share is read from
 * the EXTRA_INTENT wrapped inside the started intent.
 */
package com.belvoto.filemanager;

import static com.belvoto.filemanager.StorageTab.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import com.belvoto.transfer.ui.activity.ImageReaderActivity;
import com.belvoto.transfer.ui.activity.TextReaderActivity;
import com.file.deal.DispatchActivity;
import com.wonderdev.loxo.R;
import java.io.File;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import unnamed.OpenFileTypeDialog;

@RunWith(RobolectricTestRunner.class)
public class OpenShareTest {

    /** A tap opens each file by its type; the operation menu shares the selection. */
    @Test
    public void openByTypeAndShare() throws Exception {
        StorageTab e = new StorageTab("a.txt", "b.mp3", "c.mp4", "d.jpg", "e.pdf", "f.xyz");
        ShadowApplication app = shadowOf(e.activity.getApplication());
        String[] names = {"a.txt", "b.mp3", "c.mp4", "d.jpg", "e.pdf"};
        String[] targets = {TextReaderActivity.class.getName(), DispatchActivity.class.getName(), DispatchActivity.class.getName(),
                ImageReaderActivity.class.getName(), "application/pdf"};
        for (int i = 0; i < names.length; i++) {
            e.click(e.row(names[i]));
            Intent intent = shadowOf(e.activity).getNextStartedActivity();
            // The file name is the assertion message, so a failure shows which file went wrong.
            assertEquals(names[i], targets[i], intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getType());
        }
        e.click(e.row("f.xyz"));
        assertTrue(dialog() instanceof OpenFileTypeDialog);
        RecyclerView types = (RecyclerView) dialog().findViewById(R.id.recyview_open_type);
        // The type at index 4 of the dialog's list gives text/plain, opened as a view of the
        // file's Uri.
        e.click(types.getChildAt(4));
        Intent view = shadowOf(e.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals(Uri.fromFile(new File(e.root, "f.xyz")), view.getData());

        e.select("a.txt");
        e.click(R.id.vOperationMore);
        e.clickIn("operationPopup", R.id.vOperationShareAction);
        Intent send = shadowOf(e.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Two files give ACTION_SEND_MULTIPLE. The stream count of 2 shows that a.txt is not
        // carried over from the first share.
        e.select("d.jpg", "e.pdf");
        e.click(R.id.vOperationMore);
        e.clickIn("operationPopup", R.id.vOperationShareAction);
        send = shadowOf(e.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }
}
