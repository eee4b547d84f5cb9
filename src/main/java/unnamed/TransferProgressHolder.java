/*
 * Caches the avatar, device name, content, file name, size, icon, gradient progress bar and
 * progress text of a transfer row. An adapter can then update progress without repeated lookups.
 * Only the icon id comes from cn.tranpus.R; the other views use com.wonderdev.loxo.R.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.filemanager.common.view.widget.CircleImageView;
import com.belvoto.transfer.widget.GradientProgressView;
import com.wonderdev.loxo.R;

public final class TransferProgressHolder {
    public CircleImageView avatar;
    public ImageView icon;
    public View contentView;
    public GradientProgressView progressView;
    public TextView deviceNameView;
    public TextView nameView;
    public TextView progressText;
    public TextView sizeView;

    public TransferProgressHolder(View view) {
        this.avatar = (CircleImageView) view.findViewById(R.id.ivAvatar);
        this.deviceNameView = (TextView) view.findViewById(R.id.tvItemDeviceName);
        this.contentView = view.findViewById(R.id.vContent);
        this.nameView = (TextView) view.findViewById(R.id.tvItemName);
        this.sizeView = (TextView) view.findViewById(R.id.tvItemSize);
        this.icon = (ImageView) view.findViewById(cn.tranpus.R.id.ivItemIcon);
        this.progressView = (GradientProgressView) view.findViewById(R.id.pbView);
        this.progressText = (TextView) view.findViewById(R.id.tvItemProgress);
    }
}
