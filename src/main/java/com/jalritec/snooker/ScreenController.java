/*
 * Acts as the per-frame hub of the app, keeping all of its state in static fields shared with the
 * menu, game and overlay pages. Each update clamps the frame time and advances any screen fade;
 * when a fade ends it starts the game, reopens the menu or exits. It then sends press, drag and
 * release to the option bar and to one active page, updates the bars and the active page, renders,
 * and when isAds is set asks the app handler for ads. initialize must run before update or back,
 * because both switch on screenState and overlayState, and a switch on a null enum throws
 * NullPointerException.
 */
package com.jalritec.snooker;

import com.badlogic.gdx.Gdx;
import com.jalritec.snooker.cachchoi.Constants;
import com.jalritec.snooker.cachchoi.Game;
import com.jalritec.snooker.cachchoi.Replay;
import com.jalritec.snooker.dieukhien.AdjustSpin;
import com.jalritec.snooker.dieukhien.Controls;
import com.jalritec.snooker.dohoa.Renderer;
import com.jalritec.snooker.giaodien.KeyboardPage;
import com.jalritec.snooker.giaodien.OptionBar;
import com.jalritec.snooker.giaodien.OptionsPage;
import com.jalritec.snooker.giaodien.ShotBar;
import com.jalritec.snooker.giaodien.StatsPage;
import com.jalritec.snooker.giaodien.TitleBar;
import com.jalritec.snooker.menu.Menu;

public class ScreenController
{
	public enum OverlayState { KEYBOARD, NONE, OPTIONSCREEN, STATSCREEN }
	public enum ScreenState { GAMESCREEN, MENUSCREEN }

	/**
	 * Set to true just before Gdx.app.exit is called at the end of an exit fade.
	 */
	public static boolean isExiting;
	public static boolean isFree;
	public static boolean isAds;
	public static boolean isDemo;
	public static AppHandler appHandler;
	public static boolean isNotStill;
	public static boolean isToGame;
	public static boolean isToExit;
	/**
	 * Starts equal to shortInterpolateTime, so update sees no fade in progress and makes no screen
	 * transition at launch; the fadeTo methods reset it to 0.
	 */
	public static float fadeTime = Constants.shortInterpolateTime;
	/**
	 * Rises from 0 toward shortInterpolateTime while an overlay is open, and falls back toward 0
	 * after it closes.
	 */
	public static float overlayInterpolateTime = 0.0f;
	public static ScreenState screenState;
	public static OverlayState overlayState;
	public static OverlayState lastOverlayState;
	/**
	 * Starting at 30 rather than 0 makes the first ad refresh come after about 30 seconds, and
	 * later ones every 60.
	 */
	public static float adRefreshCounter = 30;
	public static float frameTime;
	public static float maxFrameTime = 0.0334f;

	/**
	 * Closes an open overlay first; only with no overlay does it act on the game or menu screen.
	 */
	public static void back()
	{
		switch (overlayState)
		{
			case NONE:
				switch (screenState)
				{
					case GAMESCREEN:
						AudioController.menuPause();
						if (Replay.isReplay)
						{
							Replay.back();
							OptionBar.pauseIcon.startInterpolating(true);
							Game.isPaused = false;
						}
						else Game.isExiting = !Game.isExiting;
						break;
					case MENUSCREEN:
						AudioController.menuNavBack();
						Menu.back();
						break;
				}
				break;
			case KEYBOARD:
				AudioController.menuNavBack();
				ScreenController.switchFromOverlay();
				break;
			case OPTIONSCREEN:
				AudioController.menuNavBack();
				ScreenController.switchFromOverlay();
				OptionsPage.load();
				break;
			case STATSCREEN:
				AudioController.menuNavBack();
				Achievements.justAchieved = false;
				// Closing the stats page clears the global justAchieved flag and the flag on every
				// entry.
				for (int i = 0; i < Achievements.achievements.length; i++) Achievements.achievements[i].justAchieved = false;
				ScreenController.switchFromOverlay();
				break;
		}
	}

