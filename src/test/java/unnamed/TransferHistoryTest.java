/*
 * Records one peer device and three file transfers with it, then checks the two screens that read
 * this history back. HistoryActivity is expected to show a single header row for the device,
 * followed by one row per file, with the first file recorded in the last row.
 * PersonalCenterActivity is then expected to count the two transfers flagged true as sent and the
 * one flagged false as received.
 */
package unnamed;

import static com.belvoto.transfer.ui.activity.TransferPeer.until;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.belvoto.filemanager.PersonalCenterActivity;
import com.wonderdev.loxo.Device;
import com.wonderdev.loxo.R;
import java.io.File;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransferHistoryTest {
    @Test
    public void listsWhatTransfersStoredAndCountsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.setUp(app);
        DeviceEvent ann = new DeviceEvent("Ann", 2);
        // The id is set before the device is recorded, and the same object goes with every
        // transfer, so all three files are expected under one header: the count of 4 is one header
        // plus three files.
        ann.id = "ann-id";
        ConnectRecorder.record(ann);
        ConnectRecorder.history(ChatMessage.forFile(new File("/sdcard/TShare/trip.jpg"), "trip.jpg", 4096, false), ann);
        ConnectRecorder.history(ChatMessage.forFile(new File("/sdcard/notes.txt"), "notes.txt", 100, true), ann);
        ConnectRecorder.history(ChatMessage.forFile(new File("/sdcard/song.mp3"), "song.mp3", 900, true), ann);

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(app, HistoryActivity.class).putExtra("from_source", "turbo_transfer_ui")).setup().get();
        // This assumes HistoryActivity's content view holds the ListView as its first child.
        ListView list = (ListView) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
        String device = ((TextView) list.getAdapter().getView(0, null, list)).getText().toString();
        assertEquals("Ann", device.split(" ")[0]);
        // The header's last space-separated word must be the music_no_translate string in
        // brackets, while its first word is the device name.
        assertEquals("[" + app.getString(R.string.music_no_translate) + "]", device.substring(device.lastIndexOf(' ') + 1));
        assertEquals(4, list.getAdapter().getCount());
        // Row 3 is the last row, and it holds trip.jpg, which was recorded first.
        assertEquals("/sdcard/TShare/trip.jpg", ((TextView) list.getAdapter().getView(3, null, list).findViewById(android.R.id.text1)).getText());

        final PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        final String sent = "2 " + app.getString(com.misaza.maxwell.R.string.files);
        // The sent count is polled through until, because the view or its text may not be set yet
        // when setup returns; the null check covers a view not found yet.
        until(new Callable<Boolean>() {
            public Boolean call() {
                TextView count = (TextView) center.findViewById(R.id.rl_send_files_number);
                return count != null && sent.contentEquals(count.getText());
            }
        });
        assertEquals("1 " + app.getString(com.misaza.maxwell.R.string.files),
                ((TextView) center.findViewById(R.id.rl_receiver_files_number)).getText().toString());
    }
}
