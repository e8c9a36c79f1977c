/*
 * Runs the snooker tutorial through shared static state. startTutorial builds the table, balls,
 * play, ball and shot state and UI helpers, then calls reset, which picks a TutorialRuleset
 * subclass from currentType and racks its balls. After that, nextShot passes each finished shot to
 * the ruleset and clears it, and the rulesets report goals through complete. The goal and passed
 * flags live here so every ruleset reads the same progress.
 */
package com.jalritec.snooker.huongdan;

import com.jalritec.snooker.AudioController;
import com.jalritec.snooker.Display;
import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.CallingBalls;
import com.jalritec.snooker.cachchoi.Hamperers;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.cachchoi.vatly.BallState;
import com.jalritec.snooker.dohoa.RenderBalls;
import com.jalritec.snooker.giaodien.ShotBar;
import com.jalritec.snooker.shot.Shot;
import com.jalritec.snooker.shot.ShotState;
import com.jalritec.snooker.trangthai.PlayState;

public class Tutorial
{
	public static boolean isTutorialPassed;
	/**
	 * One flag per goal; complete sets them and reset clears them.
	 */
	public static boolean isComplete1,isComplete2,isComplete3;

	public static PlayState currentPlayState;
	public static BallState currentBallState;
	public static Shot currentShot;

	public static int currentType;
	public static TutorialRuleset currentTutorialRuleset;

	/**
	 * Each goal from 1 to 3 plays its star animation and sound only the first time it is reached;
	 * repeat calls and other numbers do nothing.
	 */
	public static void complete(int goal)
	{
		switch(goal)
		{
			case 1:
				if(!isComplete1)
				{
					ShotBar.startInterpolation(false, false, true);
					AudioController.star();
					isComplete1=true;
				}
				break;	
			case 2:
				if(!isComplete2)
				{
					ShotBar.startInterpolation(false, false, true);
					AudioController.star();
					isComplete2=true;
				}
				break;
			case 3:
				if(!isComplete3)
				{
					ShotBar.startInterpolation(false, false, true);
					AudioController.star();
					isComplete3=true;
				}
				break;
		}
	}
	
	public static void nextShot()
	{
		// The ruleset updates the ball state before the shot is cleared, so it still sees the shot
		// just played.
		currentTutorialRuleset.calculateNextPlayState(currentPlayState,currentBallState,currentShot);
		currentShot.reset();
	}
	
	public static void reset(boolean instant)
	{
		// A non-instant reset starts the ball interpolation from the ball state as it stands
		// before reracking.
		if(!instant)
			RenderBalls.startInterpolation(currentBallState);
		isTutorialPassed = false;
		isComplete1 = false;
		isComplete2 = false;
		isComplete3 = false;
		currentPlayState.reset();
		ShotState.reset();
		currentBallState.isBallsStill = true;
		// A currentType outside 0 to 3 leaves the previous ruleset in place.
		switch(currentType)
		{
			case 0: currentTutorialRuleset = new TutorialTakingShots(); break;
			case 1: currentTutorialRuleset = new TutorialPotting(); break;
			case 2: currentTutorialRuleset = new TutorialSpin(); break;
			case 3: currentTutorialRuleset = new TutorialMovingBall(); break;
		}
		currentTutorialRuleset.rerack(currentBallState);
	}
	
	public static void startTutorial()
	{
		Table.initializeSnookerTable(Display.defaultTableSize,1);
		Balls.initializeSnookerBalls(0);
		currentPlayState = new PlayState();
		currentBallState = new BallState();
		currentShot = new Shot();
		Display.resize();
		RenderBalls.initialize();
		ShotBar.newTutorial();
		Hamperers.initialize();
		CallingBalls.initialize();
		// Instant, so no interpolation is started on the freshly created ball state.
		reset(true);
	}
}
