/*
 * A Robolectric test of ContactImportActivity, opened the way a transfer session opens a received
 * vCard. The card file holds two contacts, but only the first is shown as type and value rows.
 * Pressing import writes those same fields into the contacts provider and then finishes the
 * screen. The test polls, idling the main looper each round, until the screen finishes, and then
 * reads the provider's Data rows in insert order.
 */
package com.belvoto.transfer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wonderdev.loxo.Device;
import com.wonderdev.loxo.R;
import com.wonderdev.loxo.Tap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CategoryPagesTest;

/** A received contact card is shown (its first contact) and imported into the contacts provider. */
@RunWith(RobolectricTestRunner.class)
public class ContactImportActivityTest {
    /**
     * Two cards. The broken line has no colon and is skipped without ending the card, because the
     * work number after it is still shown. The second card appears neither in the rows nor in the
     * provider.
     */
    static final String CARDS = "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Lee;Ann;;;\r\nFN:Ann Lee\r\n"
            + "TEL;TYPE=CELL:+1 555 0101\r\nthis line is broken\r\nTEL;TYPE=WORK:+1 555 0102\r\n"
            + "EMAIL;TYPE=HOME:ann@example.com\r\nEND:VCARD\r\n"
            + "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Bob Roe\r\nTEL;TYPE=HOME:+1 555 0199\r\nEND:VCARD\r\n";

    @Test
    public void showsAndImportsTheCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.setUp(app);
        // Writes the card bytes under Turbo/ and returns the file, whose path goes in the vcard
        // extra.
        File vcf = CategoryPagesTest.put("Turbo/contacts.vcf", CARDS.getBytes("UTF-8"));
        // as the transfer session opens a received card
        Intent intent = new Intent(app, ContactImportActivity.class).putExtra("import", true).putExtra("vcard", vcf.getPath());
        ContactImportActivity screen = Robolectric.buildActivity(ContactImportActivity.class, intent).setup().get();
        List<String> rows = new ArrayList<>();
        ViewGroup table = (ViewGroup) screen.findViewById(R.id.table);
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            // Only children that hold a type label are field rows; any other children of the table
            // are ignored.
            if (row.findViewById(R.id.tvItemType) != null) {
                rows.add(((TextView) row.findViewById(R.id.tvItemType)).getText() + " "
                        + ((TextView) row.findViewById(R.id.tvItemData)).getText());
            }
        }
        // Rows keep the card's order, and the TYPE parameters become labels: CELL becomes Mobile,
        // WORK becomes Work, and the HOME email becomes Home.
        assertEquals("[Name: Ann Lee, Mobile: +1 555 0101, Work: +1 555 0102, Home: ann@example.com]", rows.toString());

        Tap.on(screen.findViewById(R.id.btnImport));
        // Up to 300 rounds of 10 ms. Idling the looper each round runs whatever the import posts
        // back, including the finish.
        for (int i = 0; i < 300 && !screen.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(screen.isFinishing());
        List<String> data = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{"raw_contact_id", "mimetype", "data1"}, null, null, "_id")) {
            while (c.moveToNext()) {
                // The greedy regex drops everything up to the last slash of the MIME type, so
                // "vnd.android.cursor.item/name" becomes "name".
                data.add(c.getLong(0) + " " + c.getString(1).replaceAll(".*/", "") + " " + c.getString(2));
            }
        }
        // Every row belongs to raw contact 1, so the import made exactly one contact.
        assertEquals("[1 name Ann Lee, 1 phone_v2 +1 555 0101, 1 phone_v2 +1 555 0102, 1 email_v2 ann@example.com]", data.toString());
    }
}
