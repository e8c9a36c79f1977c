/*
 * Builds the pre-match settings page for one match type: six option lists in a ScrollOptions
 * (opponent, first break, subsequent breaks, number of frames, table size, baize colour) and two
 * player-name buttons that open the keyboard overlay. open copies the current selections and
 * keyboard names into MainActivity.data and asks the native layer to show its settings view. start
 * copies them back from MainActivity.data, saves, requests the fade to the game and writes the
 * choices into Game's static fields. Each list's identifier string carries the match type, so
 * different match types give distinct identifiers. The baize colour list also tints the menu
 * background.
 */
package com.jalritec.snooker.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brivoro.giaodien.MenuButton;
import com.brivoro.giaodien.ScrollList;
import com.brivoro.giaodien.ScrollOptions;
import com.jalritec.snooker.AudioController;
import com.jalritec.snooker.Display;
import com.jalritec.snooker.LanguagesManager;
import com.jalritec.snooker.MainActivity;
import com.jalritec.snooker.NativeService;
import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.Game;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.cachchoi.trandau.Match;
import com.jalritec.snooker.giaodien.KeyboardPage;

public class PrematchMenuScreen extends MenuScreen
{
	/**
	 * Copied into Game.matchType when the match starts.
	 */
	public Match.MatchType matchType;
	/**
	 * Holds the six lists in options1[0] to options1[5]. scrollLists stays empty, so the base
	 * loops skip them and each method here forwards to matchOptions itself.
	 */
	public ScrollOptions matchOptions;

