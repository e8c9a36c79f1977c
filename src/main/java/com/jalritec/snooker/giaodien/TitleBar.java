/*
 * Keeps one shared title graphic centred in the top shot bar, showing the current menu's title on
 * the menu screen and clearing the title on the game screen. initialize() must run first because
 * it creates the graphic and places it through resize().
 */
package com.jalritec.snooker.giaodien;

import com.brivoro.giaodien.InterpGraphic;
import com.jalritec.snooker.Display;
import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.menu.Menu;

public class TitleBar {

	public static InterpGraphic title;

	public static void initialize(){

		title = new InterpGraphic();

		resize();

	}


	public static void resize(){

		title.x = Display.screenWidthPixels / 2;
		title.y = Display.screenHeightPixels - Display.shotBarHeightPixels / 2;

	}


	public static void startInterpolation(boolean isBackwards, boolean isFast){

		title.startInterpolating(false, isBackwards, isFast);

	}


	public static void update(){

		// Any screen state other than these two leaves the previous name2 unchanged before the
		// graphic updates.
		switch(ScreenController.screenState){

		case GAMESCREEN:

			title.name2 = null;

			break;
		case MENUSCREEN:

			title.name2 = Menu.current.title;

			break;
		}

		title.update();

	}

}
