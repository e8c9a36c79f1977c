/*
 * Android activity that runs the libGDX game full-screen and carries out the NativeService
 * requests: interstitial ads, a settings screen, a store page and exiting. One interstitial is
 * loaded in onCreate and reloaded after each close, unless the static needExit flag is set, in
 * which case closing the ad quits the app. The settings screen is started for result with request
 * code 101, and its return restarts the menu.
 */
package com.jalritec.snooker;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jalritec.snooker.menu.Menu;

public class MainActivity extends AndroidApplication implements NativeService {
	private InterstitialAd interstitial;

	public static boolean needExit;

	public static Data data = new Data();

	private AdRequest adRequest;

	/**
	 * Posted through the activity's handler with zero delay, so the toast is built on the
	 * handler's thread rather than the caller's.
	 */
	public void showToast(final String s) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), s,
						Toast.LENGTH_LONG).show();
			}
		}, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdOpened() {
				super.onAdOpened();
				showToast("Free android game/app recommended for you!");
			}

			@Override
			public void onAdClosed() {
				// Reloading here means the next displayInterstitial finds a ready ad, while a
				// pending exit turns the close into the app's exit.
				if (!needExit) {
					interstitial.loadAd(adRequest);
				} else {
					 Gdx.app.exit();
				}
				super.onAdClosed();
			}
		});

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useGL20 = true;

		// This one request object is reused for every reload in onAdClosed.
		adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

		initialize(
				new BatDauGame(null, false, false, false, false), cfg);
		// needExit is static, so it is cleared here so that ad closes reload instead of exiting.
		needExit = false;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	
	
	@Override
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101 matches the request code used in showSetting.
		if(requestCode == 101){
			Menu.start();
		}
		if (needExit) {
			showAppWall();
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo() != null;
	}

	/**
	 * Caps scheduled shows at two per activity; it counts attempts, so an attempt whose ad was not
	 * loaded still uses one.
	 */
	int adCount = 0;

	/**
	 * time is the delay in milliseconds before the show is attempted.
	 */
	public void displayInterstitial(int time) {
		if (adCount < 2) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						if (interstitial.isLoaded()) {
							interstitial.show();
						} else if (needExit) {
							Gdx.app.exit();
						}
					} catch (Exception e) {
					}

				}
			}, time);
			adCount++;
		}

	}

	@Override
	public void showAds() {
		displayInterstitial(300);
	}

	@Override
	public void showPrincessGame() {
	}

	@Override
	public void showFrozenGame() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
				.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
		startActivity(browserIntent);
	}

	@Override
	public void showTrollGame() {

	}

	@Override
	public void showAppWall() {
		Gdx.app.exit();
	}

	boolean skipNextAd = false;

	/**
	 * Alternates between calls: the first, third and fifth schedule an ad and the others are
	 * skipped, all still within the adCount cap.
	 */
	@Override
	public void showAds2() {
		if (!skipNextAd) {
			displayInterstitial(100);
		}
		skipNextAd = !skipNextAd;
	}

	@Override
	public void showSetting() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(MainActivity.this, SettingActivity.class);
				MainActivity.this.startActivityForResult(intent, 101);
		

			}
		});
	}

}