	/**
	 * Does not return to parent. It asks the app, cast to NativeService, to show its settings
	 * view, and the cast throws ClassCastException if Gdx.app does not implement it.
	 */
	public
	void back ()
	{
		((NativeService) Gdx.app).showSetting ();
	}
	public
	PrematchMenuScreen (MenuScreen parent, Match.MatchType type)
	{
		matchType = type;

		// Match settings //

		matchOptions = new ScrollOptions (6, 0.0f, 1.0f, 0.6f, 0.025f, 0.02f, false);

		// Play with list

		matchOptions.options1[0] = new ScrollList ("ai" + type, 5, 0.7f, 0.0f, 0.0f, 1.0f, 0.0f, false, false, LanguagesManager.getString ("Opponent"), 0.0f, 0.4f, 1);

		// Opponent list: index 0 is a human, indices 1 to 4 rise in difficulty, and the chosen
		// index is passed unchanged to Game.aiType.
		matchOptions.options1[0].names[0] = LanguagesManager.getString ("Human");		matchOptions.options1[0].isPurchase[0] = true;
		matchOptions.options1[0].names[1] = LanguagesManager.getString ("Easy");
		matchOptions.options1[0].names[2] = LanguagesManager.getString ("Medium");		matchOptions.options1[0].isPurchase[2] = true;
		matchOptions.options1[0].names[3] = LanguagesManager.getString ("Hard");			matchOptions.options1[0].isPurchase[3] = true;
		matchOptions.options1[0].names[4] = LanguagesManager.getString ("Expert");		matchOptions.options1[0].isPurchase[4] = true;

		// Break first list

		matchOptions.options1[1] = new ScrollList ("firstBreak" + type, 3, 0.7f, 0.0f, 0.0f, 1.0f, 0.0f, false, false, LanguagesManager.getString ("First break"), 0.0f, 0.4f, 0);

		matchOptions.options1[1].names[0] = LanguagesManager.getString ("Random");
		// Entries 1 and 2 stand for the two players. They stay null here, open blanks them and
		// start fills them with the saved player names.
		matchOptions.options1[1].names[1] = null;	matchOptions.options1[1].isPurchase[1] = true;
		matchOptions.options1[1].names[2] = null;	matchOptions.options1[1].isPurchase[2] = true;

		// Subsequent breaks

		matchOptions.options1[2] = new ScrollList ("nextBreak" + type, 4, 0.7f, 0.0f, 0.0f, 1.0f, 0.0f, false, false, LanguagesManager.getString ("Subsequent breaks"), 0.0f, 0.4f, 0);

		matchOptions.options1[2].names[0] = LanguagesManager.getString ("Alternate");
		matchOptions.options1[2].names[1] = LanguagesManager.getString ("Winner");	matchOptions.options1[2].isPurchase[1] = true;
		matchOptions.options1[2].names[2] = LanguagesManager.getString ("Loser");		matchOptions.options1[2].isPurchase[2] = true;
		matchOptions.options1[2].names[3] = LanguagesManager.getString ("Random");	matchOptions.options1[2].isPurchase[3] = true;

		// An empty array rather than null, so the inherited loops run zero times.
		scrollLists = new ScrollList[0];
		buttons = new MenuButton[2];
		// The two player-name buttons, left unnamed until open or start sets their names.
		buttons[0] = new MenuButton (null, 0.2f, 0.8f, 0.4f, 0.25f, true);
		buttons[1] = new MenuButton (null, 0.8f, 0.8f, 0.4f, 0.25f, true);

		title = "Table";

		// Winning score / Number of Rack

		matchOptions.options1[3] = new ScrollList ("winningScore" + type, 10, 0.7f, 0.0f, 0.0f, 1.0f, 0.0f, false, false, LanguagesManager.getString ("Number of frames"), 0.0f, 0.4f, 1);

		// Entries are odd frame counts 2i+1: index 0 names 1 frame, index 9 names 19.
		for (int i = 0; i < 10; ++i)
			matchOptions.options1[3].names[i] = "" + (i * 2 + 1);
		// Every frame count except the first is flagged in isPurchase.
		for (int i = 1;  i < 10; i++) matchOptions.options1[3].isPurchase[i] = true;
		// Table size

		matchOptions.options1[4] = new ScrollList ("tableSize" + type, 6, 0.7f, 0.0f, 0.0f, 1.0f, 0.0f, false, false, LanguagesManager.getString ("Table size"), 0.0f, 0.4f, Display.defaultTableSize - 7);

		// Entry i names a table of i+7 feet, covering 7 to 12. The list's starting index
		// Display.defaultTableSize - 7 and the +7 in start both rely on this offset, e.g. index 2
		// is 9 feet.
		for (int i = 0; i < 6; ++i)
			matchOptions.options1[4].names[i] = String.valueOf (i + 7) + LanguagesManager.getString (" feet");
		matchOptions.options1[4].isPurchase[0] = true;     matchOptions.options1[4].isPurchase[1] = true;
		matchOptions.options1[4].isPurchase[2] = true;     matchOptions.options1[4].isPurchase[3] = true;
		matchOptions.options1[4].isPurchase[4] = true;     matchOptions.options1[4].isPurchase[5] = true;
		matchOptions.options1[4].isPurchase[Display.defaultTableSize - 7] = false;


		// Baize colour

		matchOptions.options1[5] = new ScrollList ("tableColour" + type, 7, 0.7f, 0.0f, 0.0f, 1.0f, 0.0f, false, false, LanguagesManager.getString ("Baize colour"), 0.0f, 0.4f, 1);

		// Index order here is the index into Table.colours used by setBackground and passed to
		// Game.tableColour.
		matchOptions.options1[5].names[0] = LanguagesManager.getString ("Blue");
		matchOptions.options1[5].names[1] = LanguagesManager.getString ("Green");
		matchOptions.options1[5].names[2] = LanguagesManager.getString ("Yellow");
		matchOptions.options1[5].names[3] = LanguagesManager.getString ("Orange");
		matchOptions.options1[5].names[4] = LanguagesManager.getString ("Red");
		matchOptions.options1[5].names[5] = LanguagesManager.getString ("Purple");
		matchOptions.options1[5].names[6] = LanguagesManager.getString ("Black");

		// Every colour except Green, index 1, is flagged in isPurchase.
		matchOptions.options1[5].isPurchase[0] = true;	matchOptions.options1[5].isPurchase[2] = true;	matchOptions.options1[5].isPurchase[3] = true;
		matchOptions.options1[5].isPurchase[4] = true;	matchOptions.options1[5].isPurchase[5] = true;	matchOptions.options1[5].isPurchase[6] = true;
		// Stored for completeness; the overridden back never reads it.
		this.parent = parent;
		this.hasParent = true;
	}
	public
	void drag ()
	{
		super.drag ();
		// Buttons get the drag first through the base, then the option lists.
		matchOptions.drag ();
	}
	public
	void load ()
	{
		// Option lists load before super.load; the base finds no scroll lists and recurses into
		// children only when hasChildren is set.
		matchOptions.load ();

		super.load ();
	}
	public
	void open ()
	{
		super.open ();

		matchOptions.open ();

		// Button names and the first-break player entries are blanked while the native settings
		// view is in use.
		buttons[0].name = "";
		buttons[1].name = "";
		matchOptions.options1[1].names[1] = "";
		matchOptions.options1[1].names[2] = "";

		// Reloads the stored names so MainActivity.data below receives the saved values rather
		// than edits still in KeyboardPage.
		KeyboardPage.load ();

		MainActivity.data.player1 = KeyboardPage.name[0];
		MainActivity.data.player2 = KeyboardPage.name[1];
		// Each data field mirrors one list index, options1[0] to options1[5], and start reads them
		// back into the same lists in the same order.
		MainActivity.data.playwith = matchOptions.options1[0].selected;
		MainActivity.data.breakfirst = matchOptions.options1[1].selected;
		MainActivity.data.subsequent = matchOptions.options1[2].selected;
		MainActivity.data.noRack = matchOptions.options1[3].selected;
		MainActivity.data.tablesize = matchOptions.options1[4].selected;
		MainActivity.data.color = matchOptions.options1[5].selected;

		// Reloads the lists after their selections were copied out, so the data holds the
		// selections as they were before this reload.
		matchOptions.load ();
		((NativeService) Gdx.app).showSetting ();
	}

