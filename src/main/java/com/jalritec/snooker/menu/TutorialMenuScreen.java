/*
 * Menu page listing four tutorial lessons in one scroll list. open restores the last lesson as the
 * selection and derives locked and completed flags from saved progress, so each lesson after the
 * first unlocks once the one before it is completed. With a single list, the base untouch calls
 * Menu.start when the list reports a release. start then saves, requests the fade to the game and
 * records the chosen lesson in Tutorial.currentType.
 */
package com.jalritec.snooker.menu;

import com.brivoro.giaodien.MenuButton;
import com.brivoro.giaodien.ScrollList;
import com.jalritec.snooker.JsonData;
import com.jalritec.snooker.LanguagesManager;
import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.Game;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.huongdan.Tutorial;

public class TutorialMenuScreen extends MenuScreen
{
	public TutorialMenuScreen (MenuScreen parent)
	{
		title = LanguagesManager.getString ("Guide");

		scrollLists = new ScrollList[1];
		// Four lessons; JsonData.saveData.tutorialCompleted needs at least four entries, because
		// open reads indices 0 to 3.
		scrollLists[0] = new ScrollList ("Guide", 4, 0.5f, 0.5f, 0.0f, 1.0f, 0);
		scrollLists[0].isSquare = false;

		scrollLists[0].names[0] = LanguagesManager.getString ("Taking a shot");
		scrollLists[0].names[1] = LanguagesManager.getString ("Potting");
		scrollLists[0].names[2] = LanguagesManager.getString ("Adding spin");
		scrollLists[0].names[3] = LanguagesManager.getString ("Moving balls");

		buttons = new MenuButton[0];

		this.parent = parent;
		this.hasParent = true;
	}
	public
	void open ()
	{
		// Set before super.open, so the list opens on the lesson last started.
		scrollLists[0].selected = Tutorial.currentType;
		super.open ();

		// The first lesson has no predecessor and stays unlocked.
		scrollLists[0].isLocked[0] = false;

		// Each tutorial unlocks once the previous one is completed
		for (int i = 1; i < scrollLists[0].numberOfElements; ++i)
		{
			// Lesson i unlocks when lesson i - 1 is completed, e.g. lesson 2 unlocks once
			// tutorialCompleted[1] is true.
			scrollLists[0].isLocked[i] = JsonData.saveData.tutorialCompleted[i - 1] ? false : true;
		}

		for (int i = 0; i < scrollLists[0].numberOfElements; ++i)
		{
			scrollLists[0].isCompleted[i] = JsonData.saveData.tutorialCompleted[i];
		}
	}
	public
	void setBackground (int i)
	{
		// Set background balls
		if (i == 0)
		{
			if (scrollLists[0].cappedCurrentPosition == scrollLists[0].selected)
			{
				Menu.colourInterpolation = 0.0f;
				Menu.rendersInterpolation = 0.0f;

				if    (scrollLists[0].isLocked[scrollLists[0].selected])
				{
					Menu.colour1 = Table.white;
					Menu.renders1 = Balls.ballRendersWhite;
				}
				else
				{
					// Unlocked lessons share Table.colours[1], the index the baize list names
					// Green, with the first snooker ball renders; locked ones show white.
					Menu.colour1 = Table.colours[1];
					Menu.renders1 = Balls.ballRendersSnooker[0];
				}
			}
			else
			{
				// Colours and renders blend by the same fraction, e.g. position 1.75 mixes lessons
				// 1 and 2 at 0.75.
				Menu.colourInterpolation = scrollLists[0].cappedCurrentPosition - (int)scrollLists[0].cappedCurrentPosition;
				Menu.rendersInterpolation = scrollLists[0].cappedCurrentPosition - (int)scrollLists[0].cappedCurrentPosition;

				if    (scrollLists[0].isLocked[(int)scrollLists[0].cappedCurrentPosition])
				{
					Menu.colour1 = Table.white;
					Menu.renders1 = Balls.ballRendersWhite;
				}
				else
				{
					Menu.colour1 = Table.colours[1];
					Menu.renders1 = Balls.ballRendersSnooker[0];
				}

				if    (scrollLists[0].isLocked[(int)scrollLists[0].cappedCurrentPosition + 1])
				{
					Menu.colour2 = Table.white;
					Menu.renders2 = Balls.ballRendersWhite;
				}
				else
				{
					Menu.colour2 = Table.colours[1];
					Menu.renders2 = Balls.ballRendersSnooker[0];
				}
			}
		}
		else
		{
			// Non-zero i uses the selected lesson: slot 1 for i == 1 and slot 2 otherwise, white
			// when locked.
			if (scrollLists[0].isLocked[scrollLists[0].selected])
			{
				if (i == 1)
				{
					Menu.colour1 = Table.white;
					Menu.renders1 = Balls.ballRendersWhite;
				}
				else
				{
					Menu.colour2 = Table.white;
					Menu.renders2 = Balls.ballRendersWhite;
				}
			}
			else if (i == 1)
			{
				Menu.colour1 = Table.colours[1];
				Menu.renders1 = Balls.ballRendersSnooker[0];
			}
			else
			{
				Menu.colour2 = Table.colours[1];
				Menu.renders2 = Balls.ballRendersSnooker[0];
			}
		}
	}
	public
	void start ()
	{
		super.start ();
		save ();
		ScreenController.fadeToGame ();

		Game.gameType = Game.GameType.TUTORIAL;
		// Written after the fade is requested; open reads it back to restore the selection next
		// time.
		Tutorial.currentType = scrollLists[0].selected;
	}
}
