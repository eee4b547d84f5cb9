/*
 * Shows one contact parsed from the vCard string in the "vcard" extra and, when the "import" extra
 * is true, writes it into the system contacts provider. onCreate fills the TableLayout with a name
 * row, then phone rows, then email rows, putting a divider after each group. The import button
 * starts a background thread that inserts a raw contact and its data rows, then sends message 1
 * for success or 2 for failure to messageHandler. handleMessage runs those messages, re-enables
 * the button, shows a toast and finishes on success. Without the import extra, the button reads OK
 * and only closes the screen.
 */
package com.belvoto.transfer.ui.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.filemanager.common.view.widget.TitleBar;
import com.wonderdev.loxo.R;

import java.util.ArrayList;

import unnamed.ActivityGuard;
import unnamed.ActivityHandler;
import unnamed.AppUtils;
import unnamed.ClickThrottle;
import unnamed.ContactCard;
import unnamed.VCardParser;
import unnamed.ViewUtils;

public class ContactImportActivity extends BaseActivity implements Handler.Callback {

    private TableLayout contactTable;
    private TextView importButton;
    
    /**
     * Read once in onCreate and reused by every addDivider call.
     */
    private int dividerColor;
    private int dividerHeight;
    
    /**
     * Stays null when the vcard extra is empty or VCardParser returns null. In that case the table
     * stays empty and no import thread starts.
     */
    private ContactCard contactCard;
    
    /**
     * Taken from the "import" extra, which defaults to false, so by default the screen only views
     * the contact.
     */
    private boolean importMode;
    
    private boolean disabled;

    /**
     * Built at field initialization with this activity as its callback. It is released in
     * onDestroy unless onCreate returned early.
     */
    private ActivityHandler messageHandler = ActivityHandler.create(this);

@Override
protected void onDestroy() {
    // Skips the release when onCreate returned early, matching the other guarded activities.
    if (disabled) {
        super.onDestroy();
        return;
    }
    super.onDestroy();
    messageHandler.release();
}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean allowed = ActivityGuard.isGuardEnabled(getApplicationContext());
        getIntent();
        if (!ActivityGuard.canStart(allowed, getClass().getName()))
        {
            disabled = true;
            super.onCreate(savedInstanceState);
            return;
        }
        getIntent();
        if (!ActivityGuard.canCreate(allowed, getClass().getName())) {
            disabled = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (AppUtils.getBlockReason(this ) != 0) {
            disabled = true;
            super.onCreate(savedInstanceState);
            // finish immediately
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_import);
        
        TitleBar titleBar = (TitleBar) findViewById(R.id.vTitleBar);
        findViewById(cn.tranpus.R.id.ivBack).setOnClickListener(this);
        importButton = (TextView) findViewById(R.id.btnImport);
        importButton.setOnClickListener(this);
        
        contactTable = (TableLayout) findViewById(R.id.table);
        dividerColor = getResources().getColor(R.color.divideLineBlack);
        dividerHeight = getResources().getDimensionPixelSize(R.dimen.divide_line_height);

        Intent intent = getIntent();
        String vCard = intent.getStringExtra("vcard");
        // A missing or empty vcard skips the whole table. The button and title setup below still
        // runs.
        if (!TextUtils.isEmpty(vCard)) {
            contactCard = VCardParser.parse(vCard);
            if (contactCard != null) {
                final ContactCard card = contactCard;
                LayoutInflater layoutInflater = getLayoutInflater();
                View contactView = layoutInflater.inflate(R.layout.item_contact_info, contactTable, false);
                addRow(contactView, R.string.name, card.name);
                contactTable.addView(contactView);
                addDivider();
                ArrayList<ContactCard.PhoneEntry> phones = contactCard.phones;
                // The phone group and its divider appear only when there is at least one phone, so
                // an empty list adds neither.
                if (phones != null && phones.size() > 0) {
                    for (ContactCard.PhoneEntry phone : phones) {
                        contactView = layoutInflater.inflate(R.layout.item_contact_info, contactTable, false);
                        // A custom type with a non-empty label shows the vCard's own label. A
                        // custom type with an empty label falls to the switch default. Example:
                        // TYPE_CUSTOM with label "Boat" shows "Boat:", but TYPE_CUSTOM with ""
                        // shows the "other" string.
                        if (phone.type == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM && !TextUtils.isEmpty(phone.label)) {
                            fillRow(contactView, phone.label, phone.number);
                        } else {
                            int labelRes;
                            // Maps the listed Phone types to string resources; any other type,
                            // such as TYPE_MAIN, shows "other".
                            switch (phone.type) {
                            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                                labelRes = R.string.mobile;
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                                labelRes = R.string.home;
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                                labelRes = R.string.work;
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                                labelRes = R.string.fax_work;
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                                labelRes = R.string.fax_home;
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                                labelRes = R.string.pager;
                                break;
                            default:
                                labelRes = cn.tranpus.R.string.other;
                                break;
                            }
                            addRow(contactView, labelRes, phone.number);
                        }
                        contactTable.addView(contactView);
                    }
                    addDivider();
                }
                ArrayList<ContactCard.EmailEntry> emails = contactCard.emails;
                if (emails != null && emails.size() > 0) {
                    for (ContactCard.EmailEntry email : emails) {
                        contactView = layoutInflater.inflate(R.layout.item_contact_info, contactTable, false);
                        // Only the work and home email types have their own strings here; any
                        // other type, such as TYPE_MOBILE, shows "other".
                        if (email.type == ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM && !TextUtils.isEmpty(email.label)) {
                            fillRow(contactView, email.label, email.address);
                        } else {
                            int labelRes;
                            switch (email.type) {
                            case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
                                labelRes = R.string.work;
                                break;
                            case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
                                labelRes = R.string.home;
                                break;
                            default:
                                labelRes = cn.tranpus.R.string.other;
                                break;
                            }
                            addRow(contactView, labelRes, email.address);
                        }
                        contactTable.addView(contactView);
                    }
                    addDivider();
                }
            }
        }
        // Read after the table is built. Not in import mode, the same button becomes OK and the
        // title changes to the contact title.
        importMode = intent.getBooleanExtra("import", false);
        if (!importMode) {
            importButton.setText(cn.tranpus.R.string.ok);
            titleBar.setTitle(R.string.contact);
        }
    }
    
