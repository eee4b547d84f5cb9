/*
 * Drives the image viewer in Robolectric over three PNG files written under DCIM/Camera, each
 * wrapped in an ImageItem whose path the viewer is launched with. One test pages to the second
 * image and asks for wallpaper. It checks that the attach intent's content row points at a
 * non-empty file, then sends the image and finds it among the transfer manager's pending files.
 * The other test inserts an ad page and checks that ticks and the send bar follow images, not
 * pager positions. The class's Config installs the decoder shadow below for every test, so both
 * tests decode real files.
 */
package com.belvoto.transfer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.ImageDecoder;
import android.support.v4.view.ViewPager;

import com.wonderdev.loxo.Device;
import com.wonderdev.loxo.R;
import com.wonderdev.loxo.Tap;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AdContent;
import unnamed.AdObject;
import unnamed.AdPreloader;
import unnamed.AdType;
import unnamed.CategoryPagesTest;
import unnamed.ImageItem;
import unnamed.TransferLauncher;
import unnamed.TransferManager;

/** The image viewer as the Recent tab and the category pages open it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImageReaderActivityTest.FileImageDecoder.class)
public class ImageReaderActivityTest {
    /** The phone decodes image files; Robolectric's legacy decoder lacks SDK 35's file entry. */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        /**
         * Replaces the file-descriptor entry: it wraps the descriptor in a FileInputStream and
         * hands it to the stream-based creator with an 8192-byte scratch buffer, so a file source
         * decodes through the same path as a stream source.
         */
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[8192], src);
        }
    }

    /**
     * Set in setUp; the same Application builds the intents and is queried for what was started.
     */
    private Application app;
    /**
     * Holds the images in order a, b, c, so index 1 is b.png and index 2 is c.png; setUp fills it
     * once per test instance.
     */
    private final ArrayList<ImageItem> images = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Device.setUp(app);
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            ImageItem item = new ImageItem();
            // CategoryPagesTest.put writes the generated PNG bytes at the relative path and
            // returns the File; only its path is kept on the item.
            item.path = CategoryPagesTest.put("DCIM/Camera/" + name, CategoryPagesTest.png()).getPath();
            images.add(item);
        }
    }

    /** From the Recent tab: swipe, set the shown image as wallpaper, send it. */
    @Test
    public void recentTabSwipeWallpaperAndSend() throws Exception {
        Intent intent = TransferLauncher.createImageReaderIntent(app, images, 0, 0, 1, true, 2);
        // setup() runs create, start and resume, so the pager and its pages exist before the
        // current item is changed.
        ImageReaderActivity reader = Robolectric.buildActivity(ImageReaderActivity.class, intent).setup().get();
        ((ViewPager) reader.findViewById(R.id.vp)).setCurrentItem(1);
        // The wallpaper action acts on the page shown, which is now image index 1.
        Tap.on(reader.findViewById(R.id.tv_set_as_wallpaper));
        // The wallpaper tap must start an ATTACH_DATA intent whose data is a content URI, not a
        // file path.
        Intent attach = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Querying the _data column resolves that URI back to a file on disk; the row must exist
        // and the file must be non-empty, so a URI to nothing fails here.
        try (Cursor c = app.getContentResolver().query(attach.getData(), new String[]{"_data"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertTrue(new File(c.getString(0)).length() > 0);
        }
        // Sending from the viewer must open the transfer session and queue the shown file, b.png,
        // as pending.
        Tap.on(reader.findViewById(R.id.op_turbo_transfer));
        Tap.allow();
        assertEquals(TransferSessionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(TransferManager.getInstance().pendingFiles.contains(new File(images.get(1).path)));
    }

    /**
     * An ad page inserted after the current page does not shift which image a check marks, and
     * the send bar stays while any image is checked.
     */
    @Test
    public void checksStayOnTheirImagesPastAnAdPage() throws Exception {
        Intent intent = TransferLauncher.createImageReaderIntent(app, images, 0, 0, 0, false, 1);
        ImageReaderActivity reader = Robolectric.buildActivity(ImageReaderActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) reader.findViewById(R.id.vp);
        AdContent content = new AdContent();
        content.title = "Ad";
        AdPreloader.getInstance(app).listener.onAdLoaded(new AdObject(AdType.ADMOB_NATIVE, content, 60000L));
        // Runs the main-thread work the ad callback queued, so the ad page is in the adapter
        // before any page is selected.
        ShadowLooper.idleMainLooper();
        // With the ad at pager index 1, index 2 shows b.png and index 3 shows c.png; ticking both
        // and then unticking c.png leaves one image checked.
        pager.setCurrentItem(2);
        reader.findViewById(R.id.cb).performClick();
        pager.setCurrentItem(3);
        reader.findViewById(R.id.cb).performClick();
        // the send bar stays while one image is still checked
        reader.findViewById(R.id.cb).performClick();
        // bottomShown is read by reflection; it must still be true while b.png alone is checked.
        assertTrue((Boolean) ReflectionHelpers.getField(reader, "bottomShown"));
        reader.findViewById(R.id.cb).performClick();
        // Back on b.png, its box must still read checked, so the tick stayed with the image rather
        // than with the position.
        pager.setCurrentItem(2);
        assertTrue(((android.widget.CompoundButton) reader.findViewById(R.id.cb)).isChecked());
        Tap.on(reader.findViewById(R.id.btnSend));
        // The result lists the checked paths in image order, b.png then c.png, and the viewer
        // finishes itself after sending.
        assertEquals(3, shadowOf(reader).getResultCode());
        assertEquals(Arrays.asList(images.get(1).path, images.get(2).path),
                shadowOf(reader).getResultIntent().getStringArrayListExtra("result_checked_paths"));
        assertTrue(reader.isFinishing());
    }
}
