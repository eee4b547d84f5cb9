/*
 * Offers two ways to send the app itself to another phone and hands off to the matching screen.
 * The two buttons are built in code and share one click handler. The web choice sends this app's
 * own installed package file to WebShareActivity as a send request, and the other choice opens
 * BluetoothShareActivity through its intent factory.
 */
package com.belvoto.transfer.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wonderdev.loxo.R;

import java.io.File;

/** Invites a friend who lacks the app: through a web page from this phone, or over Bluetooth. */
public class WebShareTypeChooserActivity extends BaseActivity {
    private Button web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.invite_friends);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        web = new Button(this);
        web.setText(R.string.invite_by_web);
        web.setOnClickListener(this);
        layout.addView(web);
        Button bluetooth = new Button(this);
        bluetooth.setText(R.string.invite_by_bluetooth);
        bluetooth.setOnClickListener(this);
        layout.addView(bluetooth);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        // The web button is recognised by reference, so any other view routed here starts the
        // Bluetooth share.
        if (v == web) {
            Intent intent = new Intent(this, WebShareActivity.class);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("application/vnd.android.package-archive");
            // getPackageCodePath is the path of this app's installed package file, passed as a
            // file Uri stream in the APK mime type set above.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getPackageCodePath())));
            startActivity(intent);
        } else {
            startActivity(BluetoothShareActivity.createIntent(this));
        }
        // Finishing keeps the chooser out of the back stack, so Back from either share screen
        // skips it.
        finish();
    }
}
