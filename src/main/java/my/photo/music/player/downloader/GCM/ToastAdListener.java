/*
 * Ad listener for Google Mobile Ads that overrides five AdListener callbacks and keeps the Context
 * passed to its constructor.
 */
package my.photo.music.player.downloader.GCM;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * AdListener whose callbacks do nothing.
 */
public class ToastAdListener extends AdListener {
	private Context mContext;

	public ToastAdListener(final Context context) {
		this.mContext = context;
	}

	@Override
	public void onAdLoaded() {
	}

	@Override
	public void onAdFailedToLoad(final int errorCode) {
		// Every error code reaches the lone default branch and returns.
		switch (errorCode) {
		default:
			return;
		}
	}

	@Override
	public void onAdOpened() {
	}

	@Override
	public void onAdClosed() {
	}

	@Override
	public void onAdLeftApplication() {
	}
}
