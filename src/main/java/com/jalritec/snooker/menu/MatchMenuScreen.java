/*
 * Table-type picker offering snooker or billiards, each backed by its own pre-match screen; start
 * saves and moves to the child at the selected index.
 */
package com.jalritec.snooker.menu;

import com.brivoro.giaodien.MenuButton;
import com.brivoro.giaodien.ScrollList;
import com.jalritec.snooker.LanguagesManager;
import com.jalritec.snooker.cachchoi.trandau.Match;

public class MatchMenuScreen extends MenuScreen {
	
	public MatchMenuScreen(MenuScreen parent) {
		super();
		// Title
		this.title = LanguagesManager.getString("Table");
		// Setup scrollLists
		this.scrollLists = new ScrollList[1];
		this.scrollLists[0] = new ScrollList("Table", 2, 0.5f, 0.5f, 0f, 1f, 0, true, -0.4f, 2);
		this.scrollLists[0].names[0] = LanguagesManager.getString("Snooker");
		this.scrollLists[0].names[1] = LanguagesManager.getString("Billiards");
		// Setup buttons
		this.buttons = new MenuButton[0];
		// Set parent
		this.parent = parent;
		this.hasParent = true;
		// Set children
		this.children = new MenuScreen[2];
		// Filling by index keeps child i matched to entry i: 0 is snooker, 1 is billiards.
		for (int i=0; i<this.children.length; i++) {
			if (i == 0) {
				this.children[i] = new PrematchMenuScreen(this, Match.MatchType.SNOOKER);
			} else if (i == 1) {
				this.children[i] = new PrematchMenuScreen(this, Match.MatchType.BILLIARDS);
			}
		}
		this.hasChildren = true;
	}
	
	public void start() {
		super.start();
		this.save();
		// The selected index picks the child directly, so choosing entry 1 opens the billiards
		// screen; it has to stay below the two children.
		Menu.switchTo(this.children[this.scrollLists[0].selected]);
	}
	
}
