/*
 * Provides an on-screen keyboard for editing one of two player names that are kept in preferences.
 * initialize builds two 28-key layouts, lower and upper case, with slot 19 as shift and slot 27 as
 * backspace. resize gives those two keys their icons, load reads both names, and open copies the
 * chosen name into editingName and shows the upper-case layout. Touch events go to whichever
 * layout keys points at: untouch adds a letter, toggles case or deletes. keys stays null until
 * open runs, so update, render and the touch methods need open first.
 */
package com.jalritec.snooker.giaodien;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brivoro.giaodien.MenuButton;
import com.jalritec.snooker.Assets;
import com.jalritec.snooker.AudioController;
import com.jalritec.snooker.Display;
import com.jalritec.snooker.LanguagesManager;
import com.jalritec.snooker.Settings;

public class KeyboardPage {
	/**
	 * Seconds since open, summed from raw frame deltas; render uses it to blink the cursor.
	 */
	public static float timeOpened;
	/**
	 * Two entries, indexed 0 and 1 to match the preference keys playername0 and playername1.
	 */
	public static String[] name;
	
	/**
	 * Selects which entry of name open copies, so it must be 0 or 1 when open runs.
	 */
	public static int nameEditing;
	/**
	 * keys refers to one of the two layout arrays rather than a copy, so code checks the current
	 * case with keys == upperCase.
	 */
	public static MenuButton[] keys, lowerCase, upperCase;
	public static MenuButton editingName;
		
