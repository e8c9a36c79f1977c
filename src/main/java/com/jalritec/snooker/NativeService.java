/*
 * Host calls the game makes for ads, settings, external pages and exit.
 */
package com.jalritec.snooker;

/**
 * Interface for more complex features
 */
public interface NativeService {
	public void showAds();
	
	public void showSetting();

	public void showFrozenGame();

	public void showPrincessGame();

	public void showTrollGame();

	public void showAppWall();

	public void showAds2();
}