	public
	void render (SpriteBatch spriteBatch, BitmapFont font, BitmapFont largeFont, float alpha)
	{
		// The base draws only the buttons because scrollLists is empty; matchOptions is not drawn
		// here.
		super.render (spriteBatch, font, largeFont, alpha);

		if (KeyboardPage.name[0].equals ("James")) {	} else {	}
		if (KeyboardPage.name[1].equals ("Jim")) {	} else {	}

	}
	public
	void resize ()
	{
		super.resize ();
		matchOptions.resize ();
	}
	public
	void save ()
	{
		super.save ();
		matchOptions.save ();
	}
	public
	void setBackground (int i)
	{
		// Ball renders are fixed to the first snooker set with no blend; only the baize colour
		// varies on this page.
		Menu.rendersInterpolation = 0.0f;
		Menu.renders1 = Balls.ballRendersSnooker[0];
		Menu.renders2 = Balls.ballRendersSnooker[0];

		// Set background balls
		if (i == 0)
		{
			// Same slot scheme as the base class, but driven by the baize list and filled straight
			// from Table.colours with no child pages.
			if (matchOptions.options1[5].cappedCurrentPosition == matchOptions.options1[5].selected)
			{
				Menu.colourInterpolation = 0.0f;

				if    (matchOptions.options1[5].isLocked[matchOptions.options1[5].selected]) Menu.colour1 = Table.white;
				else Menu.colour1 = Table.colours[matchOptions.options1[5].selected];
			}
			else
			{
				// Mid-scroll between Red and Purple, e.g. position 4.5, slot 1 gets
				// Table.colours[4], slot 2 gets Table.colours[5], and the blend is 0.5.
				Menu.colourInterpolation = matchOptions.options1[5].cappedCurrentPosition - (int)matchOptions.options1[5].cappedCurrentPosition;

				if    (matchOptions.options1[5].isLocked[    (int)matchOptions.options1[5].cappedCurrentPosition]) Menu.colour1 = Table.white;
				else Menu.colour1 = Table.colours[    (int)matchOptions.options1[5].cappedCurrentPosition];

				if    (matchOptions.options1[5].isLocked[    (int)matchOptions.options1[5].cappedCurrentPosition + 1]) Menu.colour2 = Table.white;
				else Menu.colour2 = Table.colours[    (int)matchOptions.options1[5].cappedCurrentPosition + 1];
			}
		}
		else if (i == 1)
		{
			// Slot 1 for i == 1; any other non-zero i falls to slot 2 below.
			if (matchOptions.options1[5].isLocked[matchOptions.options1[5].selected]) Menu.colour1 = Table.white;
			else Menu.colour1 = Table.colours[matchOptions.options1[5].selected];
		}
		else
		{
			if (matchOptions.options1[5].isLocked[matchOptions.options1[5].selected]) Menu.colour2 = Table.white;
			else Menu.colour2 = Table.colours[matchOptions.options1[5].selected];
		}
	}
	public
	void start ()
	{
		// Match specific settings
		KeyboardPage.name[0] = MainActivity.data.player1;
		KeyboardPage.name[1] = MainActivity.data.player2;
		// Player names go to both the buttons and first-break entries 1 and 2, so those entries
		// read as the players.
		buttons[0].name = MainActivity.data.player1;
		buttons[1].name = MainActivity.data.player2;
		matchOptions.options1[1].names[1] = MainActivity.data.player1;
		matchOptions.options1[1].names[2] = MainActivity.data.player2;
		// Saved before the selections are restored, so the keyboard names persist even if later
		// steps change.
		KeyboardPage.save ();
		// Selections come back from MainActivity.data in the same order open wrote them.
		matchOptions.options1[0].selected = MainActivity.data.playwith;
		matchOptions.options1[1].selected = MainActivity.data.breakfirst;
		matchOptions.options1[2].selected = MainActivity.data.subsequent;
		matchOptions.options1[3].selected = MainActivity.data.noRack;
		matchOptions.options1[4].selected = MainActivity.data.tablesize;
		matchOptions.options1[5].selected = MainActivity.data.color;

		// The base start has an empty body; save then persists the restored selections before the
		// fade is requested.
		super.start ();
		save ();
		ScreenController.fadeToGame ();

		// The Game fields are written after fadeToGame is called.
		Game.gameType = Game.GameType.MATCH;
		Game.matchType = matchType;
		Game.aiType = matchOptions.options1[0].selected;
		Game.firstBreak = matchOptions.options1[1].selected;
		Game.nextBreak = matchOptions.options1[2].selected;
		// Receives the list index, not the frame count; index 2 stands for 5 frames.
		Game.score = matchOptions.options1[3].selected;
		// Adds back the offset of the table size list, so index 0 becomes a 7-foot table.
		Game.tableSize = matchOptions.options1[4].selected + 7;
		Game.tableColour = matchOptions.options1[5].selected;

		Game.ballType = 0;
	}
	public
	void touch ()
	{
		matchOptions.touch ();
		// Touches the two buttons directly instead of calling super.touch, which would add nothing
		// because scrollLists is empty.
		for (int i = 0; i < 2; ++i)
			buttons[i].touch ();
	}
	public
	void untouch ()
	{
		matchOptions.untouch ();
		// The base loop runs over an empty array, so Menu.start is never triggered from this
		// page's untouch.
		super.untouch ();

		if (buttons[0].untouch ())
		{
			ScreenController.switchToOverlay (ScreenController.OverlayState.KEYBOARD);
			// nameEditing is set before the keyboard opens, so the overlay edits player 1's name;
			// the second block does the same for player 2.
			KeyboardPage.nameEditing = 0;
			KeyboardPage.open ();
			AudioController.menuNavForward ();
		}

		if (buttons[1].untouch ())
		{
			ScreenController.switchToOverlay (ScreenController.OverlayState.KEYBOARD);
			KeyboardPage.nameEditing = 1;
			KeyboardPage.open ();
			AudioController.menuNavForward ();
		}
	}
	public
	void update ()
	{
		super.update ();
	}
}
