/*
 * Shows a text file as a scrolling list of editable pages and writes edits back to the same path.
 * onCreate reads the file on a background task and cuts it into Page objects of up to 1000 lines,
 * or into 10240-character chunks for longer lines. It hands them to the shared pages list on the
 * UI thread, where TextAdapter binds one EditText per page. Tapping a page switches the activity
 * from read mode to edit mode, and typing marks the page modified and the activity dirty. Back
 * either leaves, asks about unsaved edits, or returns to read mode, while saveFile joins all page
 * texts into the file on a worker thread.
 */
package com.belvoto.transfer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Task;

import com.wonderdev.loxo.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.ActivityGuard;
import unnamed.AppUtils;
import unnamed.ActivityHandler;
import unnamed.BaseTask;
import unnamed.ConsentManager;
import unnamed.DeviceUtils;
import unnamed.DialogManager2;
import unnamed.FileInfoUtils;
import unnamed.FileOperator;
import unnamed.Globals;
import unnamed.Listener2;
import unnamed.MarketLauncher;
import unnamed.Page;
import unnamed.PermissionDeniedException;
import unnamed.PlainItemAnimator;
import unnamed.ProgressDialog;
import unnamed.SimpleDialog;
import unnamed.ViewUtils;
import unnamed.WaitDialog;

/**
 * Implements Handler.Callback so the ActivityHandler created below delivers the delayed progress
 * message to handleMessage.
 */
public class TextReaderActivity extends BaseActivity implements Handler.Callback {

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private View rootLayout;
    private TextView titleText;
    private ImageView backButton;
    private FrameLayout rightAction;
    private ImageView confirmButton;

    /**
     * True while pages are shown read-only; onBindViewHolder makes editors unfocusable only while
     * it holds, and onBackPressed leaves the activity only from this state.
     */
    private boolean isReadMode;
    /**
     * Set by the first user edit after a page has been bound and cleared by a successful save or
     * by discarding edits; while it is set, back opens the unsaved-changes dialog.
     */
    boolean isDirty;

    /**
     * False during onBindViewHolder so the setText calls made while binding do not set isDirty in
     * afterTextChanged.
     */
    private boolean isBinding;

    /**
     * Set when a start check in onCreate stops setup; onDestroy then skips the cleanup of views,
     * dialogs and the handler, which were never set up.
     */
    private boolean skipped;

    /**
     * Shared by the adapter, the save thread and the load callback; onDestroy sets it to null.
     */
    List<Page> pages = new ArrayList<>();
    String filePath;
    private String fileName;
    private ProgressDialog progressDialog;
    private WaitDialog waitDialog;

    private SimpleDialog unsavedDialog;

    /**
     * Messages with code 6 posted here reach handleMessage, which shows the progress dialog.
     */
    private ActivityHandler handler = ActivityHandler.create(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Guard checks: when one fails the activity skips its own setup
        boolean guardSwitch = ActivityGuard.isGuardEnabled(getApplicationContext());
        getIntent();
        if (!ActivityGuard.canStart(guardSwitch, getClass().getName())) {
            skipped = true;
            super.onCreate(savedInstanceState);
            return;
        }

        getIntent();
        if (!ActivityGuard.canCreate(guardSwitch, getClass().getName())) {
            skipped = true;
            super.onCreate(savedInstanceState);
            return;
        }
        // A non-zero block reason also finishes the activity right after super.onCreate, unlike
        // the two checks above, which only skip setup.
        if (AppUtils.getBlockReason(this) != 0) {
            skipped = true;
            super.onCreate(savedInstanceState);
            super.finish();
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_text_reader);
            recyclerView = (RecyclerView) findViewById(R.id.rl_listview);
            rootLayout = findViewById(com.misaza.maxwell.R.id.vRootLayout);
            titleText = (TextView) findViewById(cn.tranpus.R.id.tvTitleBarText);
            backButton = (ImageView) findViewById(cn.tranpus.R.id.ivBack);
            rightAction = (FrameLayout) findViewById(cn.tranpus.R.id.vRightAction);
            titleText.setGravity(Gravity.CENTER_VERTICAL);

            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new PlainItemAnimator());
            recyclerView.setAdapter(new TextAdapter());

