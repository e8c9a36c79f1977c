/*
 * Works out screen-dependent layout values in one static pass. These are pixel size and aspect
 * ratio, menu and shot-bar asset tiers, bar heights in pixels and as a share of screen height, the
 * remaining game area, and the size of the visible game area in table units. resize must run
 * before any of these fields are read.
 */
package com.jalritec.snooker;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.giaodien.OptionsPage;

public class Display {

	public static int screenWidthPixels, screenHeightPixels;
	public static float screenAspectRatio;
	public static int menuAssetResolution, shotBarAssetResolution;
	public static int shotBarPlayerWidthPixels, shotBarCentreWidthPixels;
	public static int shotBarHeightPixels, optionBarHeightPixels;
	public static float optionBarHeight, shotBarHeight;
	public static int gameHeightPixels;
	public static float gameAspectRatio;
	public static float gameWidthReal, gameHeightReal;
	public static int defaultTableSize;
	
	public static void resize(){
		
		// update screen density
		screenDensity = Gdx.graphics.getDensity();
		
		// calculate appropriate table size
		defaultTableSize = Math.min(12, Math.max(7, Math.round(Gdx.graphics.getWidth() / Gdx.graphics.getPpiX()) + 3));
		
		// update standard values
		if (Gdx.app.getType() == Application.ApplicationType.Android){
			// On Android the reported width and height are swapped.
			screenWidthPixels = Gdx.graphics.getHeight();
			screenHeightPixels = Gdx.graphics.getWidth();
		} else {
			screenWidthPixels = Gdx.graphics.getWidth();
			screenHeightPixels = Gdx.graphics.getHeight();
		}
		screenAspectRatio = (float)screenWidthPixels / (float)screenHeightPixels;
		
		// set menu asset resolution based on screen height
		if (screenHeightPixels > 675){
			menuAssetResolution = 5;
		} else if (screenHeightPixels > 562.5){
			menuAssetResolution = 4;
		} else if (screenHeightPixels > 450){
			menuAssetResolution = 3;
		} else if (screenHeightPixels > 375){
			menuAssetResolution = 2;
		} else {
			menuAssetResolution = 1;
		}
		
		// set shot bar asset resolution
		if (ScreenController.overlayState == ScreenController.OverlayState.OPTIONSCREEN){
			shotBarAssetResolution = OptionsPage.scrollOptions[1].options1[1].selected;
		} else {
			shotBarAssetResolution = Settings.preferences.getInteger("uisize", 0);
		}
		if (shotBarAssetResolution == 0){
			shotBarAssetResolution = menuAssetResolution;
		}
		
		// update shot bar and option bar heights
		switch (shotBarAssetResolution){
		case 1: shotBarHeightPixels = 20; optionBarHeightPixels = 20; break;
		case 2: shotBarHeightPixels = 26; optionBarHeightPixels = 26; break;
		case 3: shotBarHeightPixels = 32; optionBarHeightPixels = 32; break;
		case 4: shotBarHeightPixels = 40; optionBarHeightPixels = 40; break;
		case 5: shotBarHeightPixels = 48; optionBarHeightPixels = 48; break;
		}
		// These are shares of screen height; for example, 32 / 480 ≈ 0.067.
		shotBarHeight = (float) shotBarHeightPixels / (float) screenHeightPixels;
		optionBarHeight = (float) optionBarHeightPixels / (float) screenHeightPixels;
		
		// update game height (excluding shot bar and option)
		gameHeightPixels = screenHeightPixels - shotBarHeightPixels - optionBarHeightPixels;
		
		// update game aspect ratio
		gameAspectRatio = (float)screenWidthPixels / (float)gameHeightPixels;
		// A game area wider than the table fits the table's full height and widens the visible
		// width. Otherwise it fits the full width and extends the height.
		if (gameAspectRatio > Table.tableRatio){
			gameHeightReal = (float) Table.tableTotalHeightHalf * 2;
			gameWidthReal = gameHeightReal * gameAspectRatio;
		} else {
			gameWidthReal = (float) Table.tableTotalWidthHalf * 2;
			gameHeightReal = gameWidthReal / gameAspectRatio;
		}
		
		// update player width
		shotBarPlayerWidthPixels = screenWidthPixels / 4;
		
		// update centre width
		shotBarCentreWidthPixels = screenWidthPixels / 2;
		
	}
	
	/**
	 * Set at the start of each resize from the reported density.
	 */
	public static float screenDensity;
}
