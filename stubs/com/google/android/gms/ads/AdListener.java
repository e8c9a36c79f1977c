package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener: the callbacks MainActivity overrides.
 */
public abstract class AdListener {
	/**
	 * The real listener has more callbacks, such as onAdLoaded.
	 */
	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
