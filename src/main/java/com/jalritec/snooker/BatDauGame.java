/*
 * libGDX application entry point. create sets up language, settings, display, renderer, screen and
 * audio controllers, then starts loading assets in the background. render polls the asset manager
 * and shows a splash screen until loading finishes, then binds the assets, runs createGame once
 * and opens the main menu. After that, each frame updates input and the current screen, then
 * sleeps to hold 30 or 60 fps. pause saves the player's data.
 */
package com.jalritec.snooker;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.brivoro.giaodien.BasicIcons;
import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.Game;
import com.jalritec.snooker.cachchoi.MovingBalls;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.dieukhien.Controls;
import com.jalritec.snooker.dohoa.Renderer;
import com.jalritec.snooker.giaodien.KeyboardPage;
import com.jalritec.snooker.giaodien.OptionBar;
import com.jalritec.snooker.giaodien.OptionsPage;
import com.jalritec.snooker.giaodien.ShotBar;
import com.jalritec.snooker.giaodien.StatsPage;
import com.jalritec.snooker.giaodien.TitleBar;
import com.jalritec.snooker.menu.Menu;
import com.jalritec.snooker.toan.Rand;

public class BatDauGame implements ApplicationListener {
	
	public AppHandler appHandler;
	public int resizedWidth, resizedHeight;
	public boolean hasLoaded;
	/**
	 * Host flags: isFree, isDemo and isAds go to ScreenController, and isOpenSL goes to
	 * AudioController.
	 */
	public boolean isOpenSL, isFree, isDemo, isAds;
	
	public long lastTime;
	/** The time between frames in nanoseconds, or 1/60th of a second. */
	public long longTimeStep = 16666667L;
	
	public BatDauGame(AppHandler appHandler, boolean isOpenSL, boolean isFree, boolean isDemo, boolean isAds){
		this.appHandler = appHandler;
		this.isOpenSL = isOpenSL;
		this.isFree = isFree;
		this.isDemo = isDemo;
		this.isAds = isAds;
	}
	
	@Override
	public void create() {
		
		// Initialize languages, settings, display and renderer before loading assets
		LanguagesManager.initialize();
		Settings.initialize();
		Display.resize();
		Renderer.initialize();
		ScreenController.initialize(isFree, isDemo, isAds, appHandler);
		AudioController.initialize(appHandler, isOpenSL);
		
		// Begin loading assets
		Assets.initialize();
	}

	/**
	 * Called when the asset manager has loaded all assets.<br/>
	 * Sets up all the static resources.
	 */
	public void createGame(){
		
		// Runs once, from render, right after loading completes.
		Rand.initialize();
		Achievements.initialize();
		JsonData.initialize();
		
		// initialise static items
		Controls.initialize();
		OptionBar.initialize();
		OptionsPage.initialize();
		StatsPage.initialize();
		KeyboardPage.initialize();
		ShotBar.initialize();
		TitleBar.initialize();
		BasicIcons.initialize();
		
		Game.initialize();
		Table.initialize();
		Balls.initialize();
		Menu.initialize();
		
		MovingBalls.initialize();
		
		// resizedWidth and resizedHeight start at 0 and loading is finished, so this call is sure
		// to run ScreenController.resize once.
		resize(1, 1);
		
		Gdx.input.setCatchBackKey(true);
		
		// Starts frame timing here, so loading time is not counted against the first frame.
		lastTime = System.nanoTime();
	}
	
	@Override
	public void dispose() {
		Gdx.app.exit();
	}

	@Override
	public void pause() {
		// Saves player data whenever the app is paused.
		JsonData.save();
	}

	@Override
	public void render() {
		if (!hasLoaded){
			if (!Assets.manager.update()) {
				Renderer.renderSplashScreen();
			} else {
				// Set before createGame so this branch never runs again.
				hasLoaded = true;
				Assets.setAssets();
				createGame();
				Menu.main.start();
			}
		} else {
			
			ScreenController.isNotStill = false;
			
			// update user inputs
			Controls.update();
			
			// update and render the current screen
			ScreenController.update();
			
			// user selected clock speed of 30fps
			if (OptionsPage.scrollOptions[1].options1[3].selected == 0) {
				longTimeStep = 33333333L;
			} else {
				longTimeStep = 16666667L;
			}
			
			// For example, with a 16,666,667 ns step and a 5 ms frame, the sleep is 11 ms, because
			// integer division truncates. A frame over budget gives a negative value, and no sleep
			// happens.
			long sleepMillis = ((longTimeStep) - (System.nanoTime() - lastTime)) / 1000000;
			if (sleepMillis > 0){
				try {
					Thread.sleep(sleepMillis);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Measured after the sleep, so the next frame's budget starts from here.
			lastTime = System.nanoTime();
		}
	}
	
	@Override
	public void resize(int width, int height) {
		// Does nothing until the asset manager reports loading is done, or when the size has not
		// changed.
		if (Assets.manager.update() && (resizedHeight != height || resizedWidth != width)){
			ScreenController.resize();
			resizedHeight = height;
			resizedWidth = width;
		}
	}

	@Override
	public void resume() {
	}
}
