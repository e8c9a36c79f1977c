package com.jalritec.snooker;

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

import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game in MainActivity under Robolectric, built as BatDauGame.create and createGame build it,
 * less what needs GL or the asset files (Renderer, Assets, fonts, textures and sounds, which are
 * not here). Gdx.app, Gdx.files, Gdx.graphics and the preferences are the Android backend's.
 * Tests using it run with @Config(shadows = ShadowBufferUtils.class, instrumentedPackages =
 * "com.badlogic.gdx.utils.BufferUtils"), so the game's meshes (the D, the aiming trails) fill
 * without libGDX natives.
 */
public final class GameWithoutGl {

	private GameWithoutGl() {
	}

	/** Ends where BatDauGame.render ends once loaded: Menu.main.start() opens the prematch screen. */
	public static MainActivity start() {
		GdxNativesLoader.disableNativesLoading = true;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		LanguagesManager.initialize();
		Settings.initialize();
		Display.resize();
		ScreenController.initialize(false, false, false, null);

		// Rand.initialize() seeds from the clock; a fixed seed keeps the racks and the computer's
		// errors the same on every run.
		ReflectionHelpers.setStaticField(Rand.class, "random", new Random(7));
		Achievements.initialize();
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
		start();
		MainActivity.data.playwith = playwith;
		MainActivity.data.breakfirst = 1;
		MainActivity.data.tablesize = 3;
		Menu.start();
		Game.start();
	}

	/** One frame of ScreenController.update on the game screen, as if 1/30 s had passed. */
	public static void frame() {
		Game.lastTime = System.nanoTime() - 2 * Game.longTimeStep;
		Game.update();
	}

	/** Frames until the shot being played is over and the next one is set up. */
	public static void framesUntilNextShot() {
		int shot = Match.currentShotIndex;
		for (int i = 0; i < 5000 && Match.currentShotIndex == shot; i++)
			frame();
	}

	/** The shot TakeShot.untouch strikes for a drag of that power and direction, played out. */
	public static void strike(double cueSpeed, double angle) {
		Game.currentShot.initialShotParameters.cueSpeed = cueSpeed;
		Game.currentShot.initialShotParameters.angle = angle;
		Game.takeShot();
		framesUntilNextShot();
	}

	public static Vector3 position(int ball) {
		return Game.currentBallStateSimulated.physicsBalls[ball].currentState.position;
	}

	public static double aim(int from, int to) {
		return Math.atan2(position(to).y - position(from).y, position(to).x - position(from).x);
	}

	/** MovingBalls.placeBall, which keeps a cue ball in hand in the D. */
	public static void place(int ball, double x, double y) {
		MovingBalls.placeBall(Game.currentBallStateSimulated, x, y, ball, ball == 0 && Match.currentPlayState.isCueBallMovable);
	}
}
