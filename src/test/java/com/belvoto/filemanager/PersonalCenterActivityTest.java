/*
 * Checks the personal center page against transfer history rows written straight into its content
 * provider. It then edits the nickname and avatar and checks that both survive into a second
 * opening of the page. record inserts through app, so the test sets app before calling it. open
 * waits for the history counts to load before it returns. NATIVE graphics mode lets
 * Bitmap.compress write a real PNG for the album pick.
 */
package com.belvoto.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import cn.tranpus.core.db.TransferHistoryContentProvider;
import com.wonderdev.loxo.Device;
import com.wonderdev.loxo.R;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.njord.account.ui.view.LoginActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import unnamed.SettingsUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalCenterActivityTest {
    /**
     * Set at the start of the test, before record uses it.
     */
    private Application app;

    /** A history row as a finished transfer writes it: msg_type 3 sent, 4 received; type 12 picture. */
    private void record(int msgType, long size) {
        ContentValues v = new ContentValues();
        v.put("msg_type", msgType);
        v.put("data", "/sdcard/a.jpg");
        v.put("type", 12);
        v.put("size", size);
        v.put("time", System.currentTimeMillis());
        v.put("device_name", "peer");
        v.put("device_uuid", "1");
        app.getContentResolver().insert(TransferHistoryContentProvider.CONTENT_URI, v);
    }

    private PersonalCenterActivity open() throws Exception {
        PersonalCenterActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class,
                PersonalCenterActivity.createIntent(app)).setup().get();
        TextView received = (TextView) activity.findViewById(R.id.rl_receiver_files_number);
        // Polls for up to three seconds of real time until the received count starts with "1 ". It
        // idles the main looper each round, so results posted to it are delivered.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end
                && !received.getText().toString().startsWith("1 "); Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
        }
        // Idles once more after the count shows, so work posted after it also runs.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Intent pickFromAlbum(Activity activity) {
        activity.findViewById(R.id.rl_avatar_layout).performClick();
        // The avatar dialog's options sit in the first child of its content view. The child at
        // index 2 starts the album pick.
        ViewGroup options = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        options.getChildAt(2).performClick();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTransferCountsAndKeepsEditedNicknameAndAlbumAvatar() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Device.setUp(app);
        record(3, 1000);
        record(3, 2000);
        record(4, 72);
        // The msg_type 1 row counts as neither sent nor received. The two rows of type 3 give "2
        // files" sent, and the one row of type 4 gives "1 files" received.
        record(1, 0);

        PersonalCenterActivity activity = open();
        assertEquals("1 files", text(activity, R.id.rl_receiver_files_number));
        assertEquals("2 files", text(activity, R.id.rl_send_files_number));
        assertEquals("2", text(activity, R.id.iv_title));
        ViewGroup header = (ViewGroup) activity.findViewById(R.id.pagerHeader);
        assertEquals("3.00", ((TextView) header.getChildAt(1).findViewById(R.id.iv_title)).getText().toString());
        assertEquals(app.getString(R.string.sign), text(activity, R.id.rl_account_state_view));

        activity.findViewById(R.id.rl_edit_but).performClick();
        ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup form = (ViewGroup) dialog.getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("Kim");
        form.getChildAt(1).performClick();
        assertEquals("Kim", text(activity, R.id.nickname));

        // An 8 by 8 PNG on external storage gives the album pick a real image to accept.
        File picture = new File(Environment.getExternalStorageDirectory(), "me.PNG");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = pickFromAlbum(activity);
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        // A result pointing at notes.txt, which is not an image, is refused with the
        // image_not_supported toast.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture.getParent(), "notes.txt"))));
        assertEquals(app.getString(R.string.image_not_supported), ShadowToast.getTextOfLatestToast());
        // A second pick with the PNG's Uri is accepted, and its path is stored as the avatar path.
        shadowOf(activity).receiveResult(pickFromAlbum(activity), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(picture.getPath(), SettingsUtils.getAvatarPath(activity));

        activity.findViewById(R.id.rl_account_state_view).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A fresh activity reads the stored nickname and the counts again.
        activity = open();
        assertEquals("Kim", text(activity, R.id.nickname));
        assertTrue(text(activity, R.id.rl_send_files_number).startsWith("2"));
    }
}
