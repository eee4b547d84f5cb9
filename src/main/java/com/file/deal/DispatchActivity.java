/*
 * Takes files opened from other apps and forwards each one to the matching in-app player, then
 * finishes. After the same start checks as AudioPlayActivity, it asks ConsentManager for the
 * content-read feature. Only when that is granted does it read the intent's uri and MIME type,
 * pass content uris through MediaInfoUtils.toFileUri, and choose a player by MIME type, falling
 * back to the file extension. It finishes on both grant and denial, so it never stays on screen.
 */
package com.file.deal;

import unnamed.ApiCompat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import unnamed.ActivityGuard;
import unnamed.AppUtils;
import unnamed.BaseTask;
import unnamed.ConsentManager;
import unnamed.DeviceUtils;
import unnamed.FileTypeUtils;
import unnamed.MediaInfoUtils;

/**
 * dispatch activity.
 */
public class DispatchActivity extends Activity{

    /**
     * Set when onCreate returns early; onDestroy then only calls through to super.
     */
    private boolean aborted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // stop early when the activity may not be shown
        boolean promoted = ActivityGuard.isGuardEnabled(getApplicationContext());
        getIntent();
        // Each early return still calls super.onCreate, which Activity requires; only a nonzero
        // block reason also finishes the activity.
        if (!ActivityGuard.canStart(promoted, getClass().getName())) {
            aborted = true; super.onCreate(savedInstanceState); return;
        }
        getIntent();
        if (!ActivityGuard.canCreate(promoted, getClass().getName())) {
            aborted = true; super.onCreate(savedInstanceState); return;
        }
        if (AppUtils.getBlockReason(this) != 0) {
            aborted = true; super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, hence the version check.
        if (ApiCompat.isKitKatOrLater()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ConsentManager.requestFeature(DispatchActivity.this, null,
                "feature_content_read", new BaseTask() {
                    @Override
                    protected void onGranted() {
                        // intent came from other app
                        Intent startIntent = DispatchActivity.this.getIntent();
                        if (startIntent != null) {
                            // check intent and file
                            Uri uri = startIntent.getData();
                            String type = startIntent.getType();
                            if (uri == null) {
                                uri = null;
                            } else if (TextUtils.equals("content", uri.getScheme())) {
                                // Only content uris are converted; if the conversion yields null,
                                // nothing is dispatched.
                                uri = MediaInfoUtils.toFileUri(DispatchActivity.this, uri);
                            }
                            if (uri != null) {
                                FileTypeUtils.FileType fileType = FileTypeUtils.getTypeByMime(type);
                                // The MIME type decides first; the extension is consulted only
                                // when the MIME type maps to NONSUPPORT and the uri has a
                                // non-empty extension.
                                if (fileType == FileTypeUtils.FileType.NONSUPPORT) {
                                    String s = FileTypeUtils.getExtension(uri.toString());
                                    if (!TextUtils.isEmpty(s)) {
                                        fileType = FileTypeUtils.getTypeByExtension(s);
                                    }
                                }
                                // Types other than VIDEO and AUDIO, IMAGE included, start nothing.
                                switch (fileType) {
                                    case VIDEO:
                                        Intent startPlayIntent = new Intent(DispatchActivity.this, VideoPlayActivity.class);
                                        startPlayIntent.setDataAndType(uri, type);
                                        DispatchActivity.this.startActivity(startPlayIntent);
                                        // The slide-in animation is applied only to the video
                                        // player start.
                                        DispatchActivity.this.overridePendingTransition(R.anim.audio_translate_bottom_in, 0);
                                        break;
                                    case AUDIO:
                                        Intent audioStartIntent = new Intent(DispatchActivity.this, AudioPlayActivity.class);
                                        // The original MIME type is passed on with the possibly
                                        // converted uri.
                                        audioStartIntent.setDataAndType(uri, type);
                                        DispatchActivity.this.startActivity(audioStartIntent);
                                        break;
                                    case IMAGE:
                                        break;
                                }
                            }
                        }
                        // Runs whether or not a player was started, so this activity never remains
                        // open.
                        DispatchActivity.this.finish();
                    }

                    @Override
                    protected void onDenied() {
                        DispatchActivity.this.finish();
                                    }
                });
    }

    @Override
    protected void onDestroy() {
        // An aborted create set nothing up, so only the superclass needs to run.
        if (aborted) { super.onDestroy(); return; }

        super.onDestroy();
    }
}
