package com.jalritec.snooker;

import android.os.Environment;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.jalritec.snooker.toan.Rand;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the game's host under Robolectric with no GL surface and no libGDX natives: MainActivity
 * makes Gdx.app, Gdx.files (assets and external storage) and the preferences, and then the
 * initializers of BatDauGame.create and createGame that need no GL run as the game runs them.
 */
public final class GameWithoutGl {

	/** What JsonData.load reads first; the game's own copy comes with the assets. */
	static final String LEVEL_DATA = "tainguyen/game/trochoiviet/levelData";

	/** The file JsonData.save writes in external storage. */
	public static File saveFile() {
		return new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.snooker/files/saveData");
	}

	/**
	 * Creates MainActivity with the SD card mounted and the given asset files (name, text, ...)
	 * laid over the app's own, then starts the game as far as JsonData.initialize.
	 */
	public static MainActivity start(String... assets) throws IOException {
		GdxNativesLoader.disableNativesLoading = true;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		addAssets(activity, assets);

		// static state as a new process has it
		JsonData.saveData = null;
		JsonData.isLoaded = false;
		Achievements.justAchieved = false;

		LanguagesManager.initialize();
		Settings.initialize();
		ScreenController.initialize(false, false, false, null);
		Rand.initialize();
		Achievements.initialize();
		JsonData.initialize();
		return activity;
	}

	/** Starts the game again in the same process state, as a new start would load the save. */
	public static void restart() {
		JsonData.saveData = null;
		JsonData.isLoaded = false;
		JsonData.initialize();
	}

	private static void addAssets(MainActivity activity, String... assets) throws IOException {
		File zip = File.createTempFile("assets", ".zip", activity.getCacheDir());
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("assets/" + LEVEL_DATA));
			out.write("[]".getBytes(StandardCharsets.UTF_8));
			for (int i = 0; i < assets.length; i += 2) {
				out.putNextEntry(new ZipEntry("assets/" + assets[i]));
				out.write(assets[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		activity.getAssets().addAssetPath(zip.getPath());
	}
}
