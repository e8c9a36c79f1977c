/*
 * Opens an 800 by 480 desktop window around the same game object the phone runs, and answers the
 * host callbacks the game makes. The ad and cross-promotion calls do nothing, the app wall call
 * quits, and the settings call starts the match itself.
 */
package com.jalritec.snooker;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.jalritec.snooker.menu.Menu;

/**
 * Desktop start: runs the game in libGDX's desktop backend with MainActivity's arguments, and does
 * the Android host's part of NativeService that the game calls. There is no settings view here, so
 * showSetting stands for it being closed with Start.
 */
public class DesktopLauncher extends LwjglApplication implements NativeService {

	public DesktopLauncher() {
		super(new BatDauGame(null, false, false, false, false), "Snooker", 800, 480, true);
	}

	public static void main(String[] args) {
		new DesktopLauncher();
	}

	@Override
	public void showSetting() {
		// As MainActivity.onActivityResult(101) does, once the menu has finished opening, as it has
		// by the time a player presses Start on a phone.
		postRunnable(new Runnable() {
			@Override
			public void run() {
				// postRunnable runs this on the render thread after the current frame, so
				// re-posting itself checks once a frame until the menu's interpolation time
				// reaches the threshold; only then does Menu.start run.
				if (Menu.interpolatingTime < 0.16666667f) postRunnable(this);
				else Menu.start();
			}
		});
	}

	@Override
	public void showAppWall() {
		// On a phone the app wall leads out of the game, so the desktop simply closes the
		// application.
		exit();
	}

	@Override
	public void showAds() {
	}

	@Override
	public void showAds2() {
	}

	@Override
	public void showFrozenGame() {
	}

	@Override
	public void showPrincessGame() {
	}

	@Override
	public void showTrollGame() {
	}
}
