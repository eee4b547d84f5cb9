/*
 * Plain holder for one parsed contact: name can stay null, while the phone and email lists start
 * empty, so entries can be appended without null checks; each entry keeps a type code, an optional
 * custom label, its value and a primary flag.
 */
package unnamed;

import java.util.ArrayList;

/** One contact read from a vCard: display name, phone numbers and email addresses. */
public final class ContactCard {
    public String name;
    public ArrayList<PhoneEntry> phones = new ArrayList<>();
    public ArrayList<EmailEntry> emails = new ArrayList<>();

    /** type is a ContactsContract Phone.TYPE_* value; label is set for TYPE_CUSTOM. */
    public static final class PhoneEntry {
        public int type;
        public String label;
        public String number;
        public boolean primary;
    }

    /** type is a ContactsContract Email.TYPE_* value; label is set for TYPE_CUSTOM. */
    public static final class EmailEntry {
        public int type;
        public String label;
        public String address;
        public boolean primary;
    }
}
