/*
 * Builds and draws the score bar whose centre line lies half a bar height below
 * screenHeightPixels. It shows match and frame scores, player names, turn arrows, the ball the
 * player in control is on, per-player overlays, tutorial ticks, potted-ball icons and a central
 * message. All state lives in static fields, so initialize must run before any other method, since
 * they all dereference the arrays it creates. update writes game state into each graphic's
 * second-state fields (name2, icons2, numberOfIcons2, textureRegion2) only when isCheckThisFrame
 * is set, then advances every graphic and clears the flag; render draws the result, and resize
 * recomputes positions from Display.
 */
package com.jalritec.snooker.giaodien;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brivoro.giaodien.BasicIcons;
import com.brivoro.giaodien.FadeGraphic;
import com.brivoro.giaodien.InterpGraphic;
import com.jalritec.snooker.Assets;
import com.jalritec.snooker.Display;
import com.jalritec.snooker.LanguagesManager;
import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.Game;
import com.jalritec.snooker.cachchoi.trandau.AI;
import com.jalritec.snooker.cachchoi.trandau.Match;
import com.jalritec.snooker.huongdan.Tutorial;
import com.jalritec.snooker.shot.ShotState;

/**
 * Has no instance state; every member is static and shared by all callers.
 */
public class ShotBar
{
	/**
	 * Index 0 is the left player and 1 the right, as in every two-entry array here; text comes
	 * from Match.playerScores.
	 */
	public static InterpGraphic matchScores[];
	/**
	 * Current frame score per player, from Game.currentPlayState.playerScores, placed just outside
	 * the centre section.
	 */
	public static InterpGraphic frameScores[];
	/**
	 * Holds the icon of the ball the player in control is on; the other player's entry is set to
	 * no icons.
	 */
	public static InterpGraphic subFrameScores[];
	/**
	 * render draws these itself rather than through InterpGraphic.render: textureRegion1 at y1 and
	 * textureRegion2 at y2.
	 */
	public static InterpGraphic playerTurns[];
	public static InterpGraphic playerNames[];
	/**
	 * One slot per ball; in challenge mode slot i holds the i-th ball potted during the current
	 * shot.
	 */
	public static InterpGraphic pottedBalls[];
	public static InterpGraphic centralText;
	/**
	 * Three slots, one per Tutorial completion flag, each showing a green tick once its flag is
	 * set.
	 */
	public static InterpGraphic tutorialTicks[];
	/**
	 * One half-screen overlay per player; update gives the player not in control a target fade of
	 * 1 and the one in control 0.
	 */
	public static FadeGraphic playerTurnFades[];
	/**
	 * Set by callers to request a state read on the next update, which clears it at the end, so
	 * one read happens per request.
	 */
	public static boolean isCheckThisFrame = false;
	
