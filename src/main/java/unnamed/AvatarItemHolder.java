/*
 * Looks up the avatar, device-name and content views of a list row once, so an adapter can fill
 * them without further lookups.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.filemanager.common.view.widget.CircleImageView;
import com.wonderdev.loxo.R;

public final class AvatarItemHolder {
    public CircleImageView avatar;
    public TextView contentText;
    public TextView deviceName;

    public AvatarItemHolder(View view) {
        this.avatar = (CircleImageView) view.findViewById(R.id.ivAvatar);
        this.deviceName = (TextView) view.findViewById(R.id.tvItemDeviceName);
        // This id comes from cn.tranpus.R, while the other two come from the app's own R.
        this.contentText = (TextView) view.findViewById(cn.tranpus.R.id.tvItemContent);
    }
}
