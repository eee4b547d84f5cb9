/*
 * Shows a profile screen with an avatar, a nickname, an account-state label and a two-page pager
 * whose tab headers show a sent-file count and a formatted cache size. onCreate runs three startup
 * checks; if any fails it sets bypassed and returns before any view is built. Otherwise it wires
 * the views and the pager, draws the profile through refreshProfile, and loads the two counters on
 * a background task that refreshes the tab titles on the UI thread. refreshProfile draws either
 * the logged-in account's data or the locally stored avatar and nickname. It runs again after
 * dialog choices, picker results, and the first resume after a login or account screen was
 * launched.
 */
package com.belvoto.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Task;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.belvoto.transfer.TheApplication;
import com.belvoto.transfer.ui.activity.BaseActivity;
import com.belvoto.transfer.widget.PagerHeader;
import com.belvoto.transfer.widget.SafeViewPager;
import com.wonderdev.loxo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.njord.account.ui.view.LoginActivity;

import unnamed.AccountCenterLauncher;
import unnamed.AccountInfo;
import unnamed.AccountUtils;
import unnamed.ActivityGuard;
import unnamed.ActivityLauncher;
import unnamed.AppUtils;
import unnamed.AvatarDialog;
import unnamed.Continuation;
import unnamed.DialogManager2;
import unnamed.FilePathResolver;
import unnamed.FileInfoUtils;
import unnamed.FileNumberFragment;
import unnamed.FileSizeFragment;
import unnamed.NameEditDialog;
import unnamed.PhotoTransformation;
import unnamed.PlaceholderDrawable;
import unnamed.ProfileLoader;
import unnamed.SettingsUtils;
import unnamed.StoragePaths;
import unnamed.UsageReporter;
import unnamed.ViewUtils;

public class PersonalCenterActivity extends BaseActivity {
    private TextView nicknameView;
    private TextView accountStateView;
    ImageView avatarView;
    private ImageView editAvatarView;
    private ImageView editNameButton;
    PagerHeader pagerHeader;

    /**
     * File URI handed to the camera as EXTRA_OUTPUT and read back for request code 2 in
     * onActivityResult, so it must be set before the capture activity starts.
     */
    Uri cameraImageUri;

    AvatarDialog avatarDialog;
    private NameEditDialog nameDialog;
    /**
     * Both counters start at zero and are filled by the background load in onCreate; the pager
     * title creator reads them, so the tabs show 0 until refreshTitles runs.
     */
    long cacheSize;
    int sendFileCount;

    /**
     * Set when a startup check fails in onCreate; onDestroy then skips dialog cleanup because no
     * views or dialogs were created.
     */
    private boolean bypassed;
    /**
     * Set by launchLoginOrAccount so that the next onResume redraws the profile once, picking up
     * changes made in the login or account screen.
     */
    private boolean needsRefresh;

    public static Intent createIntent(Context ctx) {
        return new Intent(ctx, PersonalCenterActivity.class);
    }