	/**
	 * The closing resize call sets x and y of every graphic, so the layout is decided there rather
	 * than by the constructor arguments.
	 */
	public static final void initialize()
	{
		matchScores = new InterpGraphic[2];
		matchScores[0] = new InterpGraphic(Display.screenWidthPixels / 2 - Display.shotBarCentreWidthPixels / 2 - Display.shotBarPlayerWidthPixels + Display.shotBarHeightPixels / 2, Display.screenHeightPixels - Display.shotBarHeightPixels / 2);
		matchScores[1] = new InterpGraphic(Display.screenWidthPixels / 2 + Display.shotBarCentreWidthPixels / 2 + Display.shotBarPlayerWidthPixels - Display.shotBarHeightPixels / 2, Display.screenHeightPixels - Display.shotBarHeightPixels / 2);

		frameScores = new InterpGraphic[2];
		frameScores[0] = new InterpGraphic(Display.screenWidthPixels / 2 - Display.shotBarCentreWidthPixels / 2 - Display.shotBarHeightPixels / 2, Display.screenHeightPixels - Display.shotBarHeightPixels / 2);
		frameScores[1] = new InterpGraphic(Display.screenWidthPixels / 2 + Display.shotBarCentreWidthPixels / 2 + Display.shotBarHeightPixels / 2, Display.screenHeightPixels - Display.shotBarHeightPixels / 2);

		subFrameScores = new InterpGraphic[2];
		subFrameScores[0] = new InterpGraphic(Display.screenWidthPixels / 2 - Display.shotBarCentreWidthPixels / 2 - Display.shotBarHeightPixels / 2, Display.screenHeightPixels - Display.shotBarHeightPixels / 2);
		subFrameScores[1] = new InterpGraphic(Display.screenWidthPixels / 2 + Display.shotBarCentreWidthPixels / 2 + Display.shotBarHeightPixels / 2, Display.screenHeightPixels - Display.shotBarHeightPixels / 2);

		playerTurns = new InterpGraphic[2];
		// Both arrows start with the not-turn textures in their second slot.
		playerTurns[0] = new InterpGraphic(null, Assets.tr_notturn_left);
		playerTurns[1] = new InterpGraphic(null, Assets.tr_notturn_right);

		playerNames = new InterpGraphic[2];
		playerNames[0] = new InterpGraphic();
		playerNames[1] = new InterpGraphic();

		pottedBalls = new InterpGraphic[Balls.number];
		for(int i = 0; i < pottedBalls.length; i ++)
			pottedBalls[i] = new InterpGraphic();

		centralText = new InterpGraphic(Balls.number);

		tutorialTicks = new InterpGraphic[3];
		for(int i = 0; i < tutorialTicks.length; i ++)
			tutorialTicks[i] = new InterpGraphic();
		
		playerTurnFades = new FadeGraphic[2];
		// Both overlays use the plain white texture; render tints it from the overlay's r, g, b, a
		// and fade fields.
		playerTurnFades[0] = new FadeGraphic(Assets.textureWhite, 0, 0, 0, 0.5f);
		playerTurnFades[1] = new FadeGraphic(Assets.textureWhite, 0, 0, 0, 0.5f);

		// Must come last, as it writes into every array created above.
		resize();
	}
	
	/**
	 * Resets every graphic; unlike newMatch it does not reassign the turn arrows' second texture
	 * afterwards.
	 */
	public static final void newChallenge()
	{
		for(int i = 0; i < 2; i ++)
		{
			matchScores[i].reset();
			frameScores[i].reset();
			subFrameScores[i].reset();
			playerTurns[i].reset();
			playerNames[i].reset();
			playerTurnFades[i].reset();
		}
		
		centralText.reset();
		
		for(int i = 0; i < 3; i ++)
			tutorialTicks[i].reset();
		
		for(int i = 0; i < Balls.number; i ++)
			pottedBalls[i].reset();
	}
	
	public static final void newMatch()
	{
		for(int i = 0; i < 2; i ++)
		{
			matchScores[i].reset();
			frameScores[i].reset();
			subFrameScores[i].reset();
			playerTurns[i].reset();
			playerNames[i].reset();
			playerTurnFades[i].reset();
		}
		
		centralText.reset();
		
		for(int i = 0; i < 3; i ++)
			tutorialTicks[i].reset();
		
		for(int i = 0; i < Balls.number; i ++)
			pottedBalls[i].reset();
		
		// After the resets both arrows get the not-turn textures, so neither side shows as in turn
		// until update marks the player in control.
		playerTurns[0].textureRegion2 = Assets.tr_notturn_left;
		playerTurns[1].textureRegion2 = Assets.tr_notturn_right;
	}
	
	/**
	 * Same resets as newChallenge; tutorial content is filled in later by update's TUTORIAL
	 * branch.
	 */
	public static final void newTutorial()
	{
		for(int i = 0; i < 2; i ++)
		{
			matchScores[i].reset();
			frameScores[i].reset();
			subFrameScores[i].reset();
			playerTurns[i].reset();
			playerNames[i].reset();
			playerTurnFades[i].reset();
		}
		
		centralText.reset();
		
		for(int i = 0; i < 3; i ++)
			tutorialTicks[i].reset();
		
		for(int i = 0; i < Balls.number; i ++)
			pottedBalls[i].reset();
	}