    /**
     * Each divider is a plain View with a background color, full width and dividerHeight pixels
     * tall, appended at the table's current end.
     */
    private void addDivider() {
        View divideLine = new View(appContext);
        divideLine.setBackgroundColor(dividerColor);
        contactTable.addView(divideLine,new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,dividerHeight));
    }
    
    /**
     * Resolves a string resource, then formats the row through fillRow.
     */
    private void addRow(View rowView, int labelRes, String data) {
        String label = getString(labelRes);
        fillRow(rowView, label, data);
    }
    
    /**
     * Adds a colon after the label. Example: label "Mobile" with data "555" gives "Mobile:" in
     * tvItemType and "555" in tvItemData.
     */
    private static void fillRow(View rowView, String label, String data) {
        TextView labelView = (TextView) rowView.findViewById(R.id.tvItemType);
        labelView.setText(label + ":");
        TextView dataView = (TextView) rowView.findViewById(R.id.tvItemData);
        dataView.setText(data);
    }

    @Override
    public void onClick(View v) {
        if (!ClickThrottle.allowClick()) {
            return;
        }
        // The import button either closes the screen when not in import mode or starts the import.
        // Every other view, such as back, finishes the screen.
        if (v.getId() == R.id.btnImport) {
            if (!importMode) {
                finish();
                return;
            }
            // Disabled so a second tap cannot start another import while the thread runs.
            // handleMessage enables it again on either outcome.
            v.setEnabled(false);
            if (contactCard != null) {
                new Thread() {
                    @Override
                    public final void run() {
                        try {
                            Context context = appContext;
                            ContactCard c = contactCard;
                            ContentResolver resolver = context.getContentResolver();
                            ContentValues values = new ContentValues();
                            // An insert with empty values creates the raw contact, and its id,
                            // taken from the returned URI, links every data row below. A null URI
                            // makes parseId throw, which ends in failure message 2.
                            Uri rawContentUri = resolver.insert(RawContacts.CONTENT_URI, values);
                            long id = ContentUris.parseId(rawContentUri);
                            // values is reused for each row, so it is cleared first to keep
                            // columns from the previous row out.
                            values.clear();
                            values.put(Data.RAW_CONTACT_ID, id);
                            values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
                            values.put(StructuredName.DISPLAY_NAME, c.name);
                            resolver.insert(ContactsContract.Data.CONTENT_URI, values);
                            ArrayList<ContactCard.PhoneEntry> phoneList = c.phones;
                            if (phoneList != null) {
                                for (ContactCard.PhoneEntry phone : phoneList) {
                                    values.clear();
                                    values.put(Data.RAW_CONTACT_ID, id);
                                    values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                                    values.put(Phone.TYPE, phone.type);
                                    values.put(Phone.NUMBER, phone.number);
                                    values.put(Phone.LABEL, phone.label);
                                    // The primary flag is stored as 1 or 0.
                                    values.put(Data.IS_PRIMARY, phone.primary ? 1 : 0);
                                    resolver.insert(ContactsContract.Data.CONTENT_URI, values);
                                }
                            }
                            ArrayList<ContactCard.EmailEntry> emailList = c.emails;
                            if (emailList != null) {
                                for (ContactCard.EmailEntry email : emailList) {
                                    values.clear();
                                    values.put(Data.RAW_CONTACT_ID, id);
                                    values.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
                                    values.put(Email.TYPE, email.type);
                                    values.put(Email.DATA, email.address);
                                    values.put(Email.LABEL, email.label);
                                    values.put(Data.IS_PRIMARY, email.primary ? 1 : 0);
                                    resolver.insert(ContactsContract.Data.CONTENT_URI, values);
                                }
                            }
                            // Message 1 is sent only after every insert returns. Any exception
                            // sends 2 instead. Each insert is a separate provider call, so rows
                            // written before an exception stay in place.
                            messageHandler.sendEmptyMessage(1);
                        } catch (Exception e) {
                            messageHandler.sendEmptyMessage(2);
                        }
                    }
                }.start();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
// Messages that arrive while the activity is finishing are ignored, with no toast and no change to
// the button.
if (isFinishing()) return false;
        importButton.setEnabled(true);
        switch (msg.what) {
        // Success shows a toast and closes the screen. Failure, case 2, shows a toast and leaves
        // the screen open so the user can tap import again.
        case 1:
            ViewUtils.toastResource(appContext, R.string.toast_contact_import_succeeded);
            finish();
            return true;
        case 2:
            ViewUtils.toastResource(appContext, R.string.toast_contact_import_failed);
            return true;
        }
        return false;
    }

}
