/*
 * Shows the user's avatar, nickname and transfer totals; refresh runs once inflation finishes and
 * can be called again later. A logged-in account supplies the avatar URL and nickname; otherwise
 * the locally saved settings do. A drawn placeholder is shown when no avatar path is stored or its
 * image fails to load. Separately, a profile is loaded on a background thread, and its count and
 * byte total are written into the three stat fields on the UI thread.
 */
package com.belvoto.filemanager.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Task;

import com.belvoto.transfer.TheApplication;
import com.wonderdev.loxo.R;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import unnamed.AccountInfo;
import unnamed.AccountUtils;
import unnamed.FileInfoUtils;
import unnamed.PhotoTransformation;
import unnamed.PlaceholderDrawable;
import unnamed.SettingsUtils;
import unnamed.ProfileLoader;
import unnamed.Continuation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class AccountView extends LinearLayout {
    TextView sendNumberText;
    TextView sendSizeText;
    TextView sendContentText;
    ImageView avatar;
    private TextView nicknameView;

    public AccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatar = (ImageView) findViewById(R.id.avatar);
        nicknameView = (TextView) findViewById(R.id.nickname);
        sendNumberText = (TextView) findViewById(R.id.rl_send_number);
        sendSizeText = (TextView) findViewById(R.id.rl_send_size);
        sendContentText = (TextView) findViewById(R.id.rl_send_content);
        // refresh writes into the views found above, so it must come after these lookups.
        refresh();
    }

    public final void refresh() {
        AccountInfo accountInfo = AccountUtils.getAccount(TheApplication.appContext);
        // The account branch needs both a stored account and a logged-in state; otherwise the
        // settings values are used.
        if (accountInfo != null && AccountUtils.isLoggedIn(TheApplication.appContext)) {
            Glide.with(getContext()).load(accountInfo.avatarUrl)
                    .bitmapTransform(new PhotoTransformation(getContext()))
                    .into(this.avatar);
            this.nicknameView.setText(accountInfo.nickname);
        } else {
            String avatarUrl = SettingsUtils.getAvatarPath(getContext());
            if (!TextUtils.isEmpty(avatarUrl)) {
                Glide.with(getContext()).load(avatarUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate()
                        .bitmapTransform(new PhotoTransformation(getContext()))
                        .listener(new RequestListener<String, GlideDrawable>() {
                            public final boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean first) {
                                // The placeholder update goes through the UI thread executor, so
                                // the view change runs on the UI thread.
                                Task.call(new Callable() {
                                    public final Object call() throws Exception {
                                        // Clearing the failing path makes the next refresh go
                                        // straight to the placeholder branch instead of retrying
                                        // the same load.
                                        SettingsUtils.setAvatarPath(getContext(), null);
                                        AccountView.this.avatar.setImageDrawable(
                                                new PlaceholderDrawable(getContext(),
                                                        SettingsUtils.getAvatar(getContext()),
                                                        SettingsUtils.getNickname(getContext())));
                                        return null;
                                    }
                                }, Task.UI_THREAD_EXECUTOR);
                                // Returning false keeps Glide's own failure handling for the
                                // target.
                                return false;
                            }

                            public final boolean onResourceReady(GlideDrawable resource, String model,
                                    Target<GlideDrawable> target, boolean fromCache, boolean first) {
                                // Returning false lets Glide set the loaded drawable into the
                                // avatar as usual.
                                return false;
                            }
                        }).into(this.avatar);
            } else {
                this.avatar.setImageDrawable(new PlaceholderDrawable(getContext(),
                        SettingsUtils.getAvatar(getContext()),
                        SettingsUtils.getNickname(getContext())));
            }
            this.nicknameView.setText(SettingsUtils.getNickname(getContext()));
        }
        Task.callInBackground(new Callable() {
            public final Object call() throws Exception {
                return ProfileLoader.loadProfile(getContext());
            }
        }).onSuccess(new Continuation() {
            public final Object then(Task task) throws Exception {
                if (task != null) {
                    if (task.getResult() != null) {
                        // The result list must hold an Integer count at index 0 and a Long byte
                        // total at index 1.
                        List result = (List) task.getResult();
                        sendNumberText.setText(String.format(Locale.getDefault(), "%d",
                                ((Integer) result.get(0)).intValue()));
                        // This relies on the formatted size having a space between number and
                        // unit. A value formatted as "1.5 MB" shows "1.5" in sendSizeText and
                        // passes "MB" into the traffic string.
                        String[] split =
                                FileInfoUtils.formatSize(((Long) result.get(1)).longValue()).split(" ");
                        sendSizeText.setText(split[0]);
                        sendContentText.setText(getResources()
                                .getString(R.string.transfer_save_traffic, split[1]));
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
