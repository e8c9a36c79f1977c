/*
 * Root of the menu tree: a one-entry screen whose only child is the main menu. Opening it runs
 * start at once, which saves and switches straight to that child, so the screen is passed through
 * rather than lingered on.
 */
package com.jalritec.snooker.menu;

import com.brivoro.giaodien.MenuButton;
import com.brivoro.giaodien.ScrollList;
import com.jalritec.snooker.LanguagesManager;

public class FrontMenuScreen extends MenuScreen {
	
	public FrontMenuScreen() {
		super();
		// Title
		this.title = LanguagesManager.getString("Have a good day");
		// Setup scrollLists
		this.scrollLists = new ScrollList[1];
		this.scrollLists[0] = new ScrollList("front", 1, 0.5f, 0.5f, 0f, 1f, 0, true, false, 0);
		this.scrollLists[0].names[0] = LanguagesManager.getString("Full Snooker");
		// Setup buttons
		this.buttons = new MenuButton[0];
		// Set children
		this.children = new MenuScreen[1];
		this.children[0] = new MainMenuScreen(this);
		this.hasChildren = true;
	}
	
	public void open() {
		super.open();
		this.start();
	}
	
	public void start() {
		super.start();
		this.save();
		Menu.switchTo(this.children[0]);
	}
	
}