	/**
	 * Draw order sets layering: scores, arrows and names first, the overlays over them, then
	 * ticks, potted balls and the central message on top of the overlays.
	 */
	public static final void render(SpriteBatch spriteBatch, BitmapFont bitmapFont)
	{
		//bar graphics
		for(int i = 0; i < matchScores.length; i ++)
			matchScores[i].render(spriteBatch, bitmapFont);
		for(int i = 0; i < subFrameScores.length; i ++)
			subFrameScores[i].render(spriteBatch, bitmapFont);
		for(int i = 0; i < frameScores.length; i ++)
			frameScores[i].render(spriteBatch, bitmapFont);
		
		//player turns
		spriteBatch.setColor(1, 1, 1, 1);
		for(int i = 0; i < playerTurns.length; i ++)
		{
			// Each arrow is half a bar height wide and a full bar height tall, centred on x; with
			// a bar height of 64 the box spans x-16 to x+16 and y-32 to y+32.
			if(playerTurns[i].textureRegion1 != null)
				spriteBatch.draw(playerTurns[i].textureRegion1, playerTurns[i].x - Display.shotBarHeightPixels / 4, playerTurns[i].y1 - Display.shotBarHeightPixels / 2, Display.shotBarHeightPixels / 2, Display.shotBarHeightPixels);
			if(playerTurns[i].textureRegion2 != null)
				spriteBatch.draw(playerTurns[i].textureRegion2, playerTurns[i].x - Display.shotBarHeightPixels / 4, playerTurns[i].y2 - Display.shotBarHeightPixels / 2, Display.shotBarHeightPixels / 2, Display.shotBarHeightPixels);
		}
		
		for(int i = 0; i < playerNames.length; i ++)
			playerNames[i].render(spriteBatch, bitmapFont);
		
		// Submits the sprites queued so far before the overlays are drawn.
		spriteBatch.flush();

		//player turn fade
		for(int i = 0; i < playerTurnFades.length; i ++)
		{
			// Overlays with no fade are skipped; otherwise alpha is fade times a, so a fade of 1
			// gives the overlay's own alpha and 0.5 gives half of it.
			if(playerTurnFades[i].fade > 0.0f)
			{
				spriteBatch.setColor(playerTurnFades[i].r, playerTurnFades[i].g, playerTurnFades[i].b, playerTurnFades[i].fade * playerTurnFades[i].a);
				// Drawn centred on x and y, so overlay 0 at x = W/4 with width W/2 covers 0 to
				// W/2.
				spriteBatch.draw(playerTurnFades[i].texture, playerTurnFades[i].x - playerTurnFades[i].width / 2, playerTurnFades[i].y - playerTurnFades[i].height / 2, playerTurnFades[i].width, playerTurnFades[i].height);
			}
		}
		
		spriteBatch.flush();

		//tutorial ticks
		for(int i = 0; i < tutorialTicks.length; i ++)
			tutorialTicks[i].render(spriteBatch, bitmapFont);
		
		//potted balls
		for(int i = 0; i < pottedBalls.length; i ++)
			pottedBalls[i].render(spriteBatch, bitmapFont);

		//central text
		centralText.render(spriteBatch, bitmapFont);
	}

