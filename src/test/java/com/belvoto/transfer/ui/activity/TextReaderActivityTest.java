/*
 * Builds a text file that mixes CRLF, LF and CR line ends with a 24,000-character line and a final
 * line that has no break. It opens the file through FileOpener from the file explorer and edits
 * the first page in TextReaderActivity. The reader fills its pages asynchronously, so the test
 * polls the main looper until pages appear. After saving, it polls the file until it matches the
 * source with only the first five characters replaced.
 */
package com.belvoto.transfer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.belvoto.filemanager.FileExplorerActivity;
import com.wonderdev.loxo.Device;
import com.wonderdev.loxo.R;
import com.wonderdev.loxo.Tap;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CategoryPagesTest;
import unnamed.FileOpener;

/** A text file opened through FileOpener is read in pages, edited and saved back as it was apart from the edit. */
@RunWith(RobolectricTestRunner.class)
public class TextReaderActivityTest {

    @Test
    public void editAndSaveKeepsLinesAndBreaks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.setUp(app);
        StringBuilder text = new StringBuilder("first line\r\n");
        for (int i = 0; i < 1500; i++) {
            text.append("line ").append(i).append(i % 3 == 0 ? "\r\n" : i % 3 == 1 ? "\n" : "\r");
        }
        // The 12000 pairs make one 24,000-character line with no break, which the reader must
        // split across pages.
        for (int i = 0; i < 12000; i++) {
            text.append("ab");
        }
        text.append("\nlast, no break");
        File file = CategoryPagesTest.put("Documents/notes.txt", text.toString().getBytes(StandardCharsets.UTF_8));

        FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class).setup().get();
        FileOpener.openFile(explorer, file.getPath());
        Tap.allow();
        // FileOpener starts the reader by intent; that started intent is replayed into a built
        // activity.
        Intent open = shadowOf(app).getNextStartedActivity();
        TextReaderActivity reader = Robolectric.buildActivity(TextReaderActivity.class, open).setup().get();
        RecyclerView pages = (RecyclerView) reader.findViewById(R.id.rl_listview);
        // Up to 300 rounds of 10 ms, about three seconds, for the load to post its pages.
        for (int i = 0; i < 300 && pages.getChildCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // 1000 lines a page, then the other 501, the long line cut in three, the last line
        assertEquals(6, pages.getAdapter().getItemCount());
        EditText first = (EditText) pages.getChildAt(0).findViewById(R.id.rl_edit_content);
        Tap.on(first);
        // Replaces "first" with "FIRST", which has the same length, so every later offset and line
        // end stays where it was.
        first.getText().replace(0, 5, "FIRST");
        // The save action is the first child of the right action bar, found through the cn.tranpus
        // resource ids.
        Tap.on(((android.view.ViewGroup) reader.findViewById(cn.tranpus.R.id.vRightAction)).getChildAt(0));
        Tap.allow();
        // The expected content is the whole original text with only its first five characters
        // changed; a rewritten line end or a dropped final line would make it differ.
        String expected = "FIRST" + text.substring(5);
        // Saving can finish after the tap returns, so the file is re-read every 10 ms for about
        // three seconds before the final assertion.
        for (int i = 0; i < 300 && !expected.equals(read(file)); i++) {
            Thread.sleep(10);
        }
        assertEquals(expected, read(file));
    }

    private static String read(File file) throws Exception {
        // Decodes as UTF-8, the charset the file was written in.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
