/*
 * Each case writes its card text as UTF-8 to a new file from the TemporaryFolder rule and parses
 * it by path, so every parse reads a separate file.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lines of a contact card: malformed ones are skipped, the first contact stays the one read, quoted-printable values are decoded. */
@RunWith(RobolectricTestRunner.class)
public class VCardParserTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private ContactCard parse(String text) throws Exception {
        File file = dir.newFile();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return VCardParser.parse(file.getPath());
    }

    @Test
    public void malformedLines() throws Exception {
        // the first card's END line is broken and an empty TEL stands in it: Bob's card is not merged in
        ContactCard card = parse("BEGIN:VCARD\nFN:Ann Lee\nTEL;CELL:\nTEL;CELL:555 0101\nEND VCARD\n"
                + "BEGIN:VCARD\nFN:Bob Roe\nTEL;HOME:555 0199\nEMAIL:bob@example.com\nEND:VCARD\n");
        assertEquals("Ann Lee", card.name);
        // The empty TEL is dropped, which leaves only the second number.
        assertEquals(1, card.phones.size());
        assertEquals("555 0101", card.phones.get(0).number);
        // Bob's email is not counted, so nothing from the second card reaches the first.
        assertEquals(0, card.emails.size());
        // nothing but broken lines: no card
        assertNull(parse("BEGIN:VCARD\nno colon here\n:\nEND:VCARD\n"));
    }

    /** A version 2.1 card marks a quoted-printable value with a bare parameter. */
    @Test
    public void bareQuotedPrintable() throws Exception {
        // QUOTED-PRINTABLE stands alone with no ENCODING= before it; the escaped bytes are read as
        // UTF-8, as CHARSET says, giving the expected é.
        assertEquals("Ren\u00e9e", parse("BEGIN:VCARD\nVERSION:2.1\nFN;CHARSET=UTF-8;QUOTED-PRINTABLE:Ren=C3=A9e\nEND:VCARD\n").name);
    }
}
