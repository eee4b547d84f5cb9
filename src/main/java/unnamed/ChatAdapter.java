/*
 * A ListView adapter that shows a transfer session's chat: text messages, event lines, file
 * transfers and a waiting-device row, in six layouts chosen by each ChatMessage's type (1 to 6).
 * getView inflates a layout only when no recycled view is given, stores a holder (or the event
 * TextView) in the view's tag, then binds text, bubble background, avatar, file icon and progress
 * from the item. addMessage appends items on the main thread and schedules a delayed scroll to the
 * last row. The public avatarPath and defaultAvatar fields, set by the caller, decide which avatar
 * outgoing messages and finished transfers show.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoto.transfer.ui.activity.TransferSessionActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.wonderdev.loxo.R;

import java.util.ArrayList;

public final class ChatAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    public TransferSessionActivity activity;
    public ArrayList<ChatMessage> items = new ArrayList();
    public final ListView listView;
    // Scrolls the list to the last message.
    Runnable scrollToBottomTask = new Runnable() {
        public final void run() {
            listView.setSelection(getCount() - 1);
        }
    };
    public int selectedIndex;
    public boolean showPlaceholder = false;
    /** Set once a failed round has been counted. */
    public boolean counted;
    /**
     * Local avatar image; when it is non-empty, Glide loads it for type 1 messages and for
     * finished transfers, otherwise those rows show defaultAvatar.
     */
    public String avatarPath;
    /**
     * When true, getView replaces bubble backgrounds: bg_chat for types 1 and 3, bg_chat_right for
     * types 2, 4 and 6.
     */
    private boolean bubbleBackgroundEnabled;
    public Drawable defaultAvatar;

    public ChatAdapter(TransferSessionActivity activity, ListView listView) {
        this.inflater = LayoutInflater.from(Globals.appContext);
        this.listView = listView;
        this.activity = activity;
        // Evaluated once, so a locale change after construction does not affect this adapter.
        this.bubbleBackgroundEnabled = Transliterator.isArabicLocale() && DeviceUtils.isCompact();
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * Bounds-checked lookup that returns null for any position outside 0..getCount()-1 instead of
     * throwing.
     */
    public final ChatMessage getItemAt(int position) {
        if (position >= 0 && position < getCount()) {
            return this.items.get(position);
        }
        return null;
    }

    public final int getViewTypeCount() {
        // One view type per message type 1 to 6.
        return 6;
    }

    // Message types start at 1, view types at 0.
    public final int getItemViewType(int position) {
        // For example type 6 maps to 5, the highest value that a count of six allows.
        return getItemAt(position).type - 1;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ChatMessage item = items.get(position);
        int type = item.type;
        // ListView only recycles a view with the same view type, so a non-null convertView already
        // carries the holder matching this type.
        if (convertView == null) {
            switch (type) {
                case 1:
                    convertView = this.inflater.inflate(R.layout.item_msg_send, parent, false);
                    AvatarItemHolder holder1 = new AvatarItemHolder(convertView);
                    convertView.setTag(holder1);
                    break;
                case 2:
                    convertView = this.inflater.inflate(R.layout.item_msg_receive, parent, false);
                    AvatarItemHolder holder2 = new AvatarItemHolder(convertView);
                    convertView.setTag(holder2);
                    break;
                case 3:
                    convertView = this.inflater.inflate(R.layout.item_trans_send, parent, false);
                    TransferProgressHolder holder3 = new TransferProgressHolder(convertView);
                    convertView.setTag(holder3);
                    break;
                case 4:
                    convertView = this.inflater.inflate(R.layout.item_trans_receive, parent, false);
                    TransferProgressHolder holder4 = new TransferProgressHolder(convertView);
                    convertView.setTag(holder4);
                    break;
                case 5:
                    convertView = this.inflater.inflate(R.layout.item_msg_event, parent, false);
                    // Event rows need only one TextView, so the view itself is the tag instead of
                    // a holder.
                    convertView.setTag(convertView.findViewById(cn.tranpus.R.id.tvItemContent));
                    break;
                case 6:
                    convertView = this.inflater.inflate(R.layout.item_trans_waiting, parent, false);
                    DeviceLoadingHolder holder6 = new DeviceLoadingHolder(convertView);
                    convertView.setTag(holder6);
                    break;
            }
        }
        if (type == 1 || type == 2) {
            AvatarItemHolder holder = (AvatarItemHolder) convertView.getTag();
            if (bubbleBackgroundEnabled) {
                if (type == 1) {
                    holder.contentText.setBackgroundDrawable(ResourceText.getDrawable(R.drawable.bg_chat));
                } else {
                    holder.contentText.setBackgroundDrawable(ResourceText.getDrawable(R.drawable.bg_chat_right));
                }
            }
            holder.contentText.setText(item.text);
            // Type 2 always gets a generated placeholder from the sender's avatar and name; type 1
            // uses defaultAvatar unless avatarPath is set. Glide.clear cancels any load still
            // pending on a recycled ImageView so it cannot overwrite the drawable set here.
            if (TextUtils.isEmpty(avatarPath) || type != 1) {
                Glide.clear(holder.avatar);
                holder.avatar.setImageDrawable((type == 1) ? defaultAvatar : new PlaceholderDrawable(activity, item.avatar, item.senderName));
            } else {
                Glide.with(activity).load(avatarPath).transform(new BitmapTransformation[]{new PhotoTransformation(activity)}).into(holder.avatar);
            }
            // Only some layouts contain a device-name view, so it is set only when found.
            if (holder.deviceName != null) {
                holder.deviceName.setText(item.senderName);
            }
        } else if (type == 5) {
            ((TextView) convertView.getTag()).setText(item.text);
        } else if (type == 6) {
            DeviceLoadingHolder holder6 = (DeviceLoadingHolder) convertView.getTag();
            holder6.avatar.setImageDrawable(new PlaceholderDrawable(activity, item.avatar, item.senderName));
            if (bubbleBackgroundEnabled) {
                holder6.contentView.setBackgroundDrawable(ResourceText.getDrawable(R.drawable.bg_chat_right));
            }
            holder6.deviceNameView.setText(item.senderName);
        } else {
            TransferProgressHolder holder = (TransferProgressHolder) convertView.getTag();
            if (bubbleBackgroundEnabled) {
                if (type == 3) {
                    holder.contentView.setBackgroundDrawable(ResourceText.getDrawable(R.drawable.bg_chat));
                } else {
                    holder.contentView.setBackgroundDrawable(ResourceText.getDrawable(R.drawable.bg_chat_right));
                }
            }
            ImageView itemIcon = holder.icon;
            String path = item.path;
            // Icon order: a content URI is decoded directly; any other path first shows the
            // file-type icon, then ImageLoader2 loads the file into it; with no path the item's
            // own drawable wins, else the file-type icon.
            if (path != null) {
                if (path.startsWith("content")) {
                    itemIcon.setImageDrawable(BitmapUtils.loadDrawable(Globals.appContext, Uri.parse(path)));
                } else {
                    int fileIcon = FileIconResolver.getFileIcon(item.fileType);
                    if (fileIcon != 0) {
                        itemIcon.setImageResource(fileIcon);
                    }
                    ImageLoader2.getInstance().display(itemIcon.getContext(), itemIcon, path);
                }
            } else {
                Drawable drawable = item.drawable;
                if (drawable != null) {
                    itemIcon.setImageDrawable(drawable);
                } else {
                    int fileIcon2 = FileIconResolver.getFileIcon(item.fileType);
                    if (fileIcon2 > 0) {
                        itemIcon.setImageResource(fileIcon2);
                    }
                }
            }
            holder.nameView.setText(item.title);
            holder.sizeView.setText(Formatter.formatFileSize(activity, item.size));
            holder.progressView.setTag(Integer.valueOf(position));
            holder.progressView.setProgress(item.progress);
            if (holder.deviceNameView != null) {
                holder.deviceNameView.setText(item.senderName);
            }
            TextView textView = holder.progressText;
            // Label rules, for example: progress 100 and done gives the tick; 100 and not done
            // gives an action by fileType (11 or 13 play, 12 view, 14 install, 15 import, else
            // open); below 100 and failed gives failed; otherwise 42 shows "42%".
            if (item.progress == 100) {
                if (item.done) {
                    textView.setText(cn.tranpus.R.string.tick);
                } else {
                    switch (item.fileType) {
                        case 11:
                        case 13:
                            textView.setText(R.string.play);
                            break;
                        case 12:
                            textView.setText(R.string.view);
                            break;
                        case 14:
                            textView.setText(R.string.install);
                            break;
                        case 15:
                            textView.setText(R.string.action_import);
                            break;
                        default:
                            textView.setText(cn.tranpus.R.string.open);
                            break;
                    }
                }
            } else if (item.failed) {
                textView.setText(R.string.failed);
            } else {
                textView.setText(item.progress + "%");
            }
            // Transfers not yet done show the placeholder; done ones show defaultAvatar, or the
            // Glide-loaded avatarPath when that is set.
            if (TextUtils.isEmpty(avatarPath) || !item.done) {
                Glide.clear(holder.avatar);
                holder.avatar.setImageDrawable(item.done ? defaultAvatar : new PlaceholderDrawable(activity, item.avatar, item.senderName));
            } else {
                Glide.with(activity).load(avatarPath).transform(new BitmapTransformation[]{new PhotoTransformation(activity)}).into(holder.avatar);
            }
        }
        return convertView;
    }

    public final void addMessage(ChatMessage message) {
        // Calls from any other thread add nothing and trigger no refresh.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            items.add(message);
            notifyDataSetChanged();
            // Removing the pending scroll before posting a new one means a burst of adds scrolls
            // once, 500 ms after the last add.
            listView.removeCallbacks(scrollToBottomTask);
            listView.postDelayed(scrollToBottomTask, 500L);
        }
    }
}