            // The confirm button is built in code and placed in the title bar's right action area,
            // with 20 dp horizontal padding; it stays hidden until a page is tapped into edit
            // mode.
            confirmButton = new ImageView(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
            int paddingH = DeviceUtils.dpToPx(this, 20.0F);
            confirmButton.setPadding(paddingH, 0, paddingH, 0);
            confirmButton.setLayoutParams(lp);
            confirmButton.setImageResource(R.drawable.icon_ok);
            confirmButton.setBackgroundResource(cn.tranpus.R.drawable.bg_clickable_view);
            rightAction.addView(confirmButton);
            confirmButton.setVisibility(View.GONE);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveFile();
                }
            });
            // The path comes from the "filepath" extra set by start2, and the title shows its file
            // name.
            filePath = getIntent().getStringExtra("filepath");
            fileName = FileInfoUtils.getFileName(filePath);
            setTitle(fileName);
            // Loading starts in read mode, and the progress dialog appears only if loading
            // outlasts the 100 ms delay of scheduleProgress.
            scheduleProgress();
            isReadMode = true;
            Task.callInBackground(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    final List<Page> pages = new ArrayList<>();
                    BufferedInputStream bis = null;
                    Exception error = null;
                    try {
                        // Pages are read into a list of their own and handed to the adapter on the UI thread.
                        StringBuffer buffer = new StringBuffer();
                        InputStreamReader input = null;
                        BufferedReader reader = null;
                        FileOperator op = FileOperator.getInstance();
                        String filePath = TextReaderActivity.this.filePath;
                        // Content URIs need the stored root URI; without it the load fails with
                        // PermissionDeniedException, which the UI callback below shows as a toast
                        // before finishing.
                        if (op.isContentUri(filePath)) {
                            if (TextUtils.isEmpty(op.rootUri)) {
                                throw new PermissionDeniedException();
                            }
                            Uri uri = op.getContentUri(filePath);
                            bis = new BufferedInputStream(Globals.appContext.getContentResolver().openInputStream(uri));
                        } else {
                            bis = new BufferedInputStream(new FileInputStream(filePath));
                        }
                        // The charset found here is used only for reading; saveFile encodes with
                        // UTF-8.
                        String charset = FileInfoUtils.detectCharset(bis);
                        input = new InputStreamReader(bis, charset);
                        reader = new BufferedReader(input);
                        String line = null;
                        int count = 0;
                        // Every 1000 lines form a page; over-long lines are split into chunks of their own.
                        // Each line keeps its own line break, so saving writes the text back as read.
                        while ((line = readLine(reader)) != null) {
                            // The limit is 10240 characters including the line break, so a line of
                            // exactly 10240 characters still goes into the buffer; a longer line
                            // first flushes the lines gathered so far as their own page, so page
                            // order matches file order.
                            if (line.length() > 10 * 1024) {
                                if (buffer.length() > 0) {
                                    pages.add(new Page(buffer.toString()));
                                    buffer = new StringBuffer();
                                    count = 0;
                                }
                                splitPages(line, pages);
                            } else {
                                buffer.append(line);
                                if (++count >= 1000) {
                                    pages.add(new Page(buffer.toString()));
                                    buffer = new StringBuffer();
                                    count = 0;
                                }
                            }
                        }
                        // An empty file still gets one empty page so the adapter shows an editor;
                        // leftover lines, fewer than 1000, become the last page.
                        if (buffer.length() > 0 || pages.isEmpty()) {
                            pages.add(new Page(buffer.toString()));
                        }
                        reader.close();
                    } catch (Exception e) {
                        // a failed read is reported and the reader closes without showing its pages
                        error = e;
                    } finally {
                        if (bis != null) {
                            try {
                                bis.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    final Exception failure = error;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // pages is null once onDestroy has run, so a load that finishes after
                            // the activity is gone changes nothing.
                            if (TextReaderActivity.this.pages == null) {
                                return;
                            }
                            if (failure != null) {
                                dismissProgress();
                                ViewUtils.showToast(appContext, String.valueOf(failure));
                                finish();
                                return;
                            }
                            // Pages are appended in one step on the UI thread before the adapter
                            // is refreshed, so the adapter never sees the list while it is being
                            // filled.
                            TextReaderActivity.this.pages.addAll(pages);
                            dismissProgress();
                            refreshAdapter();
                        }
                    });
                    return null;
                }
            });
        }
    }

    /** Reads one line with its line break ("\n", "\r\n" or "\r"), or null at the end. */
    static String readLine(BufferedReader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = reader.read()) != -1) {
            sb.append((char) c);
            if (c == '\n') {
                break;
            }
            // A lone carriage return also ends the line; mark(1) lets the reader peek one
            // character, and reset puts it back when it is not the '\n' of a "\r\n" pair, so it
            // starts the next line.
            if (c == '\r') {
                reader.mark(1);
                if (reader.read() == '\n') {
                    sb.append('\n');
                } else {
                    reader.reset();
                }
                break;
            }
        }
        // Every line holds at least its break character, so an empty result means the stream was
        // already at its end; a last line without a break is still returned.
        return sb.length() == 0 ? null : sb.toString();
    }

    /**
     * Cuts a long line into consecutive 10240-character chunks, the last one shorter, and appends
     * one Page per chunk. Example: 25000 characters give pageCount 2 plus 1 for the remainder, so
     * the chunks are [0,10240), [10240,20480) and [20480,25000).
     */
    final void splitPages(String line, List<Page> pages) {
        int pageCount = line.length() / 10240;
        if (line.length() % 10240 != 0) {
            pageCount++;
        }
        List<String> pageList = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            int startIdx = i * 10240;
            int endIdx = (i + 1) * 10240;
            String pageText;
            if (startIdx > line.length()) {
                pageText = null;
            } else if (endIdx > line.length()) {
                pageText = line.substring(startIdx, line.length());
            } else {
                pageText = line.substring(startIdx, endIdx);
            }
            pageList.add(pageText);
        }
        for (String text : pageList) {
            pages.add(new Page(text));
        }
    }

    private void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Removing message 6 cancels a progress dialog that has not yet appeared, so fast loads or
     * saves never show it; a dialog already showing is dismissed.
     */
    final void dismissProgress() {
        handler.removeMessages(6);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Rebinds every page, which also reapplies the read-mode focus rule in onBindViewHolder.
     */
    final void refreshAdapter() {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Called from the save thread, so the dialog work is posted to the UI thread; the dialog is
     * created once and reused.
     */
    private void showWaitDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waitDialog == null) {
                    waitDialog = new WaitDialog(TextReaderActivity.this);
                    waitDialog.listener = new Listener2() {
                    };
                }
                DialogManager2.show(waitDialog);
            }
        });
    }

    /**
     * Posts message 6 with a 100 ms delay; handleMessage shows the progress dialog unless
     * dismissProgress removes the message first.
     */
    private void scheduleProgress() {
        handler.sendEmptyMessageDelayed(6, 100);
    }

    /**
     * Handles three states: read mode leaves the activity; edit mode with unsaved edits first
     * hides a shown keyboard and then asks whether to save or discard; edit mode without edits
     * goes back to read mode.
     */
    @Override
    public void onBackPressed() {
        if (isReadMode) {
            super.onBackPressed();
            return;
        }
        if (isDirty) {
            if (MarketLauncher.isKeyboardShown(this)) {
                hideKeyboard();
                return;
            }
            if (unsavedDialog == null) {
                unsavedDialog = new SimpleDialog(this)
                        .setTitleText(R.string.dialog_text_reader_title)
                        .setContent(R.string.dialog_text_reader_content)
                        .setLeftButton(R.string.dialog_text_reader_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // isDirty is cleared before onBackPressed is called again, so that
                                // call takes the clean branch and returns to read mode instead of
                                // reopening this dialog; then each modified page gets its original
                                // text back and the adapter redraws it.
                                isDirty = false;
                                onBackPressed();
                                int count = pages.size();
                                for (int i = 0; i < count; i++) {
                                    Page page = pages.get(i);
                                    if (page.modified) {
                                        page.text = page.original;
                                        page.setModified(false);
                                    }
                                }
                                refreshAdapter();
                            }
                        })
                        .setRightButton(R.string.dialog_text_reader_ok, getResources().getColor(cn.tranpus.R.color.primary_color), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // On success the save leaves edit mode itself, since its callback
                                // clears isDirty and calls onBackPressed.
                                saveFile();
                            }
                        });
            }
            DialogManager2.show(unsavedDialog);
            return;
        }
        // Clean edit mode: restore the read-mode title, hide the confirm button, restore the back
        // icon and background colour, and rebind so editors become unfocusable again.
        hideKeyboard();
        isReadMode = true;
        setTitle(fileName);
        confirmButton.setVisibility(View.GONE);
        backButton.setImageResource(cn.tranpus.R.drawable.icon_back);
        rootLayout.setBackgroundColor(getResources().getColor(cn.tranpus.R.color.primary_color));
        refreshAdapter();
    }

    /**
     * Opens the reader only after the content-read feature is granted, and a denial does nothing.
     * A caller that is already finishing starts nothing. FLAG_ACTIVITY_CLEAR_TOP clears any
     * activities above an existing instance of the reader in the task.
     */
    public static void start2(final Activity activity, final String path) {
        ConsentManager.requestFeature(activity, null, "feature_content_read", new BaseTask() {
            @Override
            protected void onGranted() {
                if (activity.isFinishing()) return;
                Intent intent = new Intent(activity, TextReaderActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("filepath", path);
                activity.startActivity(intent);
            }

            @Override
            protected void onDenied() {
            }
        });
    }

    /**
     * Binds each Page to one EditText item; the item count follows the shared pages list.
     */
    final class TextAdapter extends RecyclerView.Adapter {

        LayoutInflater inflater;

        TextAdapter() {
            inflater = LayoutInflater.from(TextReaderActivity.this);
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.item_text_reader, parent, false);
            return new EditHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EditHolder eHolder = (EditHolder) holder;
            isBinding = false;
            // Only the first item gets a top margin.
            if (position == 0) {
                ((RecyclerView.LayoutParams) eHolder.editor.getLayoutParams()).topMargin = (int)
                        getResources().getDimension(cn.tranpus.R.dimen.default_padding);
            } else {
                ((RecyclerView.LayoutParams) eHolder.editor.getLayoutParams()).topMargin = 0;
            }
            Page page = pages.get(position);
            eHolder.page = page;
            // Editors are made unfocusable only here, in read mode; a tap then switches modes
            // through the click listener in EditHolder.
            if (isReadMode) {
                eHolder.editor.setFocusable(false);
            }
            if (!TextUtils.isEmpty(page.text)) {
                eHolder.editor.setText(page.text);
            } else {
                eHolder.editor.setText(null);
            }
            // With a single page the editor fills the list height, otherwise each page wraps its
            // text; the height is reset only when it differs, which avoids needless layout passes.
            boolean isWaitIcon = pages.size() == 1;
            if (eHolder.editor.getLayoutParams() != null) {
                if (isWaitIcon) {
                    if (eHolder.editor.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT) {
                        ViewGroup.LayoutParams lp = eHolder.editor.getLayoutParams();
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        eHolder.editor.setLayoutParams(lp);
                    }
                } else {
                    if (eHolder.editor.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        ViewGroup.LayoutParams lp = eHolder.editor.getLayoutParams();
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        eHolder.editor.setLayoutParams(lp);
                    }
                }
            }
            isBinding = true;
        }
    }

    /**
     * Holds one page's editor and the Page it is bound to; the page reference is replaced on each
     * bind so edits go to the page now shown.
     */
    final class EditHolder extends RecyclerView.ViewHolder {
        Page page;
        EditText editor;

        EditHolder(View itemView) {
            super(itemView);
            editor = (EditText) itemView.findViewById(R.id.rl_edit_content);
            editor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText editText = editor;
                    // An unfocusable editor means read mode: the tap enables editing, focuses this
                    // editor, shows the keyboard and switches the title bar to edit mode with a
                    // trailing " *".
                    if (!editText.isFocusable()) {
                        isReadMode = false;
                        focusEditText(editText);
                        MarketLauncher.setKeyboardVisible(TextReaderActivity.this, editText, true);
                        setTitle(fileName + " *");
                        confirmButton.setVisibility(View.VISIBLE);
                        backButton.setImageBitmap(ViewUtils.tintBitmap(TextReaderActivity.this, R.drawable.icon_close_search,
                                getResources().getColor(android.R.color.white)));
                        rootLayout.setBackgroundColor(getResources().getColor(R.color.text_reader_blue));
                    }
                }
            });
            editor.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Delete at the start of a page moves the cursor to the end of the previous page
                    if (keyCode == KeyEvent.KEYCODE_DEL && editor.getSelectionStart() == 0) {
                        // Finds the previous page among the RecyclerView's child views as adapter
                        // position minus first visible position minus one. Example: position 5
                        // with position 3 first visible gives child 1, which holds position 4.
                        int adapterPosition = getAdapterPosition() - layoutManager.findFirstVisibleItemPosition() - 1;
                        if (adapterPosition >= 0) {
                            View targetView = recyclerView.getChildAt(adapterPosition);
                            if (targetView == null) {
                                return false;
                            }
                            if (recyclerView.getChildViewHolder(targetView) == null) {
                                return false;
                            }
                            EditHolder targetHolder = (EditHolder) recyclerView.getChildViewHolder(targetView);
                            TextReaderActivity.focusEditText(targetHolder.editor);
                            Page page = pages.get(getAdapterPosition() - 1);
                            targetHolder.editor.setSelection(page.text.length());
                        }
                    }
                    // Returns false so the editor itself still handles the delete key.
                    return false;
                }
            });
            editor.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Only edits made outside binding set isDirty; the page text is always copied
                    // so that saving and discarding see the current editor content.
                    if (isBinding && !isDirty) {
                        isDirty = true;
                    }
                    if (!page.modified) {
                        page.setModified(true);
                    }
                    page.text = editor.getText().toString();
                }
            });
        }
    }

    /**
     * Makes the editor focusable by key and touch, then requests focus both ways so it receives
     * input.
     */
    private static void focusEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.requestFocusFromTouch();
    }

    /**
     * Hides the soft keyboard through the window's decor view, so it works whichever editor has
     * focus.
     */
    final void hideKeyboard() {
        MarketLauncher.setKeyboardVisible(this, getWindow().getDecorView(), false);
    }

    /**
     * Saving needs the txt-edit feature to be granted, and a denial does nothing.
     */
    final void saveFile() {
        hideKeyboard();
        ConsentManager.requestFeature(this, null, "feature_txt_edit", new BaseTask() {
            @Override
            protected void onGranted() {
                // The same delayed progress dialog as loading is used, and it is dismissed on
                // success or on a failure other than a permission failure.
                scheduleProgress();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileOutputStream fos = null;
                        try {
                            // Writes every page's text in list order with no separator, since each
                            // page keeps its own line breaks, and clears each page's modified flag
                            // while writing.
                            fos = FileOperator.getInstance().openOutputStream(filePath);
                            OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8");
                            int count = pages.size();
                            for (int i = 0; i < count; i++) {
                                Page page = pages.get(i);
                                page.setModified(false);
                                writer.write(page.text.toCharArray());
                            }
                            writer.flush();
                            writer.close();
                            // isDirty is cleared before onBackPressed so back takes the clean
                            // branch and returns to read mode.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    isDirty = false;
                                    onBackPressed();
                                }
                            });
                        } catch (final Exception e) {
                            // A permission failure shows the wait dialog. Other failures close
                            // the progress dialog and are shown to the user.
                            if (e instanceof PermissionDeniedException) {
                                showWaitDialog();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        ViewUtils.showToast(appContext, String.valueOf(e));
                                    }
                                });
                            }
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    }
                }).start();
            }

            @Override
            protected void onDenied() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FileOperator.getInstance();
        if (FileOperator.isRequestCode(requestCode)) {
            if (FileOperator.getInstance().handleResult(requestCode, resultCode, data)) {
                saveFile();
            } else {
                showWaitDialog();

                ViewUtils.showToast(appContext, getString(R.string.usage_access_permission_fail_toast));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A skipped activity never set up its views, dialogs or handler use, so only the base
        // cleanup runs.
        if (skipped) {
            super.onDestroy();
            return;
        }
        // dismissProgress removes a pending progress message and closes a showing dialog; pages
        // becomes null so a late load result is dropped.
        handler.release();
        dismissProgress();
        pages.clear();
        pages = null;
        System.gc();
        System.gc();
        super.onDestroy();
    }

    /**
     * Message 6 creates the progress dialog once and shows it through DialogManager2; other codes
     * return false so the message is not treated as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 6:
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                }
                DialogManager2.show(progressDialog);
                return true;
            default:
                return false;
        }
    }
}