	/**
	 * The three fadeTo methods only arm the fade and choose its target; the switch itself happens
	 * in update once fadeTime reaches shortInterpolateTime, and with both flags false the target
	 * is the menu.
	 */
	public static void fadeToExit()
	{
		ScreenController.fadeTime = 0;
		ScreenController.isToGame = false;
		ScreenController.isToExit = true;
	}

	public static void fadeToGame()
	{
		ScreenController.fadeTime = 0;
		ScreenController.isToGame = true;
		ScreenController.isToExit = false;
	}

	public static void fadeToMenu()
	{
		ScreenController.fadeTime = 0;
		ScreenController.isToGame = false;
		ScreenController.isToExit = false;
	}

	public static void goToStore(boolean isOpen)
	{
		appHandler.goToStore(isOpen);
	}

	/**
	 * Must be called before update or back, which switch on the two state enums set here.
	 */
	public static void initialize(boolean isFreeE, boolean isDemoE, boolean isAdsE, AppHandler appHandlerE)
	{
		isFree = isFreeE;
		isDemo = isDemoE;
		isAds = isAdsE;
		appHandler = appHandlerE;

		ScreenController.isExiting = false;
		ScreenController.screenState = ScreenState.MENUSCREEN;
		ScreenController.overlayState = OverlayState.NONE;
	}
	
	public static void resize()
	{
		Display.resize();
		Assets.resize();
		Menu.resize();
		ShotBar.resize();
		TitleBar.resize();
		AdjustSpin.resize();
		OptionBar.resize();
		OptionsPage.resize();
		StatsPage.resize();
		KeyboardPage.resize();
	}

	/**
	 * Records which overlay is closing and starts its fade-out at the full interpolation time,
	 * which update then counts down.
	 */
	public static void switchFromOverlay()
	{
		lastOverlayState = overlayState;
		overlayState = OverlayState.NONE;
		overlayInterpolateTime = Constants.shortInterpolateTime;
	}

	private static void switchToGame()
	{
		AudioController.fadeThemeMusic(0.0f);
		screenState = ScreenState.GAMESCREEN;
		Game.start();
	}

	/**
	 * Resetting Menu.interpolatingTime to 0 also blocks all touch input in update until the menu's
	 * own transition reaches shortInterpolateTime.
	 */
	private static void switchToMenu()
	{
		//Main menu
		Menu.interpolatingTime = 0.0f;
		Menu.isIn = false;
		Menu.last = null;

		AudioController.startThemeMusic(0.5f);

		Menu.open();
		Menu.current.load();
		Menu.current.open();

		screenState = ScreenState.MENUSCREEN;
	}

	public static void switchToOverlay(OverlayState newOverlayState)
	{
		lastOverlayState = OverlayState.NONE;
		overlayState = newOverlayState;
		overlayInterpolateTime = 0;
	}

