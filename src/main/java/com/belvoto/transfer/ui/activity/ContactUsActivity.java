/*
 * A screen with a back button and a mail button. Both clicks go through BaseActivity's handler
 * first. The mail button calls FileOpener.sendFeedback, and back finishes the screen.
 */
package com.belvoto.transfer.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.wonderdev.loxo.R;

import unnamed.FileOpener;

/** Tells how to ask for more control over personal data and writes the request mail. */
public class ContactUsActivity extends BaseActivity {
    public static void launch(Context context) {
        Intent intent = new Intent(context, ContactUsActivity.class);
        // NEW_TASK is added only for non-Activity contexts, since starting an activity from them
        // needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_us);
        // The back button's id comes from the cn.tranpus R class, while the mail button's id comes
        // from the app's own.
        findViewById(cn.tranpus.R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.contact_us_mail).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs first, then this screen's buttons are handled.
        super.onClick(v);
        if (v.getId() == R.id.contact_us_mail) {
            FileOpener.sendFeedback(this);
        } else if (v.getId() == cn.tranpus.R.id.ivBack) {
            finish();
        }
    }
}