	/**
	 * Places everything on the bar's centre line, working outward from the screen centre; with
	 * width 1280, height 720, centre width 320, player width 400 and bar height 64, the left side
	 * gets matchScores 112, playerNames 280, frameScores 448, playerTurns 496, subFrameScores 544,
	 * mirrored on the right at 1168, 1000, 832, 784, 736, all at y 688.
	 */
	public static final void resize()
	{
		matchScores[0].x = Display.screenWidthPixels / 2 - Display.shotBarCentreWidthPixels / 2 - Display.shotBarPlayerWidthPixels + Display.shotBarHeightPixels / 2;
		matchScores[0].y = Display.screenHeightPixels - Display.shotBarHeightPixels / 2;
		matchScores[1].x = Display.screenWidthPixels / 2 + Display.shotBarCentreWidthPixels / 2 + Display.shotBarPlayerWidthPixels - Display.shotBarHeightPixels / 2;
		matchScores[1].y = Display.screenHeightPixels - Display.shotBarHeightPixels / 2;
		frameScores[0].x = Display.screenWidthPixels / 2 - Display.shotBarCentreWidthPixels / 2 - Display.shotBarHeightPixels / 2;
		frameScores[0].y = Display.screenHeightPixels - Display.shotBarHeightPixels / 2;
		frameScores[1].x = Display.screenWidthPixels / 2 + Display.shotBarCentreWidthPixels / 2 + Display.shotBarHeightPixels / 2;
		frameScores[1].y = Display.screenHeightPixels - Display.shotBarHeightPixels / 2;
		subFrameScores[0].x = Display.screenWidthPixels / 2 - Display.shotBarCentreWidthPixels / 2 + Display.shotBarHeightPixels;
		subFrameScores[0].y = Display.screenHeightPixels - Display.shotBarHeightPixels / 2;
		subFrameScores[1].x = Display.screenWidthPixels / 2 + Display.shotBarCentreWidthPixels / 2 - Display.shotBarHeightPixels;
		subFrameScores[1].y = Display.screenHeightPixels - Display.shotBarHeightPixels / 2;
		playerTurns[0].x = Display.screenWidthPixels / 2 - Display.shotBarCentreWidthPixels / 2 + Display.shotBarHeightPixels / 4;
		playerTurns[0].y = Display.screenHeightPixels - Display.shotBarHeightPixels / 2;
		playerTurns[1].x = Display.screenWidthPixels / 2 + Display.shotBarCentreWidthPixels / 2 - Display.shotBarHeightPixels / 4;
		playerTurns[1].y = Display.screenHeightPixels - Display.shotBarHeightPixels / 2;
		playerNames[0].x = Display.screenWidthPixels / 2 - Display.shotBarCentreWidthPixels / 2 - Display.shotBarPlayerWidthPixels / 2;
		playerNames[0].y = Display.screenHeightPixels - Display.shotBarHeightPixels / 2;
		playerNames[1].x = Display.screenWidthPixels / 2 + Display.shotBarCentreWidthPixels / 2 + Display.shotBarPlayerWidthPixels / 2;
		playerNames[1].y = Display.screenHeightPixels - Display.shotBarHeightPixels / 2;
		// Default slots run rightward from the centre one bar height apart; the CHALLENGE branch
		// of update recentres the filled ones.
		for(int i = 0; i < pottedBalls.length; i ++)
		{
			pottedBalls[i].x = Display.screenWidthPixels / 2 + Display.shotBarHeightPixels * i;
			pottedBalls[i].y = Display.screenHeightPixels - Display.shotBarHeightPixels / 2;
		}
		for(int i = 0; i < tutorialTicks.length; i ++)
		{
			// Three slots packed against the right edge: i = 0, 1, 2 give centres 2.5, 1.5 and 0.5
			// bar heights left of screenWidthPixels.
			tutorialTicks[i].x = Display.screenWidthPixels + (i - 2.5f) * Display.shotBarHeightPixels;
			tutorialTicks[i].y = Display.screenHeightPixels - Display.shotBarHeightPixels / 2;
		}
		centralText.x = Display.screenWidthPixels / 2;
		centralText.y = Display.screenHeightPixels - Display.shotBarHeightPixels / 2;
		
		// The overlays split the bar into halves, centred at a quarter and three quarters of the
		// width, each half the width wide.
		playerTurnFades[0].x = Display.screenWidthPixels / 4;
		playerTurnFades[0].y = Display.screenHeightPixels - Display.shotBarHeightPixels / 2;
		playerTurnFades[0].width = Display.screenWidthPixels / 2;
		playerTurnFades[0].height = Display.shotBarHeightPixels;
		playerTurnFades[1].x = Display.screenWidthPixels * 3 / 4;
		playerTurnFades[1].y = Display.screenHeightPixels - Display.shotBarHeightPixels / 2;
		playerTurnFades[1].width = Display.screenWidthPixels / 2;
		playerTurnFades[1].height = Display.shotBarHeightPixels;
	}

	//triggers interpolating graphics to start interpolating
	public static final void startInterpolation(boolean isForce, boolean isBackwards, boolean isFast)
	{
		// The three flags reach every InterpGraphic unchanged; the fades take only isFast.
		for(int i = 0; i < playerNames.length; i ++)
			playerNames[i].startInterpolating(isForce, isBackwards, isFast);
		for(int i = 0; i < playerTurns.length; i ++)
			playerTurns[i].startInterpolating(isForce, isBackwards, isFast);
		for(int i = 0; i < matchScores.length; i ++)
			matchScores[i].startInterpolating(isForce, isBackwards, isFast);
		for(int i = 0; i < frameScores.length; i ++)
			frameScores[i].startInterpolating(isForce, isBackwards, isFast);
		for(int i = 0; i < subFrameScores.length; i ++)
			subFrameScores[i].startInterpolating(isForce, isBackwards, isFast);
		for(int i = 0; i < pottedBalls.length; i ++)
			pottedBalls[i].startInterpolating(isForce, isBackwards, isFast);
		for(int i = 0; i < tutorialTicks.length; i ++)
			tutorialTicks[i].startInterpolating(isForce, isBackwards, isFast);
		centralText.startInterpolating(isForce, isBackwards, isFast);

		for(int i = 0; i < playerTurnFades.length; i ++)
			playerTurnFades[i].startInterpolating(isFast);
	}
	