	public static void update()
	{
		// A 0.1 s hitch counts as only 0.0334 s, so fades and animations never jump by more than
		// that in one frame.
		frameTime = Math.min(Gdx.graphics.getRawDeltaTime(), maxFrameTime);

		//Update audio
		AudioController.update();

		if (fadeTime < Constants.shortInterpolateTime)
		{
			isNotStill = true;

			fadeTime += frameTime;

			// The transition runs once per fade, because after this step fadeTime is no longer
			// below the limit.
			if (fadeTime >= Constants.shortInterpolateTime)
			{
				if (isToExit)
				{
					isExiting = true;
					Gdx.app.exit();
				}
				else if (isToGame) switchToGame();
				else switchToMenu();
			}
		}

		// Input is ignored while a screen fade or a menu transition is still running.
		if (fadeTime >= Constants.shortInterpolateTime && Menu.interpolatingTime >= Constants.shortInterpolateTime)
		{
			if (Controls.currentIsTouched)
			{
				isNotStill = true;

				// Pressed now and not last frame means a new press; pressed in both frames means a
				// drag; the release branch below fires on the first frame with no press. Each
				// event goes to the option bar first, then to either the open overlay page or,
				// with none open, the current screen.
				if (!Controls.lastIsTouched) //Just touched
				{
					//OptionBar
					OptionBar.touch();

					//Overlay page
					switch (ScreenController.overlayState)
					{
						case NONE:
							switch (ScreenController.screenState)
							{
								case GAMESCREEN:
									Game.touch();
									break;
								case MENUSCREEN:
									Menu.touch();
									break;
							}
							break;
						case KEYBOARD:
							KeyboardPage.touch();
							break;
						case OPTIONSCREEN:
							OptionsPage.touch();
							break;
						case STATSCREEN:
							StatsPage.touch();
							break;
					}
				}
				else //Dragging
				{
					//OptionBar
					OptionBar.drag();

					//Overlay page
					switch (ScreenController.overlayState)
					{
						case NONE:
							switch (ScreenController.screenState)
							{
								case GAMESCREEN:
									Game.drag();
									break;
								case MENUSCREEN:
									Menu.drag();
									break;
							}
							break;
						case KEYBOARD:
							KeyboardPage.drag();
							break;
						case OPTIONSCREEN:
							OptionsPage.drag();
							break;
						case STATSCREEN:
							StatsPage.drag();
							break;
					}
				}
			}
			else if (Controls.lastIsTouched) //Untouched
			{
				//OptionBar
				OptionBar.untouch();

				//Overlay page
				switch (ScreenController.overlayState)
				{
					case NONE:
						switch (ScreenController.screenState)
						{
							case GAMESCREEN:
								Game.untouch();
								break;
							case MENUSCREEN:
								Menu.untouch();
								break;
						}
						break;
					case KEYBOARD:
						KeyboardPage.untouch();
						break;
					case OPTIONSCREEN:
						OptionsPage.untouch();
						break;
					case STATSCREEN:
						StatsPage.untouch();
						break;
				}
			}
		}

		//Title bar
		TitleBar.update();

		//Option bar
		OptionBar.update();

		//Overlay page
		switch (ScreenController.overlayState)
		{
			case NONE:
				// Counts the closing overlay's fade-out down and stops once the time is at or
				// below zero.
				if (overlayInterpolateTime > 0.0f)
				{
					isNotStill = true;

					overlayInterpolateTime -= frameTime;
				}

				// The game or menu is updated only while no overlay is open, so it stays frozen
				// behind any overlay.
				switch (ScreenController.screenState)
				{
					case GAMESCREEN:
						Game.update();
						ShotBar.update();
						break;
					case MENUSCREEN:
						Menu.update();
						break;
				}
				break;
			case KEYBOARD:
				isNotStill = true;

				// Grows the overlay's fade-in until it reaches shortInterpolateTime.
				if (overlayInterpolateTime < Constants.shortInterpolateTime) overlayInterpolateTime += frameTime;

				KeyboardPage.update();
				break;
			case OPTIONSCREEN:
				isNotStill = true;

				if (overlayInterpolateTime < Constants.shortInterpolateTime) overlayInterpolateTime += frameTime;

				OptionsPage.update();
				break;
			case STATSCREEN:
				isNotStill = true;

				if (overlayInterpolateTime < Constants.shortInterpolateTime) overlayInterpolateTime += frameTime;

				StatsPage.update();
				break;
		}

		//Render
		Renderer.update();
		Renderer.render();
		
		if (isAds)
		{
			// Uses the unclamped delta, so ad timing follows real time rather than the capped
			// frameTime.
			adRefreshCounter += Gdx.graphics.getDeltaTime();
			if (adRefreshCounter > 60)
			{
				// Subtracting keeps the remainder: a counter of 60.02 becomes 0.02, so later
				// refreshes do not drift.
				adRefreshCounter -= 60.0f;
				appHandler.showAds(true);
			}
		}
	}
}