	public static void initialize() {
		name = new String[2];		
		editingName = new MenuButton("", 0.5f, 0.8f, 0.5f, 0.25f, true);
		// Ten keys on the top row (0-9), nine in the middle (10-18), then shift (19), seven
		// letters (20-26) and backspace (27).
		lowerCase = new MenuButton[28]; upperCase = new MenuButton[28];
		// lower case
		lowerCase[0] = new MenuButton("q", 0.05f, 0.51f, 0.09f, 0.18f, true);
		lowerCase[1] = new MenuButton("w", 0.15f, 0.51f, 0.09f, 0.18f, true);
		lowerCase[2] = new MenuButton("e", 0.25f, 0.51f, 0.09f, 0.18f, true);
		lowerCase[3] = new MenuButton("r", 0.35f, 0.51f, 0.09f, 0.18f, true);
		lowerCase[4] = new MenuButton("t", 0.45f, 0.51f, 0.09f, 0.18f, true);
		lowerCase[5] = new MenuButton("y", 0.55f, 0.51f, 0.09f, 0.18f, true);
		lowerCase[6] = new MenuButton("u", 0.65f, 0.51f, 0.09f, 0.18f, true);
		lowerCase[7] = new MenuButton("i", 0.75f, 0.51f, 0.09f, 0.18f, true);
		lowerCase[8] = new MenuButton("o", 0.85f, 0.51f, 0.09f, 0.18f, true);
		lowerCase[9] = new MenuButton("p", 0.95f, 0.51f, 0.09f, 0.18f, true);
		lowerCase[10] = new MenuButton("a", 0.1f, 0.31f, 0.09f, 0.18f, true);
		lowerCase[11] = new MenuButton("s", 0.2f, 0.31f, 0.09f, 0.18f, true);
		lowerCase[12] = new MenuButton("d", 0.3f, 0.31f, 0.09f, 0.18f, true);
		lowerCase[13] = new MenuButton("f", 0.4f, 0.31f, 0.09f, 0.18f, true);
		lowerCase[14] = new MenuButton("g", 0.5f, 0.31f, 0.09f, 0.18f, true);
		lowerCase[15] = new MenuButton("h", 0.6f, 0.31f, 0.09f, 0.18f, true);
		lowerCase[16] = new MenuButton("j", 0.7f, 0.31f, 0.09f, 0.18f, true);
		lowerCase[17] = new MenuButton("k", 0.8f, 0.31f, 0.09f, 0.18f, true);
		lowerCase[18] = new MenuButton("l", 0.9f, 0.31f, 0.09f, 0.18f, true);
		// Shift key, with no label; resize gives it its icon.
		lowerCase[19] = new MenuButton(null, 0.076f, 0.11f, 0.14f, 0.18f, true);
		lowerCase[20] = new MenuButton("z", 0.2f, 0.11f, 0.09f, 0.18f, true);
		lowerCase[21] = new MenuButton("x", 0.3f, 0.11f, 0.09f, 0.18f, true);
		lowerCase[22] = new MenuButton("c", 0.4f, 0.11f, 0.09f, 0.18f, true);
		lowerCase[23] = new MenuButton("v", 0.5f, 0.11f, 0.09f, 0.18f, true);
		lowerCase[24] = new MenuButton("b", 0.6f, 0.11f, 0.09f, 0.18f, true);
		lowerCase[25] = new MenuButton("n", 0.7f, 0.11f, 0.09f, 0.18f, true);
		lowerCase[26] = new MenuButton("m", 0.8f, 0.11f, 0.09f, 0.18f, true);
		// Backspace key, with no label; resize gives it its icon.
		lowerCase[27] = new MenuButton(null, 0.924f, 0.11f, 0.14f, 0.18f, true);
		// upper case
		upperCase[0] = new MenuButton("Q", 0.05f, 0.51f, 0.09f, 0.18f, true);
		upperCase[1] = new MenuButton("W", 0.15f, 0.51f, 0.09f, 0.18f, true);
		upperCase[2] = new MenuButton("E", 0.25f, 0.51f, 0.09f, 0.18f, true);
		upperCase[3] = new MenuButton("R", 0.35f, 0.51f, 0.09f, 0.18f, true);
		upperCase[4] = new MenuButton("T", 0.45f, 0.51f, 0.09f, 0.18f, true);
		upperCase[5] = new MenuButton("Y", 0.55f, 0.51f, 0.09f, 0.18f, true);
		upperCase[6] = new MenuButton("U", 0.65f, 0.51f, 0.09f, 0.18f, true);
		upperCase[7] = new MenuButton("I", 0.75f, 0.51f, 0.09f, 0.18f, true);
		upperCase[8] = new MenuButton("O", 0.85f, 0.51f, 0.09f, 0.18f, true);
		upperCase[9] = new MenuButton("P", 0.95f, 0.51f, 0.09f, 0.18f, true);
		upperCase[10] = new MenuButton("A", 0.1f, 0.31f, 0.09f, 0.18f, true);
		upperCase[11] = new MenuButton("S", 0.2f, 0.31f, 0.09f, 0.18f, true);
		upperCase[12] = new MenuButton("D", 0.3f, 0.31f, 0.09f, 0.18f, true);
		upperCase[13] = new MenuButton("F", 0.4f, 0.31f, 0.09f, 0.18f, true);
		upperCase[14] = new MenuButton("G", 0.5f, 0.31f, 0.09f, 0.18f, true);
		upperCase[15] = new MenuButton("H", 0.6f, 0.31f, 0.09f, 0.18f, true);
		upperCase[16] = new MenuButton("J", 0.7f, 0.31f, 0.09f, 0.18f, true);
		upperCase[17] = new MenuButton("K", 0.8f, 0.31f, 0.09f, 0.18f, true);
		upperCase[18] = new MenuButton("L", 0.9f, 0.31f, 0.09f, 0.18f, true);
		upperCase[19] = new MenuButton(null, 0.076f, 0.11f, 0.14f, 0.18f, true);
		upperCase[20] = new MenuButton("Z", 0.2f, 0.11f, 0.09f, 0.18f, true);
		upperCase[21] = new MenuButton("X", 0.3f, 0.11f, 0.09f, 0.18f, true);
		upperCase[22] = new MenuButton("C", 0.4f, 0.11f, 0.09f, 0.18f, true);
		upperCase[23] = new MenuButton("V", 0.5f, 0.11f, 0.09f, 0.18f, true);
		upperCase[24] = new MenuButton("B", 0.6f, 0.11f, 0.09f, 0.18f, true);
		upperCase[25] = new MenuButton("N", 0.7f, 0.11f, 0.09f, 0.18f, true);
		upperCase[26] = new MenuButton("M", 0.8f, 0.11f, 0.09f, 0.18f, true);
		upperCase[27] = new MenuButton(null, 0.924f, 0.11f, 0.14f, 0.18f, true);
	}
	
	public static void resize() {
		editingName.resize();
		for (int i = 0; i < lowerCase.length; i ++)
			lowerCase[i].resize();
		for (int i = 0; i < upperCase.length; i ++)
			upperCase[i].resize();
		// set textures
		lowerCase[19].textureRegion = Assets.textureMenuLowerCase;
		upperCase[19].textureRegion = Assets.textureMenuUpperCase;
		lowerCase[27].textureRegion = Assets.textureMenuBackspace;
		upperCase[27].textureRegion = Assets.textureMenuBackspace;
	}
	
	public static void load() {
		// If no name has been saved, the localised default for that player is used.
		name[0] = Settings.preferences.getString("playername0", LanguagesManager.getString("No name 1"));
		name[1] = Settings.preferences.getString("playername1", LanguagesManager.getString("No name 2"));		
	}
	
