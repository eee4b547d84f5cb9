/*
 * Caches the avatar, loading indicator, device-name and content views of a device row, so the
 * adapter does each lookup only once.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.filemanager.common.view.widget.CircleImageView;
import com.wonderdev.loxo.R;

import common.widget.progress.AVLoadingIndicatorView;

public final class DeviceLoadingHolder {
    public CircleImageView avatar;
    public View contentView;
    public AVLoadingIndicatorView loadingView;
    public TextView deviceNameView;

    public DeviceLoadingHolder(View view) {
        this.avatar = (CircleImageView) view.findViewById(R.id.ivAvatar);
        // The indicator id comes from cn.tranpus.R, while the other views use
        // com.wonderdev.loxo.R.
        this.loadingView = (AVLoadingIndicatorView) view.findViewById(cn.tranpus.R.id.empty_pb);
        this.deviceNameView = (TextView) view.findViewById(R.id.tvItemDeviceName);
        this.contentView = view.findViewById(R.id.vContent);
    }
}
