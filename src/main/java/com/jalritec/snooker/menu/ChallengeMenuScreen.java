/*
 * Presents the challenge levels as one scroll list labelled with one-based positions, and tints
 * the menu background by whether the level under the list is locked. When the chosen level is
 * unlocked, start launches it in the game. During a switch, Menu calls setBackground with 1 on the
 * screen being left and 2 on the one entered, then with 0 each frame after the fade.
 */
package com.jalritec.snooker.menu;

import com.brivoro.giaodien.MenuButton;
import com.brivoro.giaodien.ScrollList;
import com.jalritec.snooker.LanguagesManager;
import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.Game;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.cachchoi.thuthach.Challenge;
import com.jalritec.snooker.giaodien.ShotBar;

public class ChallengeMenuScreen extends MenuScreen {
	
	public ChallengeMenuScreen(MenuScreen parent) {
		super();
		// Title
		this.title = LanguagesManager.getString("Challenge");
		// Setup scrollLists
		this.scrollLists = new ScrollList[1];
		this.scrollLists[0] = new ScrollList("challenge", 20, 0.5f, 0.5f, 0, 1, 0);
		for (int i=0; i<this.scrollLists[0].numberOfElements; i++)  {
			this.scrollLists[0].names[i] = String.valueOf(i+1);
		}
		// Setup buttons
		this.buttons = new MenuButton[0];
		// Set parent
		this.parent = parent;
		this.hasParent = true;
	}
	
	public void open() {
		super.open();
		for (int i=0; i<this.scrollLists[0].numberOfElements; i++) {
			
		}
	}
	
	/**
	 * A locked level gets the white table colour and white ball renders, an unlocked one gets
	 * Table.colours[1] and the first snooker render set; scenario 1 fills layer 1 and any other
	 * non-zero value fills layer 2.
	 */
	public void setBackground(int scenario) {
		if (scenario == 0) {
			// When the list has settled on the selection only layer 1 shows, so both blend weights
			// are 0.
			if (this.scrollLists[0].cappedCurrentPosition == this.scrollLists[0].selected) {
				Menu.colourInterpolation = 0;
				Menu.rendersInterpolation = 0;
				// Centered Background 1 (Selected)
				if (this.scrollLists[0].isLocked[this.scrollLists[0].selected]) {
					Menu.colour1 = Table.white;
					Menu.renders1 = Balls.ballRendersWhite;
				} else {
					Menu.colour1 = Table.colours[1];
					Menu.renders1 = Balls.ballRendersSnooker[0];
				}
			} else {
				// Mid-scroll the fractional part blends neighbouring entries: at position 2.3
				// layer 1 comes from entry 2 and layer 2 from entry 3, drawn at weight 0.3.
				Menu.colourInterpolation = this.scrollLists[0].cappedCurrentPosition - (int)this.scrollLists[0].cappedCurrentPosition;
				Menu.rendersInterpolation = this.scrollLists[0].cappedCurrentPosition - (int)this.scrollLists[0].cappedCurrentPosition;
				// Scrolling Background 1
				if (this.scrollLists[0].isLocked[(int)this.scrollLists[0].cappedCurrentPosition]) {
					Menu.colour1 = Table.white;
					Menu.renders1 = Balls.ballRendersWhite;
				} else {
					Menu.colour1 = Table.colours[1];
					Menu.renders1 = Balls.ballRendersSnooker[0];
				}
				// Scrolling Background 2
				if (this.scrollLists[0].isLocked[(int)this.scrollLists[0].cappedCurrentPosition+1]) {
					Menu.colour2 = Table.white;
					Menu.renders2 = Balls.ballRendersWhite;
				} else {
					Menu.colour2 = Table.colours[1];
					Menu.renders2 = Balls.ballRendersSnooker[0];
				}
			}
		} else {
			if (this.scrollLists[0].isLocked[this.scrollLists[0].selected]) {
				if (scenario == 1) {
					// Centered Background 1 (Selected)
					Menu.colour1 = Table.white;
					Menu.renders1 = Balls.ballRendersWhite;
				} else {
					// Centered Background 2 (Last Background)
					Menu.colour2 = Table.white;
					Menu.renders2 = Balls.ballRendersWhite;
				}
			} else {
				if (scenario == 1) {
					// Centered Background 1 (Selected)
					Menu.colour1 = Table.colours[1];
					Menu.renders1 = Balls.ballRendersSnooker[0];
				} else {
					// Centered Background 2 (Last Background)
					Menu.colour2 = Table.colours[1];
					Menu.renders2 = Balls.ballRendersSnooker[0];
				}
			}
		}
	}
	
	public void start() {
		super.start();
		// A locked level does nothing; otherwise the zero-based selection becomes the level, so
		// the entry labelled "3" starts level 2.
		if (!this.scrollLists[0].isLocked[this.scrollLists[0].selected]) {
			this.save();
			ScreenController.fadeToGame();
			ShotBar.newChallenge();
			Game.gameType = Game.GameType.CHALLENGE;
			Challenge.currentLevel = this.scrollLists[0].selected;
		}
	}
	
}
