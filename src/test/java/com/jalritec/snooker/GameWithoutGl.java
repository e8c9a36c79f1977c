/*
 * Brings the game up inside a Robolectric activity without any drawing, for tests to drive. start
 * builds the host activity, lays test asset files over the app's and runs the GL-free initializers
 * in the game's order; startGame and startMatch go further to a match in play. The rest steps that
 * match frame by frame, strikes shots through Game.currentShot and reads or moves balls in
 * Game.currentBallStateSimulated. All state is static, so each start resets what a new process
 * would have fresh.
 */
package com.jalritec.snooker;

import android.os.Environment;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.Game;
import com.jalritec.snooker.cachchoi.MovingBalls;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.cachchoi.trandau.Match;
import com.jalritec.snooker.giaodien.KeyboardPage;
import com.jalritec.snooker.giaodien.OptionsPage;
import com.jalritec.snooker.giaodien.ShotBar;
import com.jalritec.snooker.menu.Menu;
import com.jalritec.snooker.toan.Rand;
import com.jalritec.snooker.toan.Vector3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the game's host under Robolectric with no GL surface and no libGDX natives: MainActivity
 * makes Gdx.app, Gdx.files (assets and external storage), Gdx.graphics and the preferences, and then
 * the initializers of BatDauGame.create and createGame that need no GL run as the game runs them.
 * Tests of a match run with @Config(shadows = ShadowBufferUtils.class, instrumentedPackages =
 * "com.badlogic.gdx.utils.BufferUtils"), so the game's meshes (the D, the aiming trails) fill
 * without libGDX natives.
 */
public final class GameWithoutGl {

	/** The file JsonData.save writes in external storage. */
	public static File saveFile() {
		// Android/data/<package>/files under external storage, the app's private folder there.
		return new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.snooker/files/saveData");
	}

	/**
	 * Creates MainActivity with the SD card mounted and the given asset files (name, text, ...)
	 * laid over the app's own, then starts the game as far as JsonData.initialize.
	 */
	public static MainActivity start(String... assets) {
		// Must be set before the activity is built, since the libGDX backend it creates would
		// otherwise try to load native libraries.
		GdxNativesLoader.disableNativesLoading = true;
		// Unmounted storage would leave the save file nowhere to go, so the save tests could not
		// see it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		addAssets(activity, assets);

		// static state as a new process has it
		JsonData.saveData = null;
		JsonData.isLoaded = false;
		Achievements.justAchieved = false;

		// LanguagesManager comes before Achievements, whose reward texts LanguagesManagerTest
		// finds already translated.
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
		// Clearing the loaded flag and the data makes initialize read the file again rather than
		// keep what is in memory.
		JsonData.saveData = null;
		JsonData.isLoaded = false;
		JsonData.initialize();
	}

	private static void addAssets(MainActivity activity, String... assets) {
		try {
			// The overlay is a zip in the activity's cache folder, read by the asset manager like
			// a package file.
			File zip = File.createTempFile("assets", ".zip", activity.getCacheDir());
			try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
				// assets alternates name and text, so it must have an even length; an odd one
				// throws at assets[i + 1].
				for (int i = 0; i < assets.length; i += 2) {
					// A package keeps its assets under assets/, so the entries need that prefix to
					// be found by name.
					out.putNextEntry(new ZipEntry("assets/" + assets[i]));
					out.write(assets[i + 1].getBytes(StandardCharsets.UTF_8));
				}
			}
			activity.getAssets().addAssetPath(zip.getPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Goes on from start to where BatDauGame.render ends once loaded, less what needs GL or the
	 * asset files: Menu.main.start() opens the prematch screen.
	 */
	public static MainActivity startGame() {
		MainActivity activity = start();
		// Sets the screen sizes the page and table initializers below read.
		Display.resize();

		// Rand.initialize() seeds from the clock; a fixed seed keeps the racks and the computer's
		// errors the same on every run.
		ReflectionHelpers.setStaticField(Rand.class, "random", new Random(7));
		// The same initializers createGame runs, in its order, leaving out those that need GL or
		// the asset files.
		OptionsPage.initialize();
		KeyboardPage.initialize();
		ShotBar.initialize();
		Game.initialize();
		Table.initialize();
		Balls.initialize();
		Menu.initialize();
		MovingBalls.initialize();

		// No sound files here: at volume 0 AudioController.add plays nothing.
		AudioController.sfxVolume = 0;
		AudioController.crowdVolume = 0;
		// ScreenController.update would set this each frame: a frame at 30 fps.
		ScreenController.frameTime = ScreenController.maxFrameTime;

		Menu.main.start();
		return activity;
	}

	/**
	 * A match with the form's opponent (0 human, 1 to 4 Easy to Expert), player 1 breaking, on a
	 * 10 foot table: Menu.start() as MainActivity.onActivityResult(101) calls it, then Game.start()
	 * as ScreenController does when the fade to the game ends.
	 */
	public static void startMatch(int playwith) {
		startGame();
		// Set after startGame and before Menu.start, which reads them; tablesize 3 is the fourth
		// entry, 10 feet, and breakfirst 1 is Player 1, of the form's lists.
		MainActivity.data.playwith = playwith;
		MainActivity.data.breakfirst = 1;
		MainActivity.data.tablesize = 3;
		Menu.start();
		Game.start();
	}

	/** One frame of ScreenController.update on the game screen, as if 1/30 s had passed. */
	public static void frame() {
		// Sets lastTime two longTimeSteps back, so Game.update finds that much time elapsed
		// however fast the test runs.
		Game.lastTime = System.nanoTime() - 2 * Game.longTimeStep;
		Game.update();
	}

	/** Frames until the shot being played is over and the next one is set up. */
	public static void framesUntilNextShot() {
		int shot = Match.currentShotIndex;
		// The 5000-frame cap keeps a shot that never ends from hanging the test; the caller's
		// checks then fail instead.
		for (int i = 0; i < 5000 && Match.currentShotIndex == shot; i++)
			frame();
	}

	/** The shot TakeShot.untouch strikes for a drag of that power and direction, played out. */
	public static void strike(double cueSpeed, double angle) {
		// TakeShot.untouch would set these from the drag; takeShot then plays the shot from them.
		Game.currentShot.initialShotParameters.cueSpeed = cueSpeed;
		Game.currentShot.initialShotParameters.angle = angle;
		Game.takeShot();
		framesUntilNextShot();
	}

	public static Vector3 position(int ball) {
		return Game.currentBallStateSimulated.physicsBalls[ball].currentState.position;
	}

	public static double aim(int from, int to) {
		// Angle in radians from ball from to ball to, e.g. from (0, 0) to (1, 1) gives pi / 4.
		return Math.atan2(position(to).y - position(from).y, position(to).x - position(from).x);
	}

	/** MovingBalls.placeBall, which keeps a cue ball in hand in the D. */
	public static void place(int ball, double x, double y) {
		// Only the cue ball, and only while it is in hand, is held to the D; any other ball goes
		// where asked.
		MovingBalls.placeBall(Game.currentBallStateSimulated, x, y, ball, ball == 0 && Match.currentPlayState.isCueBallMovable);
	}
}