    @Override protected void onCreate(Bundle args) {
        // Skip the normal setup when the startup checks fail
        boolean guardFlag = ActivityGuard.isGuardEnabled(getApplicationContext());
        getIntent();
        if (!ActivityGuard.canStart(guardFlag, getClass().getName())) {
            bypassed = true;
            super.onCreate(args);
            return;
        }
        getIntent();
        if (!ActivityGuard.canCreate(guardFlag, getClass().getName())) {
            bypassed = true;
            super.onCreate(args);
            return;
        }
        // A nonzero block reason also finishes the activity at once, whereas the two guard
        // failures above leave it running without a content view.
        if (AppUtils.getBlockReason(this) != 0) {
            bypassed = true;
            super.onCreate(args);
            super.finish();
            return;
        }
        super.onCreate(args);
        setContentView(R.layout.act_personal_center);

        avatarView = (ImageView) findViewById(R.id.avatar);
        nicknameView = (TextView) findViewById(R.id.nickname);
        pagerHeader = (PagerHeader) findViewById(R.id.pagerHeader);
        editAvatarView = (ImageView) findViewById(R.id.rl_edit_avatar);
        accountStateView = (TextView) findViewById(R.id.rl_account_state_view);

        SafeViewPager pager = (SafeViewPager) findViewById(cn.tranpus.R.id.viewpager);
        final View avatarLayout = findViewById(R.id.rl_avatar_layout);
        editNameButton = (ImageView)findViewById(R.id.rl_edit_but);
        editNameButton.setImageDrawable(ViewUtils.getTintedDrawable(this,
                R.drawable.icon_edit, Color.WHITE));
        final LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new FileNumberFragment());
        fragments.add(new FileSizeFragment());
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
        // Builds a tab header view per page index, inflating one only when none is passed in for
        // reuse; page 0 shows sendFileCount and page 1 shows cacheSize, and any other index comes
        // back unfilled.
        pagerHeader.setTitleViewCreator(new PagerHeader.TitleViewCreator() {
            @Override
            public View createTitleView(int index, View view, ViewGroup parent) {
                if (view == null) {
                    view = inflater.inflate(R.layout.layout_personal_tab_view, parent, false);
                }
                TextView title = (TextView) view.findViewById(R.id.iv_title);
                TextView content = (TextView) view.findViewById(R.id.iv_content);
                if (index == 0) {
                    title.setText(String.format(Locale.getDefault(), "%d", sendFileCount));
                    content.setText(R.string.transfer_send_file_num);
                } else if (index == 1) {
                    // The formatted size is split at spaces: for a value such as "1.5 MB", the
                    // title gets "1.5" and the unit "MB" is inserted into the traffic-saved
                    // string.
                    String[] size_style = FileInfoUtils.formatSize(cacheSize).split(" ");
                    title.setText(size_style[0]);
                    content.setText(getResources().getString(R.string.transfer_save_traffic, size_style[1]));
                }
                return view;
            }
        });
        pagerHeader.setViewPager(pager);
        editNameButton.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        accountStateView.setOnClickListener(this);
        // Draws the profile from stored data right away, before the counters have loaded.
        refreshProfile();
        // loadProfile runs off the main thread and its result is read as a list holding the send
        // count (Integer) at 0 and the cache size (Long) at 1. onSuccess runs the continuation
        // only if the task did not fail, and UI_THREAD_EXECUTOR lets it touch views. A null result
        // leaves both counters at zero.
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return ProfileLoader.loadProfile(PersonalCenterActivity.this);
            }
        }).onSuccess(new Continuation() {
            @Override
            public Object then(Task task) throws Exception {
                if (task != null && task.getResult() != null) {
                    List results = (List) task.getResult();
                    sendFileCount = (Integer) results.get(0);
                    cacheSize = (Long) results.get(1);
                    pagerHeader.refreshTitles();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
        UsageReporter.report("personal_ui", null, null);
    }

    /**
     * Redraws the avatar, nickname and account label. When an account exists and is logged in, its
     * avatar URL and nickname are also written to settings, the label shows the account-center
     * text with a contact icon, and both edit icons are hidden. Otherwise the stored avatar path
     * is loaded, or a generated placeholder is drawn from the stored avatar and nickname, and the
     * edit icons are shown. onClick checks that icon visibility to choose between editing and
     * login.
     */
    final void refreshProfile() {
        Context bridge = TheApplication.appContext;
        AccountInfo info = AccountUtils.getAccount(bridge);
        if (info != null && AccountUtils.isLoggedIn(bridge)) {
            SettingsUtils.setAvatarPath(PersonalCenterActivity.this, info.avatarUrl);
            SettingsUtils.setNickname(PersonalCenterActivity.this, info.nickname);
            Glide.with(this)
                    .load(info.avatarUrl)
                    .placeholder(R.drawable.icon_default_avatar)
                    .transform(new PhotoTransformation(this))
                    .into(avatarView);
            accountStateView.setCompoundDrawablePadding((int)getResources().getDimension(org.uma.R.dimen.uma_padding_extra_small));
            accountStateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_tab_contact,0,0,0);
            accountStateView.setText(R.string.account_center_title);
            nicknameView.setText(info.nickname);
            editAvatarView.setVisibility(View.GONE);
            editNameButton.setVisibility(View.GONE);
        } else {
            String path = SettingsUtils.getAvatarPath(this);
            // With no stored path, the placeholder is drawn directly and no load is started.
            if (!TextUtils.isEmpty(path)) {
                Glide.with(this)
                        .load(path)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .transform(new PhotoTransformation(this))
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean first) {
                                Task.call(new Callable<Void>() {
                                    @Override
                                    public Void call() throws Exception {
                                        // clean the wrong avatarPath
                                        SettingsUtils.setAvatarPath(PersonalCenterActivity.this, null);
                                        avatarView.setImageDrawable(new PlaceholderDrawable(PersonalCenterActivity.this,
                                                SettingsUtils.getAvatar(PersonalCenterActivity.this),
                                                SettingsUtils.getNickname(PersonalCenterActivity.this)));
                                        return null;
                                    }
                                }, Task.UI_THREAD_EXECUTOR);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable result, String model, Target<GlideDrawable> target, boolean cached, boolean first) {
                                // Returning false lets Glide put the loaded drawable into
                                // avatarView as usual.
                                return false;
                            }
                        })
                        .into(avatarView);
            } else {
                avatarView.setImageDrawable(new PlaceholderDrawable(PersonalCenterActivity.this,
                        SettingsUtils.getAvatar(PersonalCenterActivity.this),
                        SettingsUtils.getNickname(PersonalCenterActivity.this)));
            }
            accountStateView.setText(R.string.sign);
            nicknameView.setText(SettingsUtils.getNickname(this));
            editAvatarView.setVisibility(View.VISIBLE);
            editNameButton.setVisibility(View.VISIBLE);
        }
    }

    @Override public void onResume() {
        super.onResume();
        if (needsRefresh) {
            // The flag is cleared before redrawing, so each launch of the login or account screen
            // causes one refresh.
            needsRefresh = false;
            refreshProfile();
        }
    }

    /**
     * Dispatches taps by view id. The avatar area and the name controls act as editors only while
     * their edit icon is visible, which is the logged-out state; otherwise they open login or the
     * account center.
     */
    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_account_state_view:
                UsageReporter.report("facebook_ui", "personal_ui", null);
                launchLoginOrAccount(this);
                break;
            case R.id.rl_avatar_layout:
                if (editAvatarView.getVisibility() == View.VISIBLE) {
                    // A dialog still showing is dismissed before it is shown again; the avatar
                    // dialog and its listener are created once and reused on later taps.
                    if (avatarDialog != null) {
                        DialogManager2.dismiss(avatarDialog);
                    }
                    if (avatarDialog == null) {
                        avatarDialog = new AvatarDialog(PersonalCenterActivity.this);
                        avatarDialog.listener = new AvatarDialog.Listener() {
                            @Override
                            public void onOptionSelected(AvatarDialog.AvatarOption option) {
                                avatarDialog.dismiss();
                                int index = 0;
                                if (option == AvatarDialog.AvatarOption.AUTOMATIC_GENERATED) {
                                    // Clearing the stored path makes refreshProfile fall back to
                                    // the generated placeholder.
                                    SettingsUtils.setAvatarPath(PersonalCenterActivity.this, null);
                                    refreshProfile();
                                    index = 1;
                                } else if (option == AvatarDialog.AvatarOption.SIGN_IN_WITH) {
                                    launchLoginOrAccount(PersonalCenterActivity.this);
                                    UsageReporter.report("facebook_ui", "personal_avatar_ui", null);
                                } else if (option == AvatarDialog.AvatarOption.CHOOSE_FROM_ALBUM) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setType("image/*");
                                        intent.setAction(Intent.ACTION_GET_CONTENT);
                                        // Request code 1 is matched in onActivityResult as an
                                        // album pick. An exception here is ignored, and the report
                                        // below still runs.
                                        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.choose_from_album)), 1);
                                    } catch (Exception e) { }
                                    index = 2;
                                } else if (option == AvatarDialog.AvatarOption.TAKE_PHOTO) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // Each capture is written to a new file under a
                                        // file_manager folder, named user_image_ followed by the
                                        // current milliseconds and .jpg; the folder is created
                                        // first if it is missing.
                                        File cameraFolder = new File(StoragePaths.internalStoragePath, "file_manager");
                                        if (!cameraFolder.exists()) {
                                            cameraFolder.mkdirs();
                                        }
                                        cameraImageUri = Uri.fromFile(
                                                new File(cameraFolder, "user_image_" + System.currentTimeMillis() + ".jpg"));
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                                        // Request code 2 is matched in onActivityResult, which
                                        // reads the photo path from cameraImageUri.
                                        startActivityForResult(intent, 2);
                                    } catch (Exception e) { }
                                    index = 3;
                                }
                                Bundle args = new Bundle();
                                args.putInt("index_l", index);
                                args.putString("name_s", "personal_avatar_select");
                                UsageReporter.report(67300725, args);
                            }
                        };
                    }
                    DialogManager2.show(avatarDialog);
                } else {
                    launchLoginOrAccount(this);
                }
                break;
            case R.id.rl_edit_but:
            case R.id.nickname:
                // A new name dialog is built on every tap, prefilled with the nickname on screen.
                // Saving stores the name and redraws, and the dialog's login request takes the
                // same path as the account label.
                if (editNameButton.getVisibility() == View.VISIBLE) {
                    if (nameDialog != null) {
                        DialogManager2.dismiss(nameDialog);
                    }
                    nameDialog = new NameEditDialog(this, nicknameView.getText().toString(),
                            new NameEditDialog.Listener() {
                                @Override
                                public void onNameSaved(String name) {
                                    SettingsUtils.setNickname(PersonalCenterActivity.this, name);
                                    refreshProfile();
                                }

                                @Override
                                public void onLoginRequested() {
                                    UsageReporter.report("facebook_ui", "personal_edit_name_window", null);
                                    launchLoginOrAccount(PersonalCenterActivity.this);
                                }
                            });
                    DialogManager2.show(nameDialog);
                }else{
                    launchLoginOrAccount(this);
                }
                break;
        }
    }

    /**
     * needsRefresh is set before either screen opens, so the profile is redrawn when the user
     * returns. A logged-out user gets the login activity with CLEAR_TOP; a logged-in user gets the
     * account center.
     */
    final void launchLoginOrAccount(Context context) {
        needsRefresh = true;
        if (!AccountUtils.isLoggedIn(context)) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityLauncher.launch(context, intent);
        } else {
            AccountCenterLauncher.open(context);
        }
    }

    /**
     * Only RESULT_OK is handled. For code 1 the picked content URI is resolved to a file path; an
     * empty path is ignored, and an unsupported extension shows a toast. For code 2 the path
     * resolved from cameraImageUri is stored as the avatar.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                String path = FilePathResolver.resolvePath(this, data.getData());
                if (!TextUtils.isEmpty(path)) {
                    String ext = FileInfoUtils.getExtension(new File(path));
                    // The extension is compared with its leading dot and case-insensitively, so a
                    // path ending in Photo.JPG is accepted.
                    if (ext.equalsIgnoreCase(".png") || ext.equalsIgnoreCase(".jpg")
                            || ext.equalsIgnoreCase(".jpeg")) {
                        SettingsUtils.setAvatarPath(this, path);
                        refreshProfile();
                    } else {
                        ViewUtils.toastResource(this, R.string.image_not_supported);
                    }
                }
            } else if (requestCode == 2) {
                SettingsUtils.setAvatarPath(this, FilePathResolver.resolvePath(this, cameraImageUri));
                refreshProfile();
            }
        }
    }

    @Override protected void onDestroy() {
        // When setup was skipped, only the superclass teardown runs.
        if (bypassed) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        if (avatarDialog != null) {
            DialogManager2.dismiss(avatarDialog);
        }
        if (nameDialog != null) {
            DialogManager2.dismiss(nameDialog);
        }
    }

    /**
     * Serves a fixed list of fragment instances by position. getCount returns 0 for a null list,
     * so getItem is only called for indexes inside the list.
     */
    static final class FragmentListAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }
    }
}
