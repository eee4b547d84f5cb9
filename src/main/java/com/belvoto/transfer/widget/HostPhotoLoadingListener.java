/*
 * Handles the end of a loading drawable's run: if the layout flagged that it awaits the host
 * photo, the flag is cleared and, while the context is still live, the layout's success sequence
 * starts.
 */
package com.belvoto.transfer.widget;

import android.app.Activity;

import unnamed.LoadingDrawable;

public final class HostPhotoLoadingListener implements LoadingDrawable.LoadingDrawableListener {
	final MainLayout layout;

	public HostPhotoLoadingListener(MainLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onLoadingFinished() {
		if (layout.awaitingHostPhoto) {
			layout.awaitingHostPhoto = false;
			if (layout.getContext() == null || (layout.getContext() instanceof Activity &&
					((Activity) layout.getContext()).isFinishing())) {
				return;
			}

			layout.stopLoadingAnimation();
			layout.showSuccessAnimation();
		}
	}
}