	public static void save() {
		Settings.preferences.putString("playername0", name[0]);
		Settings.preferences.putString("playername1", name[1]);
		// Without flush, the two putString calls are not persisted.
		Settings.preferences.flush();
	}
	
	public static void open() {
		// Starts each edit in upper case; addLetter drops to lower case after the first letter.
		keys = upperCase; timeOpened = 0;
		// Edits change editingName.name only. The option bar's confirm writes it back into name.
		editingName.name = name[nameEditing];
	}
	
	public static void update() {
		timeOpened += Gdx.graphics.getRawDeltaTime();
		for (int i = 0; i < keys.length; i ++)
			keys[i].update();
	}
	
	public static void render(SpriteBatch spriteBatch, BitmapFont buttonFont, BitmapFont nameFont, float menuAlpha) {
		editingName.render(spriteBatch, buttonFont, nameFont, menuAlpha);
		// draw cursor
		if (timeOpened % 1.5 < 0.75) {
			spriteBatch.setColor(1, 1, 1, menuAlpha);
			// The cursor is placed right of xReal by half the name's width plus a third of a
			// space. It is 1/6 of the cap height wide and 4/3 tall, and starts 2/3 of the cap
			// height below yReal.
			spriteBatch.draw(Assets.textureWhite,
					(int)(editingName.xReal + nameFont.getBounds(editingName.name).width / 2 + nameFont.getBounds(" ").width / 3),
					editingName.yReal - nameFont.getCapHeight() * 2 / 3, 
					(int)(nameFont.getCapHeight() / 6), 
					nameFont.getCapHeight() * 4 / 3);
		}
		for (int i = 0; i < keys.length; i ++)
			keys[i].render(spriteBatch, buttonFont, nameFont, menuAlpha);
		// menu bar and header text
		spriteBatch.setColor(1, 1, 1, menuAlpha);
		// White bar across the full width at the top of the screen, as tall as the shot bar.
		spriteBatch.draw(Assets.textureWhite, 0, Display.screenHeightPixels - Display.shotBarHeightPixels,
				Display.screenWidthPixels, Display.shotBarHeightPixels);
		Assets.shotBarFont.setColor(1, 1, 1, menuAlpha);
		// Raising the baseline by half the cap height centres the title vertically in the bar.
		Assets.shotBarFont.drawMultiLine(spriteBatch, LanguagesManager.getString("Edit Name") , Display.screenWidthPixels / 2, 
				Display.screenHeightPixels - Display.shotBarHeightPixels / 2 + Assets.shotBarFont.getCapHeight() / 2, 0, BitmapFont.HAlignment.CENTER);
		// flush the sprite batch
		spriteBatch.flush();
	}
	
	public static void addLetter(String letter) {
		// The limit is measured with shotBarFont, not the editing font, against half of
		// shotBarPlayerWidthPixels. Past it, letters are dropped and an error sound plays.
		if (Assets.shotBarFont.getBounds(editingName.name).width < Display.shotBarPlayerWidthPixels / 2) {
			// add key pressed to end of player name
			AudioController.menuPause();
			editingName.name += letter;
			// Gives a capital first letter and lower case after it; the user can press shift to
			// choose again.
			if (keys == upperCase)
				keys = lowerCase;
		} else
			AudioController.menuError();
	}
	
	public static void deleteLetter() {
		// On an empty name, backspace plays the error sound and changes nothing.
		if (editingName.name.length() > 0) {
			// delete last key press
			AudioController.menuPause();
			editingName.name = editingName.name.substring(0, editingName.name.length() - 1);
		} else
			AudioController.menuError();
	}
	
	public static void touch() {
		for (int i = 0; i < keys.length; i ++)
			keys[i].touch();
	}
	
	public static void drag() {
		for (int i = 0; i < keys.length; i ++)
			keys[i].drag();
	}

	public static void untouch() {
		// check key presses
		for (int i = 0; i < keys.length; i ++) {
			// Slots 19 and 27 have no letter, so they are skipped here and handled below.
			if (i != 19 && i != 27 && keys[i].untouch())
				addLetter(keys[i].name);
		}
		// shift
		if (keys[19].untouch()) {
			if (keys == lowerCase) {
				AudioController.menuPause();
				keys = upperCase;
			} else {
				AudioController.menuPause();
				keys = lowerCase;
			}
		}
		// delete button
		if (keys[27].untouch()) {
			deleteLetter();
		}
	}

}