	//triggers the centre potted balls and central text to start interpolating
	public static final void startInterpolationCentre(boolean isBackwards, boolean isFast)
	{
		// isForce is always false here, and scores, names, arrows and ticks are left alone.
		for(int i = 0; i < pottedBalls.length; i ++)
			pottedBalls[i].startInterpolating(false, isBackwards, isFast);
		centralText.startInterpolating(false, isBackwards, isFast);
	}
	
	/**
	 * Meant to run every frame: it always advances every graphic, but reads game state only when
	 * isCheckThisFrame is set.
	 */
	public static final void update()
	{
		if(isCheckThisFrame)
		{
			// Game types other than these three change no content.
			switch(Game.gameType)
			{
			case MATCH:
			{
				// Refreshed by index for both sides, so KeyboardPage.name, Match.playerScores and
				// the play state's playerScores need at least two entries.
				for(int i = 0; i < playerNames.length; i ++)
					playerNames[i].name2 = KeyboardPage.name[i];
				for(int i = 0; i < matchScores.length; i ++)
					matchScores[i].name2 = String.valueOf(Match.playerScores[i]);
				for(int i = 0; i < frameScores.length; i ++)
					frameScores[i].name2 = String.valueOf(Game.currentPlayState.playerScores[i]);
				
				for(int i = 0; i < frameScores.length; i ++)
					if(Game.currentPlayState.playerInControl == i)
					{
						// When on any colour the icon is the called ball, or none while ballCalled
						// is zero or less.
						if(Game.currentPlayState.isOnAnyColour)
						{
							if(Game.currentShot.initialShotParameters.ballCalled > 0)
							{
								subFrameScores[i].icons2[0] = Balls.ballIconsSnooker[0][Game.currentShot.initialShotParameters.ballCalled];
								subFrameScores[i].numberOfIcons2 = 1;
							}
							else
								subFrameScores[i].numberOfIcons2 = 0;
						}
						else
						{
							if(Game.currentPlayState.isRedAllPotted)
							{
								// With all reds potted the icon index is lowestColour + 14, capped
								// at 21: lowestColour 2 gives 16, and 7 or more gives 21.
								subFrameScores[i].icons2[0] = Balls.ballIconsSnooker[0][Math.min(21, Game.currentPlayState.lowestColour + 14)];
								subFrameScores[i].numberOfIcons2 = 1;
							}
							else
							{
								// With reds left, the icon at index 1 of the first row is shown.
								subFrameScores[i].icons2[0] = Balls.ballIconsSnooker[0][1];
								subFrameScores[i].numberOfIcons2 = 1;
							}
						}
					}
					else
						subFrameScores[i].numberOfIcons2 = 0;

				// The player in control gets the turn texture for their side, the other the
				// not-turn one.
				for(int i = 0; i < playerTurns.length; i ++)
					if(Game.currentPlayState.playerInControl == i)
					{
						if(i == 0)
							playerTurns[i].textureRegion2 = Assets.tr_turn_left;
						else
							playerTurns[i].textureRegion2 = Assets.tr_turn_right;
					}
					else
					{
						if(i == 0)
							playerTurns[i].textureRegion2 = Assets.tr_notturn_left;
						else
							playerTurns[i].textureRegion2 = Assets.tr_notturn_right;
					}
				//central text
				centralText.name2 = null;
				// Text and icons are both cleared first, so the foul checks below can read name2
				// == null as no message chosen yet.
				centralText.numberOfIcons2 = 0;
				// A won frame takes precedence over every shot message; Match.isMatchWon picks
				// between the two texts.
				if(Game.currentPlayState.isFrameWon)
				{
					if(Match.isMatchWon)
						centralText.name2 = LanguagesManager.getString("Match won");
					else
						centralText.name2 = LanguagesManager.getString("Game won");
				}
				else
				{
					// Shot messages apply only to a started shot that is not an AI test; otherwise
					// the AI loading text or the between-shots text is used.
					if(ShotState.isStarted && !ShotState.isAITest)//during shot
					{
						if(ShotState.isEnded)
						{
							// A shot with no foul, nomination, retake vote or concession shows
							// nothing.
							if(!ShotState.isFoul && !Game.currentShot.initialShotParameters.isNominatedPlayer && !Game.currentShot.initialShotParameters.isNominatedReplaceBalls && !Game.currentShot.initialShotParameters.isConceded)
								centralText.name2 = null;
							else
							{
								// Fouls are tried in a fixed order, each guarded by name2 == null,
								// so only the first that applies shows: wrong ball potted, cue
								// ball potted, wrong ball hit first, snookered behind a free ball,
								// no contact.
								if(ShotState.isFoulWrongBallPotted && centralText.name2 == null)
								{
									centralText.name2 = LanguagesManager.getString("Error - dropped");
									// Appends one icon per ball flagged as a fouling pot, in ball
									// order, starting from the zero count set above.
									for(int i = 0; i < ShotState.isBallPottedFoul.length; i ++)
										if(ShotState.isBallPottedFoul[i])
										{
											centralText.icons2[centralText.numberOfIcons2] = Balls.ballIcons[Balls.balls[i].number];
											centralText.numberOfIcons2 ++;
										}
								}
								if(ShotState.isFoulCueBallPotted && centralText.name2 == null)
								{
									centralText.name2 = LanguagesManager.getString("Error - dropped");
									centralText.icons2[centralText.numberOfIcons2] = Balls.ballIcons[Balls.balls[0].number];
									centralText.numberOfIcons2 ++;
								}
								if(ShotState.isFoulWrongBallFirst && centralText.name2 == null)
								{
									centralText.name2 = LanguagesManager.getString("Error - hit ball");
									// Replaces any icons with the single ball struck first, looked
									// up by its index in Balls.balls.
									centralText.icons2[0] = Balls.ballIcons[Balls.balls[ShotState.firstBallStruck].number];
									centralText.numberOfIcons2 = 1;
								}
								if(ShotState.isFoulSnookeredBehindFreeBall && centralText.name2 == null)
									centralText.name2 = LanguagesManager.getString("Error - snookered behind free ball");
								if(ShotState.isFoulNoContact && centralText.name2 == null)
									centralText.name2 = LanguagesManager.getString("Error - no hiting");
								// These three are unguarded, so they replace any foul text and the
								// last that applies wins; numberOfIcons2 keeps any icons set
								// above. (playerInControl+1)%2 names the other player, e.g. 1
								// gives index 0.
								if(Game.currentShot.initialShotParameters.isNominatedPlayer)
									centralText.name2 = LanguagesManager.getString("Transfered play to ") + KeyboardPage.name[(Game.currentPlayState.playerInControl+1)%2];
								if(Game.currentShot.initialShotParameters.isNominatedReplaceBalls)
									centralText.name2 = LanguagesManager.getString("Vote to retake shot");
								if(Game.currentShot.initialShotParameters.isConceded)
									centralText.name2 = LanguagesManager.getString("Conceded frame");
							}
						}
						else
						{
							// While the shot is still running, the current break shows once above
							// zero.
							if(Game.currentPlayState.currentBreak > 0)
								centralText.name2 = String.valueOf(Game.currentPlayState.currentBreak);
						}
					}
					else if(AI.isCalculatingAIShot)
					{
						centralText.name2 = LanguagesManager.getString("Computer loading");
					}
					else//between shots
					{
						//one line text
						if(Game.currentPlayState.isFreeBall)
						{
							// The break check below runs after this, so a break above zero
							// replaces the free-ball text.
							centralText.name2 = LanguagesManager.getString("Free ball");
						}
						
						if(Game.currentPlayState.currentBreak > 0)
						{
							centralText.name2 = String.valueOf(Game.currentPlayState.currentBreak);
						}
					}
				}

				// Target 0 for the player in control and 1 for the other, so only the waiting
				// player's half can get an overlay drawn.
				for(int i = 0; i < playerTurnFades.length; i ++)
					if(Game.currentPlayState.playerInControl == i)
						playerTurnFades[i].targetFade = 0.0f;
					else
						playerTurnFades[i].targetFade = 1.0f;
				
				break;
			}
			case TUTORIAL:
			{
				// All ticks are cleared before the checks, so a flag that returns to false removes
				// its tick.
				tutorialTicks[0].numberOfIcons2 = 0;
				tutorialTicks[1].numberOfIcons2 = 0;
				tutorialTicks[2].numberOfIcons2 = 0;
				if(Tutorial.isComplete1)
				{
					tutorialTicks[0].icons2[0] = BasicIcons.greenTick;
					tutorialTicks[0].numberOfIcons2 = 1;
				}
				if(Tutorial.isComplete2)
				{
					tutorialTicks[1].icons2[0] = BasicIcons.greenTick;
					tutorialTicks[1].numberOfIcons2 = 1;
				}
				if(Tutorial.isComplete3)
				{
					tutorialTicks[2].icons2[0] = BasicIcons.greenTick;
					tutorialTicks[2].numberOfIcons2 = 1;
				}
				// Each step picks its hint from the completion flags; a type outside 0 to 3 leaves
				// name2 as it was, since this branch never clears it.
				switch(Tutorial.currentType)
				{
				case 0:
					// All three done gives the follow-up hint, only the third done gives the
					// second hint, and anything else gives the opening instruction.
					if(Tutorial.isComplete1 && Tutorial.isComplete2 && Tutorial.isComplete3)
						centralText.name2 = LanguagesManager.getString("You can cancel a shot by releasing where you started dragging");
					else if(Tutorial.isComplete3)
						centralText.name2 = LanguagesManager.getString("Try touching somewhere other than the cue ball to start a shot");
					else
						centralText.name2 = LanguagesManager.getString("Touch the screen anywhere then drag and release to take a shot");
					break;
				case 1:
					if(Tutorial.isComplete1 && Tutorial.isComplete2 && Tutorial.isComplete3)
						centralText.name2 = LanguagesManager.getString("It is possible to invert the drag direction in options");
					else
						centralText.name2 = LanguagesManager.getString("Pot all of the balls - drag further for a harder shot");
					break;
				case 2:
					if(Tutorial.isComplete1 && Tutorial.isComplete2 && Tutorial.isComplete3)
						centralText.name2 = LanguagesManager.getString("You can set the device's tilt to control spin in options");
					else
						centralText.name2 = LanguagesManager.getString("Tap on the cue ball to adjust your spin and cue elevation");
					break;
				case 3:
					centralText.name2 = LanguagesManager.getString("Touch the cue ball and drag to move it");
					break;
				}
				break;
			}
			case CHALLENGE:
			{
				for(int i = 0; i < pottedBalls.length; i ++)
				{
					// A negative entry marks an empty slot, and icons show only until the shot
					// ends; ShotState.ballsPottedOrder needs at least Balls.number entries.
					if(ShotState.ballsPottedOrder[i] >= 0 && !ShotState.isEnded)
					{
						pottedBalls[i].numberOfIcons2 = 1;
						pottedBalls[i].icons2[0] = Balls.ballIcons[Balls.balls[ShotState.ballsPottedOrder[i]].number];
						// Centres the filled slots around the screen middle a bar height apart:
						// with 3 balls potted, slots 0, 1, 2 get offsets -h, 0 and +h, and a
						// single ball sits at the centre.
						pottedBalls[i].x = Display.screenWidthPixels / 2 + ((i * 2) - ShotState.ballsPotted + 1) * Display.shotBarHeightPixels / 2;
					}
					else
					{
						pottedBalls[i].numberOfIcons2 = 0;
					}
				}
				// Challenge mode shows only the current break in the centre.
				centralText.name2 = null;
				centralText.numberOfIcons2 = 0;
				if(Game.currentPlayState.currentBreak > 0)
					centralText.name2 = String.valueOf(Game.currentPlayState.currentBreak);
				break;
			}
			}
		}
		
		// Runs on every call, whether or not state was read above.
		for(int i = 0; i < 2; i ++)
		{
			matchScores[i].update();
			frameScores[i].update();
			subFrameScores[i].update();
			playerTurns[i].update();
			playerNames[i].update();
			playerTurnFades[i].update();
		}
		centralText.update();
		for(int i = 0; i < 3; i ++)
			tutorialTicks[i].update();
		for(int i = 0; i < Balls.number; i ++)
			pottedBalls[i].update();
		
		// Cleared after the read, so the next update skips it unless a caller sets the flag again.
		isCheckThisFrame = false;
	}
}
