/*
 * Bottom-anchored chooser listing six file kinds. When one is tapped, it dismisses itself and
 * fires an ACTION_VIEW intent for the stored uri with that kind's MIME type. The constructor
 * builds the list and wires an OpenTypeAdapter whose listener holds the selection logic; each
 * row's OpenTypeClickListener calls that listener with the row position. Window placement is set
 * in onContentChanged, which runs during the constructor's setContentView.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.filemanager.common.R;

import java.util.ArrayList;
import java.util.List;

public final class OpenFileTypeDialog extends Dialog {

    private final Resources resources;
    private final Context context;
    private final RecyclerView recyclerView;

    private final Uri uri;

    public OpenFileTypeDialog(Context context, Uri uri) {
        super(context);
        resources = context.getResources();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        this.context = context;
        this.uri = uri;

        // setContentView triggers onContentChanged, which reads resources, so resources must be
        // assigned above this call.
        setContentView(R.layout.dialog_common_open_file_type);

        recyclerView = (RecyclerView) findViewById(R.id.recyview_open_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // The order of these labels fixes positions 0 to 5 used by the switch in onTypeSelected;
        // reordering one requires changing the other.
        List<String> items = new ArrayList<>();
        items.add(resources.getString(R.string.images));
        items.add(resources.getString(R.string.music));
        items.add(resources.getString(R.string.videos));
        items.add(resources.getString(R.string.apps));
        items.add(resources.getString(R.string.text));
        items.add(resources.getString(R.string.other));

        OpenTypeAdapter adapter = new OpenTypeAdapter(items);
        adapter.listener = new OpenTypeAdapter.OpenTypeListener() {
            @Override
            public void onTypeSelected(int position) {
                OpenFileTypeDialog.this.dismiss();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // FLAG_ACTIVITY_NEW_TASK lets the stored context start the activity even when that
                // context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                switch (position) {
                    case 0:
                        // image
                        intent.setDataAndType(uri, "image/*");
                        break;
                    case 1:
                        // audio
                        intent.setDataAndType(uri, "audio/*");
                        break;
                    case 2:
                        // video
                        intent.setDataAndType(uri, "video/*");
                        break;
                    case 3:
                        // apk
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        break;
                    case 4:
                        // text
                        intent.setDataAndType(uri, "text/plain");
                        break;
                    default:
                        intent.setDataAndType(uri, "*/*");
                        break;
                }
                // Failures such as no app handling the type are swallowed. The dialog is already
                // dismissed, so the tap then ends silently.
                try {
                    OpenFileTypeDialog.this.context.startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onContentChanged() {
        super.onContentChanged();

        Window window = getWindow();
        // A missing window or missing attributes skips every change below, the transparent
        // background included.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp == null) {
            return;
        }

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // dialog set to the bottom of the screen.
        lp.gravity = Gravity.BOTTOM;
        // With bottom gravity, y is the gap above the bottom edge. It truncates the float
        // dimension, while the width below uses the rounded pixel size.
        lp.y = (int) resources.getDimension(R.dimen.dialog_margin_8dp);
        // Both sides lose the same dimension; for example, 1080 minus 2 times 24 gives 1032 px.
        lp.width = ScreenUtils.getScreenSize(getContext()).x
                - 2 * resources.getDimensionPixelSize(R.dimen.dialog_margin_8dp);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.DialogAnimation;
        lp.dimAmount = 0.5f;

        window.setAttributes(lp);
    }

    /**
     * Raw adapter over label strings. Positions map one-to-one to items, and onBindViewHolder
     * casts each holder to OpenTypeViewHolder.
     */
    static final class OpenTypeAdapter extends RecyclerView.Adapter {

        public interface OpenTypeListener {
            void onTypeSelected(int position);
        }

        private final List<String> items;
        /**
         * OpenTypeClickListener reads this at click time, so it may be set after binding; while it
         * is null, taps do nothing.
         */
        OpenTypeListener listener;

        public OpenTypeAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public final int getItemCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.dialog_commom_open_file_type_item, parent, false);
            return new OpenTypeViewHolder(itemView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final OpenTypeViewHolder viewHolder = (OpenTypeViewHolder) holder;
            viewHolder.nameView.setText(items.get(position));

            // init select item view
            if (position == 0) {
                // Only position 0 receives the primary color and a visible select icon in this
                // method.
                viewHolder.nameView.setTextColor(viewHolder.nameView.getContext().getResources().getColor(R.color.primary_color));
                viewHolder.selectView.setVisibility(View.VISIBLE);
            }

            // A new listener is created on each bind and captures the position given here.
            viewHolder.itemView.setOnClickListener(new OpenTypeClickListener(this, viewHolder, position));
        }

        static final class OpenTypeViewHolder extends RecyclerView.ViewHolder {

            TextView nameView;
            ImageView selectView;

            public OpenTypeViewHolder(View itemView) {
                super(itemView);

                nameView = (TextView) itemView.findViewById(R.id.tv_open_file_type);
                selectView = (ImageView) itemView.findViewById(R.id.img_open_file_type_select);
            }
        }
    }
}
