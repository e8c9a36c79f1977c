/*
 * Main menu screen with two entries and two children, the snooker pre-match screen and the
 * tutorial screen. Like the front screen, opening it calls start immediately, and start always
 * switches to children[0], whatever entry is selected.
 */
package com.jalritec.snooker.menu;

import com.badlogic.gdx.Gdx;
import com.brivoro.giaodien.MenuButton;
import com.brivoro.giaodien.ScrollList;
import com.jalritec.snooker.LanguagesManager;
import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.cachchoi.trandau.Match;

public class MainMenuScreen extends MenuScreen {
	
	public MainMenuScreen(MenuScreen parent) {
		super();
		// Title
		this.title = LanguagesManager.getString("Full Snooker");
		// The title checks run in order, so when both flags are set the free title wins.
		if (ScreenController.isDemo) this.title = LanguagesManager.getString("Full Snooker Demo");
		if (ScreenController.isAds) this.title = LanguagesManager.getString("Full Snooker Free");
		// Setup scrollLists
		this.scrollLists = new ScrollList[1];
		this.scrollLists[0] = new ScrollList("main", 2, 0.5f, 0.5f, 0f, 1f, 0, true, false, 0);
		this.scrollLists[0].names[0] = "Table";
		this.scrollLists[0].names[1] = "Guide";
		// Setup buttons
		this.buttons = new MenuButton[0];
		// Set parent
		this.parent = parent;
		this.hasParent = true;
		// Set children
		this.children = new MenuScreen[2];
		// Child indices line up with the entry names: 0 for "Table", 1 for "Guide".
		this.children[0] = new PrematchMenuScreen(this, Match.MatchType.SNOOKER);
		this.children[1] = new TutorialMenuScreen(this);
		this.hasChildren = true;
		Gdx.app.getType();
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
